package app.net.http;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.db.AppSysPrefs;

/**
 * Requests to the app's servers through OkGo; every request carries the session id of the signed-in user.
 */
public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        GetRequest<T> request = OkGo.get(url);
        addSession(request);
        return request;
    }

    public static <T> PostRequest<T> post(String url) {
        PostRequest<T> request = OkGo.post(url);
        addSession(request);
        return request;
    }

    /** cancels the requests made with this tag */
    public void cancelTag(Object tag) {
        OkGo.getInstance().cancelTag(tag);
    }

    private static void addSession(com.lzy.okgo.request.base.Request<?, ?> request) {
        String sessionId = AppSysPrefs.getInstance(YZBApplication.getContext()).getSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            request.params("sessionid", sessionId);
        }
    }
}
