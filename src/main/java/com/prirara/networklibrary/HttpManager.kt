/*
 * Builds and caches the Retrofit clients for two hosts and keeps named groups of RxJava
 * disposables. getRetrofit and getGatewayRetrofit hand out shared instances from RetrofitFactory.
 * getService needs getHttpManager to have stored a context first. Callers register subscriptions
 * with addDisposable under a key and later drop the whole group with removeDisposable.
 */
package com.prirara.networklibrary

import android.content.Context
import androidx.collection.ArrayMap
import com.prirara.networklibrary.converter.GsonConverterHolder
import com.prirara.networklibrary.ssl.SslUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

open class HttpManager {

    /**
     * Each key maps to one CompositeDisposable that collects every disposable added under that key
     * until removeDisposable is called.
     */
    private val disposableMap = ArrayMap<String, CompositeDisposable>()

    // Context the services are created for (the application context, set by getHttpManager)
    private var serviceContext: Context? = null

    fun getRetrofit(context: Context): Retrofit {
        return RetrofitFactory.defaultRetrofit(context)
    }

    fun getGatewayRetrofit(context: Context): Retrofit {
        return RetrofitFactory.gatewayRetrofit(context)
    }

    /**
     * Binds this manager to [context] (its application context) for the following [getService] calls.
     */
    fun getHttpManager(context: Context): HttpManager {
        serviceContext = context.applicationContext ?: context
        return this
    }

    /**
     * Creates a [ServiceApi]-style Retrofit service on the gateway host.
     */
    fun <T> getService(service: Class<T>): T {
        // Without an earlier getHttpManager call the stored context is null and this throws
        // IllegalStateException.
        val context = serviceContext
                ?: throw IllegalStateException("getHttpManager(context) must be called before getService")
        return getGatewayRetrofit(context).create(service)
    }

    fun addDisposable(key: String, disposable: Disposable) {
        // A repeated key adds to the existing group rather than replacing it, so several requests
        // can share one key.
        if (disposableMap.containsKey(key)) {
            disposableMap[key]?.add(disposable)
        } else {
            val compositeDisposable = CompositeDisposable()
            compositeDisposable.add(disposable)
            disposableMap[key] = compositeDisposable
        }

    }

    fun removeDisposable(key: String) {
        if (disposableMap.containsKey(key)) {
            // clear disposes every member, and the key is then removed so a later add starts a new
            // group; an unknown key does nothing.
            disposableMap[key]?.clear()
            disposableMap.remove(key)
        }

    }

    private object RetrofitFactory {

        private const val DEFAULT_BASE_URL = "https://msg.chatapp.example/"
        private const val GATEWAY_BASE_URL = "https://appgw-el.chatapp.example/"

        // One Retrofit per host (keyed by its base URL), built on first use
        private val retrofitCache = HashMap<String, Retrofit>()

        /**
         * The Java system property `ymlive.api.baseUrl`, when set, replaces both hosts
         * (e.g. a backend stand-in on localhost); otherwise the URL as written.
         */
        private fun baseUrl(written: String): String {
            val override = System.getProperty(BASE_URL_PROPERTY)
            if (override.isNullOrEmpty()) {
                return written
            }
            // Retrofit needs a base URL ending in a slash, so one is appended when the property
            // lacks it; an empty property counts as unset.
            return if (override.endsWith("/")) override else "$override/"
        }

        /**
         * Synchronized so that concurrent first calls build only one instance per key.
         */
        @Synchronized
        fun defaultRetrofit(context: Context): Retrofit {
            // The key joins the kind with the resolved URL. Both kinds therefore stay apart even
            // if the property makes their URLs equal, and a changed property builds a new
            // instance.
            val key = "default " + baseUrl(DEFAULT_BASE_URL)
            return retrofitCache[key] ?: createDefaultRetrofit(context.applicationContext ?: context).also { retrofitCache[key] = it }
        }

        @Synchronized
        fun gatewayRetrofit(context: Context): Retrofit {
            val key = "gateway " + baseUrl(GATEWAY_BASE_URL)
            return retrofitCache[key] ?: createGatewayRetrofit(context.applicationContext ?: context).also { retrofitCache[key] = it }
        }

        fun createDefaultRetrofit(context: Context): Retrofit {
            val builder = OkHttpClient.Builder()
            // UserAgentInterceptor computes its header once here, so the User-Agent is fixed for
            // the life of this cached client.
            builder.addInterceptor(UserAgentInterceptor(context))

            // Both clients share these settings: retry on connection failure and 15-second
            // connect, write and read timeouts.
            builder.retryOnConnectionFailure(true)
            builder.connectTimeout(15, TimeUnit.SECONDS)
            builder.writeTimeout(15, TimeUnit.SECONDS)
            builder.readTimeout(15, TimeUnit.SECONDS)

            val retrofitBuilder = Retrofit.Builder()
            retrofitBuilder.baseUrl(baseUrl(DEFAULT_BASE_URL))
            retrofitBuilder.client(builder.build())
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            retrofitBuilder.addConverterFactory(GsonConverterHolder.gsonConverter())

            return retrofitBuilder.build()


        }

        fun createGatewayRetrofit(context: Context): Retrofit {

            val builder = OkHttpClient.Builder()
            builder.addInterceptor(UserAgentInterceptor(context))

            builder.retryOnConnectionFailure(true)
            builder.connectTimeout(15, TimeUnit.SECONDS)
            builder.writeTimeout(15, TimeUnit.SECONDS)
            builder.readTimeout(15, TimeUnit.SECONDS)

            val retrofitBuilder = Retrofit.Builder()
            // Only the gateway client swaps in the socket factory and trust manager from SslUtils
            // and a custom hostname verifier; the default client keeps OkHttp's own.
            val tsmc = SslUtils.createDefaultContext()
            builder.sslSocketFactory(tsmc.socketFactory, tsmc.trustManager)
            builder.hostnameVerifier(getHostnameVerifier())
            retrofitBuilder.baseUrl(baseUrl(GATEWAY_BASE_URL))
            retrofitBuilder.client(builder.build())
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            retrofitBuilder.addConverterFactory(GsonConverterHolder.gsonConverter())

            return retrofitBuilder.build()


        }
    }

    companion object {

        /** System property naming the base URL used for both hosts instead of the written ones. */
        const val BASE_URL_PROPERTY = "ymlive.api.baseUrl"

        fun getHostnameVerifier(): HostnameVerifier {
            return StrictHostnameVerifier
        }

        private object StrictHostnameVerifier : HostnameVerifier {
            override fun verify(s: String?, sslSession: SSLSession?): Boolean {
                // Delegates to the platform default verifier, so the result matches what
                // HttpsURLConnection would accept for that host.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession)
            }
        }
    }
}
