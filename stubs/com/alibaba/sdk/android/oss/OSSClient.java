// Stands in for the Aliyun OSS Android SDK's OSSClient (not served): a small working replacement for the one call
// the app makes. asyncPutObject uploads the file for real, on a worker thread, to the endpoint the app was given
// (/<bucket>/<object> on an IP-address endpoint such as the stand-in's, as the SDK does): a PUT signed with the
// STS credentials (OSS's V1 signature with x-oss-security-token), with the upload callback and its variables in the
// x-oss-callback headers; progress is reported as the bytes go out. A 2xx answer is a success whose callback reply
// is the server's body; any other answer is a ServiceException, a transport failure a ClientException. A cancelled
// task reports nothing.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OSSClient implements OSS {

    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration conf;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        this.endpoint = endpoint.replaceAll("/+$", "");
        this.credentialProvider = credentialProvider;
        this.conf = conf == null ? ClientConfiguration.getDefaultConf() : conf;
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
                                                        final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        final OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<>();
        Thread worker = new Thread(() -> {
            PutObjectResult result = null;
            ClientException clientError = null;
            ServiceException serviceError = null;
            for (int attempt = 0; result == null && serviceError == null && attempt <= conf.getMaxErrorRetry(); attempt++) {
                try {
                    result = putObject(request, task);
                    clientError = null;
                } catch (ServiceException e) {
                    serviceError = e;
                } catch (ClientException e) {
                    clientError = e;
                }
            }
            if (task.finish() && callback != null) {
                if (result != null) {
                    callback.onSuccess(request, result);
                } else {
                    callback.onFailure(request, clientError, serviceError);
                }
            }
        }, "oss-put-object");
        worker.start();
        return task;
    }

    private PutObjectResult putObject(PutObjectRequest request, OSSAsyncTask<PutObjectResult> task)
            throws ClientException, ServiceException {
        OSSFederationToken token = credentialProvider instanceof OSSFederationCredentialProvider
                ? ((OSSFederationCredentialProvider) credentialProvider).getFederationToken() : null;
        if (token == null || token.getTempAK() == null || token.getTempSK() == null) {
            throw new ClientException("no valid STS credentials for the upload");
        }
        File file = new File(String.valueOf(request.getUploadFilePath()));
        if (!file.isFile()) {
            throw new ClientException("the file to upload does not exist: " + file);
        }
        String resource = "/" + request.getBucketName() + "/" + request.getObjectKey();
        String contentType = contentType(file.getName(), request.getObjectKey());
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        Map<String, String> ossHeaders = new TreeMap<>();
        ossHeaders.put("x-oss-security-token", token.getSecurityToken());
        if (request.getCallbackParam() != null && !request.getCallbackParam().isEmpty()) {
            ossHeaders.put("x-oss-callback", base64(new JSONObject(request.getCallbackParam()).toString()));
            if (request.getCallbackVars() != null && !request.getCallbackVars().isEmpty()) {
                ossHeaders.put("x-oss-callback-var", base64(new JSONObject(request.getCallbackVars()).toString()));
            }
        }
        String date = http.format(new Date());
        StringBuilder toSign = new StringBuilder("PUT\n\n").append(contentType).append('\n').append(date).append('\n');
        for (Map.Entry<String, String> h : ossHeaders.entrySet()) {
            toSign.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        }
        toSign.append(resource);
        HttpURLConnection connection = null;
        try {
            URL base = new URL(endpoint);
            URL url = base.getHost().matches("[0-9.]+|localhost|\\[.*]")
                    ? new URL(endpoint + resource)
                    : new URL(base.getProtocol(), request.getBucketName() + "." + base.getHost(), base.getPort(),
                    "/" + request.getObjectKey());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty("Date", date);
            connection.setRequestProperty("Authorization", "OSS " + token.getTempAK() + ":" + sign(token.getTempSK(), toSign.toString()));
            for (Map.Entry<String, String> h : ossHeaders.entrySet()) {
                connection.setRequestProperty(h.getKey(), h.getValue());
            }
            long total = file.length();
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (task.isCanceled()) {
                        throw new ClientException("the upload was cancelled");
                    }
                    out.write(buffer, 0, n);
                    sent += n;
                    if (request.getProgressCallback() != null) {
                        request.getProgressCallback().onProgress(request, sent, total);
                    }
                }
            }
            int status = connection.getResponseCode();
            InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = body == null ? "" : IOUtils.readStreamAsString(body, "utf-8");
            if (status < 200 || status > 299 || status == 203) {
                throw new ServiceException(status, errorMessage(text));
            }
            return new PutObjectResult(status, ossHeaders.containsKey("x-oss-callback") ? text : null);
        } catch (IOException e) {
            throw new ClientException("upload to " + endpoint + " failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The type named by the file's extension, else by the object's (as the SDK determines it). */
    private static String contentType(String fileName, String objectKey) {
        String type = URLConnection.guessContentTypeFromName(fileName.toLowerCase(Locale.US));
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(objectKey.toLowerCase(Locale.US));
        }
        return type == null ? "application/octet-stream" : type;
    }

    private static String errorMessage(String xml) {
        Matcher code = Pattern.compile("<Code>(.*?)</Code>").matcher(xml);
        Matcher message = Pattern.compile("<Message>(.*?)</Message>").matcher(xml);
        return (code.find() ? code.group(1) + ": " : "") + (message.find() ? message.group(1) : xml);
    }

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static String sign(String secret, String text) throws ClientException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new ClientException("could not sign the request: " + e);
        }
    }
}
