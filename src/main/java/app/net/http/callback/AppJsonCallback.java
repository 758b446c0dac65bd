package app.net.http.callback;

import com.lzy.okgo.model.Response;

import app.api.RequestUtil;

/**
 * The in-house network library's AppJsonCallback: like net.http.callback.ErrorInfoCallback (T is the reply's
 * retinfo), and a request that fails shows the network-error toast unless the callback is silent.
 */
public abstract class AppJsonCallback<T> extends net.http.callback.ErrorInfoCallback<T> {

    /** a silent callback shows no toast when the request fails */
    protected boolean isSilent() {
        return false;
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        if (!isSilent() && !(response.getException() instanceof ServerErrorException)) {
            Throwable e = response.getException();
            RequestUtil.showNetworkError(e == null ? null : e.getMessage());
        }
    }
}
