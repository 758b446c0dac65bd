// Stands in for the in-house network library's HttpClient under the package name lib.network.http (the same class as
// net.http.HttpClient in stubs/, which says what it does): a static facade over OkGo.
package lib.network.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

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
        return OkGo.getInstance();
    }
}
