/*
 * Shows a bottom-sheet list of users the streamer can invite to a PK, with search, pull-to-refresh
 * and paging. List pages come from the assign-list request, which loadAssignList sends with the
 * search text, a page size and the nextStart offset, and the results fill the shared entities list
 * behind the adapter. Tapping an entry posts an invite. On success this dialog closes, the PK
 * config is fetched for the server time, and a countdown dialog opens. A separate more dialog
 * posts a match request instead, and on success it updates the owning panel and closes this
 * dialog.
 */
package com.valvivio.video.live.pk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.http.HttpClient;
import app.net.http.callback.JsonCallback;
import app.api.ApiUrls;
import app.util.callback.ResultCallback;
import app.ui.adapter.PkAssignListAdapter;
import app.util.DialogHelper;
import app.util.ToastUtils;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valvivio.video.R;
import com.valvivio.video.bean.pk.PKAssignListEntity;
import com.valvivio.video.bean.pk.PkAssignEntity;
import com.valvivio.video.bean.pk.PkConfig;
import com.valvivio.video.bean.pk.PkInviteEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view_new.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class PkAssignDialog extends Dialog {

    private View overlay;
    private EditText searchInput;
    private EmptyLayout emptyLayout;
    private ImageView clearButton;
    private RecyclerView listView;
    private SmartRefreshLayout refreshLayout;
    private Context context;

    /**
     * Decides whether a pull-up sends another page request; each list response sets it, true
     * whenever that response reported a nonzero count.
     */
    private boolean hasMore = false;
    private PkAssignListAdapter adapter;
    private List<PkAssignEntity> entities;
    /**
     * Offset sent as the start parameter. It is reset to 0 before every first-page load and
     * replaced by the server's next value after each successful response, so load-more continues
     * where the last page ended.
     */
    private int nextStart;
    private Dialog loadingDialog;
    /**
     * Panel that owns this dialog; a successful match request switches it with setPkActive(false)
     * and setState(1).
     */
    private PkPanelDialog callback;
    private AppSysPrefs cache;
    /**
     * Created on the first successful invite and reused afterwards; dismissAll closes it together
     * with this dialog.
     */
    private PkCountdownDialog countdownDialog;
    private PkMoreDialog moreDialog;

    public PkAssignDialog(@NonNull Context context, PkPanelDialog callback) {
        super(context, R.style.Dialog_No_Border);
        setContentView(R.layout.dialog_pk_assign_layout);
        this.callback = callback;
        this.context = context;
        Window window = getWindow();
        cache = AppSysPrefs.getInstance(context);
        if (window != null) {
            // ADJUST_NOTHING keeps the bottom-anchored sheet from being resized when the keyboard
            // opens, and STATE_HIDDEN keeps the keyboard closed when the dialog appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            window.setWindowAnimations(R.style.Animate_slide);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // bindViews also sends the first list request, so loading starts at construction, before
        // show is called.
        bindViews();

    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the input is still attached, before super.dismiss removes
        // the window; overlay taps and invite or match success all close through here.
        if (searchInput != null && searchInput.getContext() != null) {
            KeyboardUtil.hideKeyboard(searchInput);
        }
        super.dismiss();
    }

    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.button_clear:

                if (searchInput != null) {
                    searchInput.setText("");
                }
                break;
            case R.id.submit:
                submitSearch();
                break;
            case R.id._left_image:

                // A tap while the more dialog is already up dismisses it and shows it again, so a
                // second tap never stacks two copies.
                if (moreDialog != null && moreDialog.isShowing()) {
                    moreDialog.dismiss();
                }
                if (moreDialog == null) {
                    // Built once and reused. Its click shows the spinner, hides the keyboard and
                    // posts the match request, whose onFinish hides the spinner again.
                    moreDialog = new PkMoreDialog(getContext(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading();
                            if (searchInput.getContext() != null) {
                                KeyboardUtil.hideKeyboard(searchInput);
                            }
                            submitPkRequest();
                        }
                    });
                }
                moreDialog.show();


                break;

        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void show() {
        // Each show restarts paging at offset 0 with the current search text, so rows from an
        // earlier showing are replaced rather than appended.
        nextStart = 0;
        loadAssignList(false);
        super.show();
    }

    private void submitSearch() {

        String key = searchInput.getText().toString();

        // Empty text only shows a toast and sends no request; clearing the field already reloads
        // the unfiltered list through the text watcher.
        if (!TextUtils.isEmpty(key)) {
            if (searchInput.getContext() != null) {
                KeyboardUtil.hideKeyboard(searchInput);
                nextStart = 0;
                loadAssignList(false);
            }

        } else {
            ToastUtils.show(context, R.string.pk_no_result);
        }

    }

    private void bindViews() {


        searchInput = (EditText) findViewById(R.id.search_edit);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        clearButton = (ImageView) findViewById(R.id.button_clear);
        listView = (RecyclerView) findViewById(R.id.list_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        overlay = findViewById(R.id.overlay);
        findViewById(R.id._left_image).setOnClickListener(this::onClick);
        findViewById(R.id.submit).setOnClickListener(this::onClick);
        findViewById(R.id.button_clear).setOnClickListener(this::onClick);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field, by typing or with the clear button, hides the button and
                // reloads the unfiltered first page. Non-empty text only shows the button and
                // waits for an explicit submit.
                if (s == null || s.toString().length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    nextStart = 0;
                    loadAssignList(false);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                switch (actionId) {
                    // Only the keyboard's search action is consumed; other actions return false so
                    // default handling still runs.
                    case EditorInfo.IME_ACTION_SEARCH:
                        String param = searchInput.getText().toString();
                        submitSearch();
                        return true;
                }
                return false;
            }
        });

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        listView.setLayoutManager(new LinearLayoutManager(context));

        entities = new ArrayList<>();
        adapter = new PkAssignListAdapter(context, entities);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                // When the last response set hasMore to false, no request is sent and the
                // load-more spinner is stopped at once.
                if (hasMore) {
                    loadAssignList(true);
                } else {
                    refreshLayout.finishLoadMore();
                }

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                nextStart = 0;
                loadAssignList(false);
            }
        });
        loadAssignList(false);
        adapter.setListener(new ResultCallback<PkAssignEntity>() {
            @Override
            public void onResult(PkAssignEntity result) {
                // The invite starts and the opponent's nickname, name and logo URL are written to
                // AppSysPrefs immediately, before the invite result is known.
                if (result != null) {
                    inviteUser(result.getName());
                    cache.putString("other_author_nick_name",result.getNickname());
                    cache.putString("other_author_name",result.getName());
                    cache.putString("other_author_logourl",result.getLogoUrl());

                }
            }
        });


    }

    private void submitPkRequest() {

        ((PostRequest) HttpClient.post(ApiUrls.PK_MATCH).tag(context)).execute(new JsonCallback<String>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // On match success the panel is marked inactive and switched to state 1, and this
                // dialog closes; the spinner is hidden in onFinish.
                callback.setPkActive(false);
                callback.setState(1);
                dismiss();

            }

            @Override
            protected boolean showErrorTip() {
                return true;
            }

        });

    }

    protected void showLoading() {
        // The condition reduces to: context is an Activity that is not finishing. For any other
        // context no spinner is shown, since the loading dialog is built on that Activity.
        if (context instanceof Activity
                && (!(context instanceof Activity) || !((Activity) context)
                .isFinishing())) {
            // The loading dialog is created once and reused; back can cancel it, a touch outside
            // cannot.
            if (loadingDialog == null) {
                loadingDialog = DialogHelper.createLoadingDialog(((Activity) context),
                        "", false, true);
                loadingDialog.setCancelable(true);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    private void loadAssignList(final boolean loadmore) {
        // The search text is captured once, both as the name filter and to choose the empty
        // message when the response arrives; an empty string requests the unfiltered list.
        final String param = searchInput.getText().toString();
        // Pages are requested 50 entries at a time from offset nextStart.
        final GetRequest request = (GetRequest) ((GetRequest) ((GetRequest) ((GetRequest) HttpClient.get(ApiUrls.PK_ASSIGN_LIST)
                .params("name", param, new boolean[0]))
                .params("count", 50, new boolean[0]))
                .params("start", nextStart, new boolean[0]))
                .tag(context);

        request.execute(new JsonCallback<PKAssignListEntity>() {
            @Override
            public void onError(Response<PKAssignListEntity> response) {
                super.onError(response);
                // Both spinners are stopped because the request does not record whether a refresh
                // or a load-more started it.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMessage) {
                super.onErrorInfo(errorCode, errorMessage);
                // The server's error message is shown as a toast before the spinners stop.
                ToastUtils.show(context, errorMessage);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

            }

            @Override
            public void onSuccess(Response<PKAssignListEntity> response) {

                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                PKAssignListEntity entity = response.body();
                // The empty view is hidden first and only shown again for a first-page response
                // with count 0. With a search term it shows the no-result image and text, and
                // without one it shows the empty-list variant.
                emptyLayout.setVisibility(View.GONE);
                if (entity != null) {
                    if (!loadmore) {
                        if (entity.getCount() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(param)) {

                                emptyLayout.showEmpty(R.drawable.pk_no_listwork, context.getString(R.string.pk_no_listword));
                            } else {

                                emptyLayout.showEmpty(R.drawable.pk_no_listwork_result, context.getString(R.string.pk_no_listword_result));
                            }

                        }

                        // A first-page load replaces the rows; load-more skips this clear and
                        // appends.
                        entities.clear();
                    }
                    // For example, a page with count 12 leaves hasMore true, so the next pull-up
                    // asks again from the returned next offset. Only a count of 0 stops further
                    // load-more requests.
                    if (entity.getCount() == 0) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    // The server-supplied next offset becomes the start of the following page
                    // request.
                    nextStart = entity.getNext();
                    if (entity.getList() != null) {
                        entities.addAll(entity.getList());
                    }
                    // The whole list is redrawn because rows may have been cleared as well as
                    // appended.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The invite is posted with the chosen user's name. Only a non-null body closes this dialog
     * and opens the countdown, and the spinner is hidden in onFinish on every outcome.
     */
    private void inviteUser(String name) {
        showLoading();
        ((PostRequest) HttpClient.post(ApiUrls.PK_INVITE).params("name", name, new boolean[0])).tag(context).execute(new JsonCallback<PkInviteEntity>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(Response<PkInviteEntity> response) {

                PkInviteEntity invite = response.body();
                if (invite != null) {
                    dismiss();
                    showConfirmCountdown(invite);
                }
            }

            @Override
            protected boolean showErrorTip() {
                return true;
            }
        });
    }

    /**
     * Closes the countdown too, which a plain dismiss leaves open; the keyboard is hidden here and
     * again in dismiss.
     */
    public void dismissAll() {
        if (countdownDialog != null && countdownDialog.isShowing()) {
            countdownDialog.dismiss();
        }
        if (searchInput != null && searchInput.getContext() != null) {
            KeyboardUtil.hideKeyboard(searchInput);
        }
        dismiss();
    }

    /**
     * 邀请成功后的确认倒计时弹层
     */
    private void showConfirmCountdown(PkInviteEntity invite) {
        ((GetRequest) HttpClient.get(ApiUrls.PK_CONFIG).tag(context)).retryCount(3).execute(new JsonCallback<PkConfig>() {
            @Override
            public void onErrorInfo(String errorCode, String errorMessage) {
                super.onErrorInfo(errorCode, errorMessage);

            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onSuccess(Response<PkConfig> response) {
                // The config is used only for its current timestamp, so the countdown is measured
                // against server time rather than the device clock; the request is retried up to 3
                // times.
                PkConfig config = response.body();
                if (config != null) {

                    // A countdown still on screen is closed before the new one starts.
                    if (countdownDialog != null && countdownDialog.isShowing()) {
                        countdownDialog.dismiss();

                    }

                    // Seconds left until the invite times out; 30 when unknown or already past
                    Long now = config.getCurrentTimestamp();
                    long delta = 30l;
                    if (now != null) {
                        // Worked example: timeout 1,000,045,000 and now 1,000,000,000 give 45,000,
                        // and 45,000 / 1000 gives 45 seconds. Integer division truncates, so a
                        // 1,500 difference yields 1.
                        delta = (invite.getConfirmTimeout() - now) > 0 ? (invite.getConfirmTimeout() - now) / 1000 : 30l;
                    }

                    if (countdownDialog == null) {
                        countdownDialog = new PkCountdownDialog(context);
                    }
                    // The same countdown dialog instance is restarted with the computed seconds
                    // and the invite's tip text.
                    countdownDialog.startCountdown(delta, invite.getTips());


                }

            }
        });
    }
}
