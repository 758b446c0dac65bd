/*
 * Uploads a bitmap to a given URL and reports the outcome through an optional UploadCallback.
 * doInBackground hands the URL, the bitmap and a generated file name to LiveApiClient.uploadImage,
 * whose ApiCallback notifies the listener and, for logo uploads, stores the returned logo URL on
 * the current user.
 */
package app.api;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.util.LogUtils;
import app.util.ToastUtils;

import com.google.gson.Gson;
import com.valvivio.video.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.BitmapUrlEntity;

import java.util.UUID;

public class UploadThumbTask extends AsyncTask<Object, Void, Integer> {

    /**
     * Null when built with the no-argument constructor, so every use is null-checked.
     */
    private UploadCallback listener;

    public UploadThumbTask() {
        super();
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (listener == null) {// 上传回调是可选的
            return;
        }

        // Result 0 means the arguments were missing and no upload was started, so only here can
        // failure be reported.
        if (1 != result) {// 上传成功与否由上传回调通知
            listener.onFailure();
        }
    }

    public UploadThumbTask(UploadCallback listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        // Form is "<random UUID>_<epoch millis>.jpg".
        String fileName = UUID.randomUUID() + "_" + System.currentTimeMillis() + ".jpg";
        // Expects params[0] as the URL String and params[1] as the Bitmap; other types fail the
        // casts.
        if (null != params && params.length > 1) {
            final String url = (String) params[0];
            Bitmap bitmap = (Bitmap) params[1];

            LiveApiClient.getInstance(YZBApplication.getContext()).uploadImage(url, null, bitmap, fileName, new ApiCallback<String>() {

                @Override
                public void onFailure(String info) {
                    RequestUtil.showNetworkError(info);
                    if (listener != null) listener.onFailure();
                }

                @Override
                public void onError(String info) {
                    super.onError(info);
                    if (listener != null) listener.onFailure();
                }

                @Override
                public void onSuccess(String info) {
                    // Success is reported before the reply is parsed, so a later parse error is
                    // never reported as a failure.
                    if (listener != null) listener.onSuccess();
                    try {
                        // Only logo uploads parse the reply; any non-empty reply for another URL
                        // shows the m_upload_cover_fail message.
                        if (url.startsWith(ApiUrls.UPLOAD_LOGO) && !TextUtils.isEmpty(info)) {
                            Gson gson = new Gson();
                            BitmapUrlEntity cover = gson.fromJson(info, BitmapUrlEntity.class);
                            String logourl = cover.getLogourl();
                            // Without a logourl, the server message is shown only when both url
                            // and msg are non-empty.
                            if (!TextUtils.isEmpty(logourl)) {
                                YZBApplication.getCurrentUser().setLogourl(logourl);
                                ToastUtils.show(YZBApplication.getContext(), YZBApplication.getContext().getString(R.string.u_head_upload_success));
                            } else if (!TextUtils.isEmpty(cover.getUrl()) && !TextUtils.isEmpty(cover.getMsg())) {
                                ToastUtils.show(YZBApplication.getContext(), cover.getMsg());
                            }
                        } else {

                            if (!TextUtils.isEmpty(info)) {
                                ToastUtils.show(YZBApplication.getContext(), YZBApplication.getContext().getString(R.string.m_upload_cover_fail));
                            }
                        }
                    } catch (Exception e) {

                        LogUtils.log("UploadThumbAsyncTask", "JsonException");
                    }
                }


            });
            // Returned once uploadImage is called, whatever the upload's result.
            return 1;
        }

        return 0;
    }

    public interface UploadCallback {
        void onFailure();

        void onSuccess();
    }
}
