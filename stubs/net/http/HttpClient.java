// Stands in for the in-house network library's HttpClient (the obfuscated library ships it under several package
// names: net.http, net.http.client, net.request, network, network.http, common.http, common.net.http,
// common.network.http, lib.network.http). A static facade over OkGo: get/post builders and getInstance() for cancelTag.
package net.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public final class HttpClient {

    private HttpClient() {
    }

    public static <T> GetRequest<T> get(String url) {
        return OkGo.get(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return OkGo.post(url);
    }

    public static OkGo getInstance() {
        return OkGo.getInstance();
    }
}
