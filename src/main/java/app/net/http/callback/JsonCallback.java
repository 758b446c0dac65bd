package app.net.http.callback;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.app.YZBApplication;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.api.RequestUtil;

/**
 * OkGo callback that reads the server's JSON answer into T (the type argument of the subclass).
 * An answer whose "retval" is not "ok" is an error: onErrorInfo(retval, reterr) and then onError are called
 * instead of onSuccess. Network errors show the network-error toast unless isSilent() or !showErrorTip().
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    protected Context context;

    public JsonCallback() {
    }

    public JsonCallback(Context context) {
        this.context = context;
    }

    /** a server answer that reports an error */
    public static class ServerErrorException extends Exception {
        public final String code;
        public final String msg;

        public ServerErrorException(String code, String msg) {
            super(code + ": " + msg);
            this.code = code;
            this.msg = msg;
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        if (body == null) return null;
        String text = body.string();
        response.close();
        JsonElement json = JsonParser.parseString(text);
        if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            if (object.has("retval") && !object.get("retval").isJsonNull()) {
                String retval = object.get("retval").getAsString();
                if (!"ok".equals(retval)) {
                    String reterr = object.has("reterr") && !object.get("reterr").isJsonNull()
                            ? object.get("reterr").getAsString() : "";
                    throw new ServerErrorException(retval, reterr);
                }
            }
        }
        Type type = dataType();
        if (type == String.class) {
            @SuppressWarnings("unchecked") T t = (T) text;
            return t;
        }
        return new Gson().fromJson(json, type);
    }

    private Type dataType() {
        Type superclass = getClass().getGenericSuperclass();
        Class<?> c = getClass();
        while (!(superclass instanceof ParameterizedType) && c.getSuperclass() != null) {
            c = c.getSuperclass();
            superclass = c.getGenericSuperclass();
        }
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return String.class;
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        Throwable e = response.getException();
        if (e instanceof ServerErrorException) {
            ServerErrorException error = (ServerErrorException) e;
            onErrorInfo(error.code, error.msg);
        } else if (showErrorTip() && !isSilent()) {
            RequestUtil.showNetworkError(e == null ? null : e.getMessage());
        }
    }

    /** the server answered with an error code; an expired session signs the user out */
    public void onErrorInfo(String code, String msg) {
        if ("E_SESSION".equals(code)) {
            YZBApplication.onSessionExpired();
        }
    }

    /** whether a failed request shows the network-error toast */
    protected boolean showErrorTip() {
        return true;
    }

    /** a silent request shows no error toast */
    protected boolean isSilent() {
        return false;
    }
}
