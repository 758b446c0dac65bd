package app.net.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

/**
 * The in-house network library's HttpClient under the package name app.net.http: the same static facade over OkGo
 * as net.http.HttpClient (get/post builders, getInstance() for cancelTag).
 */
public final class HttpClient {

    private HttpClient() {
    }

    public static <T> GetRequest<T> get(String url) {
        return net.http.HttpClient.get(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return net.http.HttpClient.post(url);
    }

    public static OkGo getInstance() {
        return net.http.HttpClient.getInstance();
    }
}
