/*
 * Shows a full-screen, cancellable dialog listing rice-roll contributors for the user named
 * userName, with three tabs that each request a different ranking from LiveApiClient. The
 * constructor binds the views and click handlers, then loads tab 0. Tab taps and pull-to-refresh
 * reload through loadRankData. Its callback refills the shared users list, numbers the entries
 * with assignRanks, fills the personal-rank panel through bindRankInfo and toggles the empty view
 * through onDataLoaded. The dismissed flag, set in dismiss, lets late error callbacks skip
 * touching the views.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.RankUserAdapter;
import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.api.RequestUtil;
import app.util.ActivityLauncher;

import com.prirara.commonlibrary.R;
import com.prirara.ymlive.activity.MagicPersonalInformationActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.bean.user.RiceRollContributorEntityArray;
import com.valvivio.video.view.EmptyView;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class RiceRollRankDialog extends Dialog {

    /**
     * Backing list shared with RankUserAdapter; it is cleared and refilled in place on each
     * successful load, so the adapter keeps the same reference.
     */
    private List<RankUserEntity> users = new ArrayList<>();
    private Context context;

    private PullToLoadView listView;

    private RankUserAdapter adapter;

    private TextView noRankText;
    private TextView rankDescText;
    private TextView thirdTab;
    private TextView secondTab;
    private TextView firstTab;

    private TextView riceRollText;

    private View thirdIndicator;
    private View secondIndicator;
    private View firstIndicator;
    // 关闭按钮
    private View closeButton;

    private View closeButtonTop;

    private View myRankLayout;

    /**
     * Index of the selected tab (0, 1 or 2); starts at 0 and is what pull-to-refresh reloads.
     */
    private int currentTab = 0;
    private String userName;
    /**
     * When true and userName is the signed-in user, taps on list rows open nothing.
     */
    private boolean selfMode = false;
    private boolean profileClickDisabled = false;
    // 是否已经取消 dialog 了
    private boolean dismissed = false;

    /**
     * position picks the close button: 0 shows back_btn, and any other value shows back_btn_top.
     * profileClickDisabled stops every row tap from opening a profile.
     */
    public RiceRollRankDialog(@NonNull Context context, String userName, int position, boolean selfMode, boolean profileClickDisabled) {
        super(context, R.style.LXUserInformationV2Dialog);
        this.context = context;
        setContentView(R.layout.rice_roll_rank_dialog);
        closeButton = (View) findViewById(R.id.back_btn);
        closeButtonTop = (View) findViewById(R.id.back_btn_top);

        firstTab = (TextView) findViewById(R.id.all_rank);
        secondTab = (TextView) findViewById(R.id.week_rank);
        thirdTab = (TextView) findViewById(R.id.for_host);


        firstIndicator = (View) findViewById(R.id.all_indicator);
        secondIndicator = (View) findViewById(R.id.week_indicator);
        thirdIndicator = (View) findViewById(R.id.host_indicator);
        listView = (PullToLoadView) findViewById(R.id.contributionList);

        myRankLayout = findViewById(R.id.my_rank_layout);
        noRankText=findViewById(R.id.no_rank);
        rankDescText=findViewById(R.id.rank_desc);
        riceRollText=findViewById(R.id.rice_roll_text);



        closeButtonTop.setOnClickListener(this::onClick);
        closeButton.setOnClickListener(this::onClick);
        findViewById(R.id.all_rank_layout).setOnClickListener(this::onClick);
        findViewById(R.id.week_rank_layout).setOnClickListener(this::onClick);
        findViewById(R.id.for_host_layout).setOnClickListener(this::onClick);

        // Stretches the window to fill the screen in both directions; this is skipped when there
        // is no window.
        Window window = getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.DialogAnimation);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        this.userName = userName;
        this.selfMode = selfMode;
        this.profileClickDisabled = profileClickDisabled;
        if (position == 0) {
            closeButton.setVisibility(View.VISIBLE);
            closeButtonTop.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.GONE);
            closeButtonTop.setVisibility(View.VISIBLE);
        }

        adapter = new RankUserAdapter(context, users);
        // Opens a row's profile only when all of these hold: the row has a non-empty name, profile
        // clicks are enabled, the viewer is not on their own list in selfMode, list_stealth is 0,
        // and the row is not the signed-in user.
        adapter.setOnItemClickListener((v, position1) -> {
            RankUserEntity user = users.get(position1);
            if (null != user && !TextUtils.isEmpty(user.getName())) {
                // 如果传进来 profileClickDisabled 设置成禁用, 那么不能响应点击事件
                if (profileClickDisabled) {
                    return;
                }

                // 如果是自己的榜单且处于 selfMode, 不响应点击
                if (userName != null && userName.equals(YZBApplication.getCurrentUser().getName()) && this.selfMode) {
                    return;
                }

                if (!TextUtils.isEmpty(user.getName())&&user.getList_stealth() == 0 && !user.getName().equals(YZBApplication.getCurrentUser().getName())){
                   MagicPersonalInformationActivity.start(context, user.getName());
                }
            }
        });

        listView.getRecyclerView().setLayoutManager(new LinearLayoutManager(context));
        listView.getRecyclerView().setAdapter(adapter);
        // Only pull-to-refresh is used, since one request returns the whole list.
        listView.setLoadMoreEnabled(false);
        listView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                // A refresh reloads whichever tab is currently selected.
                loadRankData(currentTab);
            }

            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public boolean isPullDisabled() {
                return false;
            }
        });

        // Initial load for tab 0, the default currentTab.
        loadRankData(currentTab);
    }

    /**
     * Same as the main constructor with profile clicks allowed.
     */
    public RiceRollRankDialog(@NonNull Context context, String userName, int position, boolean selfMode) {
        this(context, userName, position, selfMode, false);
    }

    @Override
    public void dismiss() {
        // Set before super.dismiss so that an error callback arriving later sees it and leaves the
        // views alone.
        dismissed = true;
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Routes back presses through dismiss so the dismissed flag is set on this path too.
        dismiss();
    }

    /**
     * Handles the two close buttons and the three tab layouts; each id is checked on its own, and
     * an id matching none of them does nothing.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn||v.getId()== R.id.back_btn_top) {
            dismiss();
        }

        if (v.getId() == R.id.all_rank_layout) {
            selectTab(0);

        }

        if (v.getId() == R.id.week_rank_layout) {
            selectTab(1);

        }

        if (v.getId() == R.id.for_host_layout) {
            selectTab(2);
        }
    }

    private void selectTab(int position) {
        // Re-tapping the active tab does not reload. Since currentTab starts at 0, tapping the
        // first tab before any other tab has no effect.
        if (position == currentTab) {
            return;
        }
        currentTab = position;
        // Highlights exactly one tab and its indicator, then loads that tab's ranking.
        if (position == 0) {
            setTabSelected(firstTab, firstIndicator, true);
            setTabSelected(secondTab, secondIndicator, false);
            setTabSelected(thirdTab, thirdIndicator, false);
        } else if (1 == position) {
            setTabSelected(firstTab, firstIndicator, false);
            setTabSelected(secondTab, secondIndicator, true);
            setTabSelected(thirdTab, thirdIndicator, false);
        } else if (2 == position) {
            setTabSelected(firstTab, firstIndicator, false);
            setTabSelected(secondTab, secondIndicator, false);
            setTabSelected(thirdTab, thirdIndicator, true);
        }
        loadRankData(currentTab);
    }

    private void setTabSelected(TextView textView, View view, boolean selected) {

        if (selected) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryText));
            view.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // INVISIBLE, unlike GONE, keeps the indicator's space in the layout.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 按列表顺序设置名次
     */

    private void assignRanks() {
        // Ranks are 1-based positions in server order: with three users, the ranks become 1, 2 and
        // 3.
        if (users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                RankUserEntity user = users.get(i);
                user.setRank(i + 1);
            }
        }
    }

    private void loadRankData(int type) {
        // Maps the tab index to the request's type string: tab 0 sends "1", tab 1 sends "2" and
        // tab 2 sends "0".
        String referType = "";
        if (type == 0) {
            referType = "1";
        } else if (1 == type) {
            referType = "2";
        } else if (2 == type) {
            referType = "0";
        }
        // Requests 20 entries, or 100 when userName equals the signed-in user's name; a null
        // userName keeps 20.
        int size = 20;
        if (userName != null && userName.equals(YZBApplication.getCurrentUser().getName())) {
            size = 100;
        }

        // The offset is always 0, so each load replaces the list rather than appending to it.
        LiveApiClient.getInstance(getContext()).getRiceRollContributorsByType(userName, referType, 0, size, new ApiCallback<RiceRollContributorEntityArray>() {
            @Override
            public void onSuccess(RiceRollContributorEntityArray riceRollContributorEntityArray) {
                // A null response keeps the previous rows but hides the personal-rank panel.
                if (riceRollContributorEntityArray != null) {
                    users.clear();
                    users.addAll(riceRollContributorEntityArray.getUsers());
                    assignRanks();
                    bindRankInfo(riceRollContributorEntityArray);
                } else {
                    myRankLayout.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                int followingCount = 0;
                if (riceRollContributorEntityArray != null) {
                    followingCount = riceRollContributorEntityArray.getCount();
                }
                // The empty view is then decided from the adapter's current item count.
                onDataLoaded(followingCount);
                listView.setLoadMoreEnabled(false);
                listView.setComplete();
            }

            @Override
            public void onError(String msg) {
                // Only the view updates below are skipped after dismissal.
                super.onError(msg);
                // 页面已经退出了，就不再展示 错误了
                if (dismissed) {
                    return;
                }
                myRankLayout.setVisibility(View.GONE);
                onDataLoaded(0);
            }

            @Override
            public void onFailure(String e) {
                // The network error is shown even if the dialog was already dismissed; only the
                // view updates are skipped.
                RequestUtil.showNetworkError(e);
                // 页面已经退出了，就不再展示 错误了
                if (dismissed) {
                    return;
                }
                myRankLayout.setVisibility(View.GONE);
                onDataLoaded(0);
            }
        });
    }

    private void bindRankInfo(RiceRollContributorEntityArray riceRollContributorEntityArray) {
        // The personal-rank panel is hidden when viewing one's own list; otherwise it is shown and
        // filled from the response's index fields.
        if (!TextUtils.isEmpty(userName) && userName.equals(YZBApplication.getCurrentUser().getName())) {
            myRankLayout.setVisibility(View.GONE);
            return;
        }

            if ((!TextUtils.isEmpty(userName) && userName.equals(YZBApplication.getCurrentUser().getName()))) {
                myRankLayout.setVisibility(View.GONE);
                return;
            }else {myRankLayout.setVisibility(View.VISIBLE);
            }

            // Puts the response's index_riceroll value into the rice_roll_my_gift_tip format
            // string.
            riceRollText.setText(String.format(context.getString(R.string.rice_roll_my_gift_tip),riceRollContributorEntityArray.getIndex_riceroll()));

            // A positive index means the viewer is on the list, so the description and rice-roll
            // amount are shown. Otherwise only the no-rank text is shown, and it reuses
            // index_desc.
            if(riceRollContributorEntityArray.getIndex()>0){
                noRankText.setVisibility(View.GONE);
                rankDescText.setVisibility(View.VISIBLE);
                riceRollText.setVisibility(View.VISIBLE);

                String indexDesc=riceRollContributorEntityArray.getIndex_desc();

                // When extractHighlight finds a highlight part in the description,
                // setHighlightText colours it color_FFDB41 on white text; otherwise the plain
                // description is shown in white.
                if(!TextUtils.isEmpty(ActivityLauncher.extractHighlight(indexDesc))){
                    ActivityLauncher.setHighlightText(context,rankDescText,indexDesc,R.color.white,R.color.color_FFDB41,-1);
                }else {
                    rankDescText.setText(indexDesc);
                    rankDescText.setTextColor(context.getResources().getColor(R.color.white));

                }

            }else {//没有上榜
                noRankText.setVisibility(View.VISIBLE);
                rankDescText.setVisibility(View.GONE);
                riceRollText.setVisibility(View.GONE);
                noRankText.setText(riceRollContributorEntityArray.getIndex_desc());

            }
    }


    /**
     * Stops the refresh indicator, then shows or hides the empty view; does nothing when the list
     * view is absent.
     */
    protected void onDataLoaded(int followingCount) {
        if (listView == null) {
            return;
        }
        listView.setComplete();
        updateEmptyView();
    }

    protected void updateEmptyView() {
        EmptyView emptyView = listView.getEmptyView();
        if (emptyView == null) {
            return;
        }
        // The empty state shows when the list has no adapter or zero items.
        if (listView.getRecyclerView().getAdapter() == null || listView.getRecyclerView().getAdapter().getItemCount() == 0) {
            emptyView.showEmpty();
        } else {
            emptyView.hide();
        }
    }

}
