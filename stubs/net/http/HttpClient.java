// Stands in for the in-house network library's HttpClient (the obfuscated library ships it under several package
// names: net.http, net.http.client, net.request, network, network.http, common.http, common.net.http,
// common.network.http, lib.network.http). A static facade over OkGo: get/post builders and getInstance() for cancelTag.
// Each request carries the signed-in user's session (sessionid), which the app's callers of this facade rely on
// and never pass themselves, unless a caller sets one.
package net.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.app.YZBApplication;

public final class HttpClient {

    private HttpClient() {
    }

    public static <T> GetRequest<T> get(String url) {
        return OkGo.<T>get(url).params("sessionid", YZBApplication.getSessionId());
    }

    public static <T> PostRequest<T> post(String url) {
        return OkGo.<T>post(url).params("sessionid", YZBApplication.getSessionId());
    }

    public static OkGo getInstance() {
        return OkGo.getInstance();
    }
}
