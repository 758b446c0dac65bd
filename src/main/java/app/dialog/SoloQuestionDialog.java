/*
 * Shows a bottom-sheet dialog where the user picks a paid question from one of two tabbed lists
 * and sends it for a video and anchor. The constructor inflates the layout, styles the window and
 * builds the adapter. show() fetches the question list while the adapter is empty, and
 * loadQuestions splits the results by type into the two tab lists. Tab clicks restyle the headers
 * and swap which list the shared adapter shows. The confirm button sends the adapter's selected
 * question through purchaseQuestion, so setVideoId and setAnchorName should be called before
 * confirming because their values go into that request.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import network.HttpClient;
import network.callback.JsonCallback;
import app.adapter.QuestionAdapter;
import app.api.ApiUrls;
import app.util.DialogHelper;
import app.util.DisplayUtils;
import app.util.ToastUtils;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.R;
import com.valvivio.video.bean.live_new.SoloQuestionArrayEntity;
import com.valvivio.video.bean.live_new.SoloQuestionEntity;
import com.valvivio.video.bean.live_new.SoloQuestionResult;
import com.valvivio.video.chat_new.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class SoloQuestionDialog extends Dialog implements View.OnClickListener {
    /**
     * Which tab is active. It starts on the first tab and is read after loading, so the results
     * land in the visible tab.
     */
    private boolean firstTabSelected = true;

    private RecyclerView recyclerView;
    /**
     * Questions of type 1, shown in the first tab. The list is refilled on each successful load.
     */
    private List<SoloQuestionEntity> firstTabItems = new ArrayList<>();
    /**
     * Questions of type 2, shown in the second tab. Questions of any other type are dropped.
     */
    private List<SoloQuestionEntity> secondTabItems = new ArrayList<>();

    private TextView firstTabText;
    private ImageView firstTabIcon;
    private TextView secondTabText;
    private ImageView secondTabIcon;

    private Activity activity;
    private QuestionAdapter adapter;
    private String videoId;
    private String anchorName;

    public SoloQuestionDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);

        // The context must be an Activity, or this cast throws ClassCastException. The activity is
        // used for toasts, colours and as the request tag.
        activity = (Activity) context;

        setContentView(R.layout.dialog_solo_question);

        recyclerView = findViewById(R.id.rv_recyclerview);
        firstTabText = findViewById(R.id.tv_qa_tab_title_1);
        firstTabIcon = findViewById(R.id.iv_qa_tab_icon_1);
        secondTabText = findViewById(R.id.tv_qa_tab_title_2);
        secondTabIcon = findViewById(R.id.iv_qa_tab_icon_2);

        findViewById(R.id.lv_tab_1).setOnClickListener(this);
        findViewById(R.id.lv_tab_2).setOnClickListener(this);
        findViewById(R.id.tv_check_confirm).setOnClickListener(this);

        // Makes the dialog a full-width sheet pinned to the bottom of the screen, sized to its
        // content, with the bottom-sheet animation.
        Window window = getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.BottomDialog_Animation);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
        }

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Runs last because it needs the views found above. It also creates the adapter that
        // show() and onClick rely on.
        setupViews();
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lv_tab_1:
                selectTab(true);
                showList(true);
                break;
            case R.id.lv_tab_2:
                selectTab(false);
                showList(false);
                break;
            case R.id.tv_check_confirm:
                // Null when nothing is selected, for example after the user taps the selected item
                // again to clear it.
                SoloQuestionEntity selectedQuestion = adapter.getSelectedQuestion();
                if (null != selectedQuestion) {
                    purchaseQuestion(selectedQuestion);
                } else {
                    ToastUtils.showToast(activity, R.string.select_solo_question_tip);
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Fetches only while the adapter is empty, so reopening the dialog reuses loaded
        // questions. If the visible tab's list came back empty, the next show fetches again.
        if (adapter.getItemCount() <= 0) {
            loadQuestions();
        }
    }

    private void loadQuestions() {
        GetRequest<SoloQuestionResult> request = HttpClient.get(ApiUrls.SOLO_QUESTION_LIST);
        request.tag(activity).execute(new JsonCallback<SoloQuestionResult>() {
            @Override
            public void onSuccess(Response<SoloQuestionResult> response) {
                SoloQuestionResult body = response.body();
                if (null != body) {
                    SoloQuestionArrayEntity info = body.getRetinfo();
                    if (null != info && null != info.getList()) {
                        // Both lists are cleared before refilling, so a repeated load does not
                        // duplicate questions.
                        firstTabItems.clear();
                        secondTabItems.clear();
                        adapter.setSelectedPosition(-1);
                        for (SoloQuestionEntity entity : info.getList()) {
                            if (entity.getType() == 1) {
                                firstTabItems.add(entity);
                            } else if (entity.getType() == 2) {
                                secondTabItems.add(entity);
                            }
                        }
                        // Shows the list of whichever tab is active now, which also sets the
                        // selection to the first item.
                        showList(firstTabSelected);
                    }
                }
            }
        });
    }

    private void purchaseQuestion(SoloQuestionEntity entity) {
        // Sends the question id with the anchor name and video id from the setters. These values
        // are null if the setters were never called.
        GetRequest<BaseEntity> request = HttpClient.get(ApiUrls.SOLO_QUESTION_SEND);
        request.tag(activity)
                .params("questionid", entity.getId())
                .params("anchorname", anchorName)
                .params("vid", videoId)
                .execute(new JsonCallback<BaseEntity>() {
                    @Override
                    public void onError(Response<BaseEntity> response) {
                        super.onError(response);
                        ToastUtils.showToast(activity, R.string.unknown_error_retry);
                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity body = response.body();
                        if (null != body) {
                            // Only these two return values are handled. Any other value leaves the
                            // dialog open with no message.
                            if ("ok".equals(body.getRetval())) {
                                ToastUtils.showSuccessToast(activity);
                                dismiss();
                            } else if ("E_ECOIN_NOT_ENOUGH".equals(body.getRetval())) {
                                dismiss();
                                // The dialog is dismissed first, then the recharge prompt is shown
                                // over the activity.
                                DialogHelper.showRechargeTip(activity, false);
                            }
                        }
                    }
                });
    }

    private void selectTab(boolean firstSelected) {
        // Changes only the flag and the header styling. showList must be called separately to swap
        // the data, as onClick does.
        firstTabSelected = firstSelected;
        if (firstTabSelected) {
            firstTabIcon.setVisibility(View.VISIBLE);
            secondTabIcon.setVisibility(View.INVISIBLE);
            firstTabText.getPaint().setFakeBoldText(true);
            firstTabText.setTextColor(ContextCompat.getColor(activity, R.color.solo_qa_tab_selected));
            secondTabText.getPaint().setFakeBoldText(false);
            secondTabText.setTextColor(ContextCompat.getColor(activity, R.color.solo_qa_tab_normal));
        } else {
            firstTabIcon.setVisibility(View.INVISIBLE);
            secondTabIcon.setVisibility(View.VISIBLE);
            firstTabText.getPaint().setFakeBoldText(false);
            firstTabText.setTextColor(ContextCompat.getColor(activity, R.color.solo_qa_tab_normal));
            secondTabText.getPaint().setFakeBoldText(true);
            secondTabText.setTextColor(ContextCompat.getColor(activity, R.color.solo_qa_tab_selected));
        }
    }

    private void setupViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL,
                false));
        // Adds 10 dp before the first item and after the last. With a single item only the left
        // space is applied, because position 0 matches the first branch.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int space = DisplayUtils.dpToPx(activity, 10);
                if (position == 0) {
                    outRect.left = space;
                } else if (position == adapter.getItemCount() - 1) {
                    outRect.right = space;
                }
            }
        });

        adapter = new QuestionAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Tapping the selected item clears the selection to -1, and tapping any other item selects
        // it.
        adapter.setOnItemClickListener((vh, data, position) -> {
            if (adapter.getSelectedPosition() == position) {
                adapter.setSelectedPosition(-1);
            } else {
                adapter.setSelectedPosition(position);
            }
        });
        // Styles the headers for the starting tab.
        selectTab(firstTabSelected);
    }

    private void showList(boolean firstSelected) {
        // Each tab switch or load sets the selection to position 0 before the new list is handed
        // over.
        adapter.setSelectedPosition(0);
        if (firstSelected) {
            adapter.setList(firstTabItems);
        } else {
            adapter.setList(secondTabItems);
        }
    }

    public void setVideoId(String vid) {
        this.videoId = vid;
    }

    public void setAnchorName(String anchor) {
        this.anchorName = anchor;
    }
}
