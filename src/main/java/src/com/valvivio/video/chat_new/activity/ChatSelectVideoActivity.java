/*
 * Lets the user pick one video from the device's media store and uploads it to OSS object storage,
 * returning the server's description of the upload to the calling activity. A CursorLoader fills a
 * three-column grid with one item per video file, and the adapter keeps a single selected
 * position. On send, the selected clip is checked against a one-minute limit, the storage
 * configuration is fetched from the app server on first use and cached, and a lazily built OSS
 * client puts the file while a progress dialog is shown. The upload asks OSS to notify the app
 * server, whose reply is parsed into the result extra before the activity finishes.
 */
package com.valvivio.video.chat_new.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiUrls;
import app.api.LiveApiClient;
import app.util.HashUtils;
import app.util.log.AppLog;
import app.util.ToastUtils;

import net.request.HttpClient;
import net.request.callback.JsonCallback;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.solo.OssConfigEntity;
import com.valvivio.video.bean.solo.OssConfigResult;
import com.valvivio.video.chat_new.adapter.ChatSelectMediaRvAdapter;
import com.valvivio.video.chat_new.object.ChatLocalData;
import com.valvivio.video.chat_new.object.entity.ChatMediaEntity;
import com.valvivio.video.chat_new.object.entity.ChatUploadFileResult;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view.cirleprogressbar.CircleProgressBar;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ChatSelectVideoActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Key under which this activity's video loader is registered with the LoaderManager, so
     * loadData and onDestroy find the same loader again.
     */
    public static final int LOADER_ID = 1638;
    /**
     * Longest accepted clip in milliseconds, the unit MediaStore uses for DURATION; a 60000 ms
     * clip passes the check in onViewClick, a 60001 ms clip is refused.
     */
    public static final int MAX_VIDEO_DURATION = 60 * 1000;
    private OSSAsyncTask mTask;
    /**
     * Built once on the first upload from the configuration passed then, and reused by later
     * uploads.
     */
    private OSS mOSSClient;

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private List<ChatLocalData> mDataList;
    private ChatSelectMediaRvAdapter mAdapter;
    /**
     * Storage configuration from the app server, cached after the first successful request so
     * later sends upload directly.
     */
    private OssConfigEntity mOssConfigEntity;
    /**
     * The upload progress dialog; closeDialog clears it after dismissing.
     */
    private Dialog mDialog;
    private TextView mTvTitle;

    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_select_media);
        mRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mTvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back_btn).setOnClickListener(this::onViewClick);
        findViewById(R.id.tv_send_btn).setOnClickListener(this::onViewClick);
        mTvTitle.setText(getString(R.string.yz_send_video_message_text));
        mIsCancelRequestAfterDestroy = false;
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mActivity, R.color.color_app_theme));
        // A pull to refresh re-queries the media store through the same loader.
        mRefreshLayout.setOnRefreshListener(() -> loadData());
        mDataList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mAdapter = new ChatSelectMediaRvAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((holder, data, position) -> {
            // Tapping the already selected cell does nothing; otherwise the whole grid is redrawn
            // so the old selection loses its mark.
            if (mAdapter.getSelectedPos() != position) {
                mAdapter.setSelectedPos(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        loadData();
    }

    private void closeDialog() {
        // Only a dialog that is still showing is dismissed and dropped; an already dismissed one
        // keeps its reference.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Returns the file's extension including the dot, e.g. "clip.MOV" gives ".MOV"; a null or
     * empty path, or one whose only dot is its first character such as ".hidden", falls back to
     * ".mp4".
     */
    protected String getFiletSuffix(String filePath) {
        if (!TextUtils.isEmpty(filePath) && filePath.lastIndexOf(".") > 0) {
            return filePath.substring(filePath.lastIndexOf("."));
        } else {
            return ".mp4";
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Each row carries the id used to look up the thumbnail, the file path, and the duration
        // checked before sending.
        String[] projection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        return new CursorLoader(mActivity,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null,
                null, null);
    }

    private OSS getOssClient(OssConfigEntity entity) {
        // Fetches temporary STS credentials from the server whenever the OSS client needs them
        OSSFederationCredentialProvider credentialProvider =
                new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() {
                        // Opens the session URL from LiveApiClient and reads a JSON reply whose
                        // AccessKeyId, AccessKeySecret, SecurityToken and Expiration fields become
                        // the token; any network or parse error is printed and null is returned.
                        HttpURLConnection conn = null;
                        InputStream input = null;
                        try {
                            URL stsUrl = new URL(LiveApiClient.getInstance(mActivity).getSessionParam());
                            conn = (HttpURLConnection) stsUrl.openConnection();
                            input = conn.getInputStream();
                            String retData = IOUtils.readStreamAsString(input, "utf-8");
                            JSONObject jsonObjs = new JSONObject(retData);
                            String ak = jsonObjs.getString("AccessKeyId");
                            String sk = jsonObjs.getString("AccessKeySecret");
                            String token = jsonObjs.getString("SecurityToken");
                            String expiration = jsonObjs.getString("Expiration");
                            return new OSSFederationToken(ak, sk, token, expiration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                };
        ClientConfiguration conf = ClientConfiguration.getDefaultConf();
        // Failed OSS requests are not retried by the client.
        conf.setMaxErrorRetry(0);
        String endpoint = entity.getAliyun_endpoint();
        if (!entity.getAliyun_endpoint().startsWith("http")) {
            endpoint = "http://" + entity.getAliyun_endpoint();
        }
        return new OSSClient(mActivity, endpoint, credentialProvider, conf);
    }

    private String getSaveImagePath(OssConfigEntity entity, String filePath) {
        // Object name is the stored user name, the current time in milliseconds and the file's
        // extension, so two uploads by the same user differ by their timestamp.
        String key = AppSysPrefs.getInstance(mActivity).getName() + System.currentTimeMillis() + getFiletSuffix(filePath);
        StringBuilder logoKey = new StringBuilder();
        logoKey.append(uploadDir(entity));
        // Two directory levels taken from the key's hash spread the uploads out
        String hash = HashUtils.hash(key).toLowerCase();
        // For a hash starting "3fa9..." the key becomes the upload folder plus "3f/a9/" plus the
        // object name; an empty hash or one under five characters uses the fixed "a1/b1/" instead.
        if (TextUtils.isEmpty(hash) || hash.length() < 5) {
            logoKey.append("a1/b1/");
        } else {
            logoKey.append(hash, 0, 2).append("/").append(hash, 2, 4).append("/");
        }
        logoKey.append(key);
        return logoKey.toString();
    }

    /** The OSS folder the picked file is uploaded to. */
    protected String uploadDir(OssConfigEntity entity) {
        return entity.getImserver_video_dir();
    }

    private void loadData() {
        showLoadingDialog("", false, false);
        LoaderManager manager = getSupportLoaderManager();
        Loader<Cursor> loader = manager.getLoader(LOADER_ID);
        // A loader that already exists is forced to run its query again; the first call creates
        // it, which goes through onCreateLoader and later delivers rows to onLoadFinished.
        if (loader != null) {
            loader.forceLoad();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("key", "value");
            manager.initLoader(LOADER_ID, bundle, ChatSelectVideoActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoaderManager manager = getSupportLoaderManager();
        Loader loader = manager.getLoader(LOADER_ID);
        if (loader != null) {
            // Stops a query still running so its result is not delivered after the activity is
            // gone.
            if (loader.isStarted()) {
                loader.cancelLoad();
            }
        }
    }

    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_back_btn) {
            finish();
        }
        if (view.getId() == R.id.tv_send_btn) {
            // Send runs in this order: a selection must exist, its duration must be within the
            // limit, then it uploads at once if the configuration is cached or after requesting it
            // first.
            ChatLocalData item = mAdapter.getSelectedItem();
            if (item != null) {
                if (item.getDuration() <= MAX_VIDEO_DURATION) {
                    if (mOssConfigEntity != null) {
                        uploadVideo(mOssConfigEntity, item);
                    } else {
                        reuqestOssConfig(item);
                    }
                } else {
                    ToastUtils.show(mActivity, R.string.yz_send_max_video_duration_message_text);
                }
            } else {
                ToastUtils.show(mActivity, R.string.yz_send_media_message_tips_text);
            }
        }
    }

    private void reuqestOssConfig(ChatLocalData item) {
        // Tagging the request with this activity groups it under that tag in the HTTP client.
        HttpClient.<OssConfigResult>get(ApiUrls.OSS_CONFIG_URL).tag(this).execute(new JsonCallback<OssConfigResult>() {
            @Override
            public void onStart(Request<OssConfigResult, ? extends Request> request) {
                super.onStart(request);
                showLoadingDialog("", false, true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading dialog is only dismissed while the activity is not finishing.
                if (!isFinishing()) {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError(Response<OssConfigResult> response) {
                super.onError(response);
                ToastUtils.show(mActivity, getString(R.string.yz_oss_config_request_failed_text));
            }

            @Override
            public void onSuccess(Response<OssConfigResult> response) {
                OssConfigResult result = response.body();
                // A reply that arrives while the activity is finishing, or with no body, is
                // ignored without a message.
                if (!isFinishing() && result != null) {
                    OssConfigEntity entity = result.getRetinfo();
                    // The configuration is used only when checkConfigNull returns true; it is then
                    // cached and the upload starts with the same item that was selected when send
                    // was pressed.
                    if (entity == null || !entity.checkConfigNull()) {
                        ToastUtils.show(mActivity, getString(R.string.yz_oss_check_config_failed_text));
                    } else {
                        mOssConfigEntity = entity;
                        uploadVideo(entity, item);
                    }
                }
            }
        });
    }

    private void showUploadDialog(View view) {
        mDialog = new Dialog(mActivity, R.style.dialog);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        // Neither a back press nor a touch outside closes the dialog, so it stays until the upload
        // succeeds or fails.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    private void uploadVideo(OssConfigEntity entity, ChatLocalData item) {
        // An item without a path is not uploaded and no dialog is shown.
        if (item != null && !TextUtils.isEmpty(item.getPath())) {
            if (mOSSClient == null) {
                mOSSClient = getOssClient(entity);
            }
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_upload_view, null);
            CircleProgressBar bar = dialogView.findViewById(R.id.vpv_upload_id);
            bar.setProgress(0);
            showUploadDialog(dialogView);
            String name = AppSysPrefs.getInstance(mActivity).getName();
            String pkName = "";
            try {
                // The app's version name goes into the callback variables; if it cannot be read an
                // empty string is sent.
                pkName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception ex) {
                AppLog.error(ex.toString());
            }
            // A final copy is needed because the anonymous map below captures it.
            String callpkName = pkName;
            PutObjectRequest request = new PutObjectRequest(entity.getImages_bucket(),
                    getSaveImagePath(entity, item.getPath()), item.getPath());
            // Progress arrives off the UI thread and is posted to it; 512 of 2048 bytes gives 512
            // * 100 / 2048 = 25 percent.
            request.setProgressCallback((request1, currentSize, totalSize) -> {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int p = (int) (currentSize * 100.0F / totalSize);
                        bar.setProgress(p);
                    }
                });
            });
            // Asks OSS, once the object is stored, to post the object name, mime type, size and
            // the three x: variables below to the app server's callback URL; the server's reply
            // comes back as the result's callback body.
            request.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", entity.getImserver_callback_url());
                    put("callbackHost", entity.getAliyun_endpoint());
                    put("callbackBody", "filename=${object}&mimeType=${mimeType}&size=${size}&name=${x:name}&system=${x:system}&version=${x:version}");
                }
            });
            request.setCallbackVars(new HashMap<String, String>() {
                {
                    put("x:name", name);
                    put("x:system", "android");
                    put("x:version", callpkName);
                }
            });
            mTask = mOSSClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    closeDialog();
                    // The callback body is the app server's JSON reply, parsed into
                    // ChatUploadFileResult.
                    String resultMsg = result.getServerCallbackReturnBody();
                    ChatUploadFileResult bean = new Gson().fromJson(resultMsg, ChatUploadFileResult.class);
                    if (bean != null && bean.getRetinfo() != null
                            && "ok".equals(bean.getRetval())) {
                        ChatMediaEntity entity = bean.getRetinfo();
                        // The entity's file path is set to the video's thumbnail path, not the
                        // video file.
                        entity.setFilePath(item.getLogo());
                        Intent intent = new Intent();
                        // The caller reads the result from the "ChatMediaEntity" extra.
                        intent.putExtra("ChatMediaEntity", entity);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else if (bean != null) {
                        ToastUtils.show(mActivity, bean.getReterr());
                    } else {
                        ToastUtils.show(mActivity, getString(R.string.yz_send_failed_message_text));
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException,
                                      ServiceException serviceException) {
                    closeDialog();
                    // Client and service errors are not told apart; both close the dialog and show
                    // the same failure message.
                    ToastUtils.show(mActivity, getString(R.string.yz_send_failed_message_text));
                }
            });
        }
    }

    /** The list item of the cursor's current row, or null when the row has no file. */
    protected ChatLocalData readItem(Cursor data) {
        int id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
        int duration = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
        String filePath = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
        String logoPath = null;
        String[] thumbColumns = new String[]{MediaStore.Video.Thumbnails.DATA,};
        // Each video row runs its own thumbnail query keyed by the video id; only the first match
        // is read, and logo stays null when none exists.
        String condition = MediaStore.Video.Thumbnails.VIDEO_ID + "=? ";
        String[] args = new String[]{"" + id};
        Cursor thumbCursor = mActivity.getContentResolver()
                .query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        thumbColumns, condition, args, null);
        if (thumbCursor != null) {
            if (thumbCursor.moveToNext()) {
                logoPath = thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
            }
            // The thumbnail cursor is closed here whether or not a row was found.
            thumbCursor.close();
        }
        if (!TextUtils.isEmpty(filePath)) {
            ChatLocalData chatLocalData = new ChatLocalData();
            // Type 2 marks the item as a video in ChatLocalData.
            chatLocalData.setType(2);
            chatLocalData.setLogo(logoPath);
            chatLocalData.setDuration(duration);
            chatLocalData.setPath(filePath);
            return chatLocalData;
        }
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (data != null) {
            // The list is rebuilt from scratch on every load, so a refresh replaces rather than
            // appends.
            mDataList.clear();
            try {
                // Rows without a file path are skipped; an exception stops reading, but the rows
                // already read are still shown.
                while (data.moveToNext()) {
                    ChatLocalData chatLocalData = readItem(data);
                    if (chatLocalData != null) {
                        mDataList.add(chatLocalData);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The loading dialog from loadData is dismissed whether or not reading failed.
                dismissLoadingDialog();
            }
            // The adapter receives the same list instance that later loads clear and refill.
            runOnUiThread(() -> {
                mAdapter.setList(mDataList);
                mRefreshLayout.setRefreshing(false);
            });
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }
}
