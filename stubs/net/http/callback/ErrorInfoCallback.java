// Stands in for the in-house network library's ErrorInfoCallback (also shipped as HttpCallback, RequestCallback and
// ResultCallback in other packages, which extend this one). Unlike JsonCallback, T is the reply's retinfo: on
// retval "ok" retinfo is parsed into T for onSuccess; otherwise onErrorInfo(retval, reterr) runs and then onError.
package net.http.callback;

import com.google.gson.JsonObject;

public abstract class ErrorInfoCallback<T> extends JsonCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        String text = response.body() == null ? "" : response.body().string();
        JsonObject envelope = envelopeOf(text);
        if (envelope == null) {
            throw new ServerErrorException("E_BAD_REPLY", "not a {retval, retinfo} reply: " + abbreviate(text));
        }
        if (!isOk(envelope)) {
            reportErrorInfo(envelope);
            throw new ServerErrorException(stringOf(envelope.get("retval")), stringOf(envelope.get("reterr")));
        }
        return parse(envelope.get("retinfo"), resolveType());
    }

    private static String abbreviate(String text) {
        return text.length() > 200 ? text.substring(0, 200) + "..." : text;
    }
}
