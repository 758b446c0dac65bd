/*
 * Builds TLS settings: an SSLContext socket factory paired with the X509TrustManager it was
 * initialised with. The only public method, createDefaultContext, calls createContext with no key
 * store and no trust stores, so the platform's default trust managers are chosen. createContext
 * can also load client keys from a BKS store and certificates into an in-memory trust store. It
 * then keeps the first X509TrustManager found.
 */
package com.prirara.networklibrary.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    /**
     * Returned so the caller gets the same trust manager that backs the socket factory; both
     * fields stay null until createContext fills them.
     */
    public static class SslSettings{
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * Each check looks up the platform trust manager again and forwards to it, so chains are
     * validated against the system CAs. A failed lookup surfaces as CertificateException.
     */
    public static X509TrustManager trustAllManager = new X509TrustManager() {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // getAcceptedIssuers declares no checked exception, so a lookup failure yields an
            // empty array instead.
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[] {};
            }
        }
    };

    private static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is read on every call, so a later change to
            // HttpsURLConnection's default applies here.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Wraps lookup failures and a missing X509 manager in CertificateException, so the trust
     * checks above can throw them.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            X509TrustManager manager = findX509TrustManager(loadDefaultTrustManagers());
            if (null == manager) {
                throw new CertificateException("No X509TrustManager available");
            }
            return manager;
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateException(e);
        } catch (KeyStoreException e) {
            throw new CertificateException(e);
        }
    }

    public static SslSettings createDefaultContext(){
        // An empty array, not null, still sends loadTrustManagers down its no-stores path.
        return createContext(null ,null ,null,new InputStream[0]);
    }

    private static SslSettings createContext(X509TrustManager trustManager,
                                             InputStream keyStore,
                                             String keyPassword,
                                             InputStream... trustStores)
    {
        SslSettings settings = new SslSettings();
        try{
            KeyManager[] keyManager = loadKeyManagers(keyStore, keyPassword);
            TrustManager[] trustManagers = loadTrustManagers(trustStores);
            // A trustManager passed in takes precedence. Otherwise the custom stores are used if
            // they loaded, and the platform defaults if not.
            if(null == trustManager){
                // loadTrustManagers returns null both when no stores are given and when loading
                // fails, so a failed certificate also ends on the platform CAs.
                if(null != trustManagers){
                    trustManager = findX509TrustManager(trustManagers);
                }else{
                    // no custom trust store: fall back to the platform's trusted CAs
                    trustManager = findX509TrustManager(loadDefaultTrustManagers());
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // When the key managers are null, and for the null SecureRandom, init uses the
            // installed defaults.
            sslContext.init(keyManager, new TrustManager[]{ trustManager }, null);
            settings.socketFactory = sslContext.getSocketFactory();
            settings.trustManager = trustManager;
        }catch(NoSuchAlgorithmException ex) {
            // Becomes an unchecked AssertionError, so callers handle no checked exception.
            throw new AssertionError(ex);
        }catch(KeyManagementException ex) {
            throw new AssertionError(ex);
        }catch(KeyStoreException ex) {
            throw new AssertionError(ex);
        }
        return settings;
    }

    private static TrustManager[] loadDefaultTrustManagers() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default CA store.
        tmf.init((KeyStore) null);
        return tmf.getTrustManagers();
    }

    private static KeyManager[] loadKeyManagers(InputStream keyStore, String keyPassword){
        // Both stream and password are required. Otherwise, or on any load error, null is returned
        // and no client keys are used.
        if(null != keyStore && null != keyPassword){
            try{
                KeyStore keyStore1 = KeyStore.getInstance("BKS");
                keyStore1.load(keyStore, keyPassword.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore1, keyPassword.toCharArray());
                return kmf.getKeyManagers();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    private static TrustManager[] loadTrustManagers(InputStream... trustStores){
        if(null != trustStores && trustStores.length > 0){
            try{
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                int index = 0;
                // load(null) creates the empty store; entries can't be set until a store is
                // loaded.
                trustStore.load(null);
                for(InputStream is : trustStores){
                    // Aliases are stream positions, so three streams give "0", "1" and "2"; each
                    // stream is closed once it is read.
                    trustStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(is));
                    if(null != is){
                        try{
                            is.close();
                        }catch(IOException e){
                            e.printStackTrace();
                        }
                    }
                }
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trustStore);
                return tmf.getTrustManagers();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers){
        // Returns the first X509TrustManager in array order, or null if there is none; a null
        // array would throw.
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager)trustManager;
            }
        }
        return null;
    }
}
