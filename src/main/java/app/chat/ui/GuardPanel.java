/*
 * Builds and drives a bottom-anchored dialog that shows guard tiers for the current video's
 * anchor, lets the user pick a tier and buy it, and lists existing guards and opened users in a
 * paged pull-to-load list. showDialog inflates the layout once and registers on the EventBus. It
 * then runs bindViews, initLists, updateTabs and updateLevelUi in that order, because each step
 * uses views or lists the step before it set up. The options entity supplied through setOptions or
 * fetched by loadOptions is shared state that price binding, the level UI and buying all read.
 * Network list results flow through showGuardList into cached per-tab lists and the shownGuards
 * list the adapter renders, while isAnchorView switches between a tabbed list layout and a tier
 * panel with a buy button.
 */
package app.chat.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GuardListAdapter;
import app.adapter.GuardOptionAdapter;
import app.adapter.GuardPrivilegeAdapter;
import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.api.RequestUtil;
import app.util.ActivityLauncher;
import app.util.DateTimeUtil;
import app.util.DialogHelper;
import app.util.ImageLoader2;
import app.util.ToastUtils;
import app.util.callback.ResultCallback;

import com.valvivio.video.R;
import com.valvivio.video.activity.GuardLevelIntroActivity;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.activity_new.GuardImageActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.guard.GuardPrivilegeEntity;
import com.valvivio.video.bean.pay.BuyGuardResultEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view.PileLayout;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the single click listener for every clickable view wired in bindViews; onClick
 * dispatches on the view id.
 */
public class GuardPanel implements View.OnClickListener, View.OnLongClickListener {

    private PlayerActivity activity;
    private ImageView defaultImage;
    private TextView tvImageHint;
    private TextView tvTabGuards;
    private TextView tvTabUsers;
    private TextView tvOpenedCount;
    private PullToLoadView pullLoadView;
    private TextView btnBuy;
    private TextView tvGuardTitle;
    private GuardListAdapter guardListAdapter;
    /**
     * The list handed to GuardListAdapter; initLists creates it together with the adapter, and
     * after that it is cleared and refilled rather than replaced.
     */
    private List<GuardListEntityArray.GuardEntity> shownGuards;
    /**
     * Cache of the guards tab (type 1) rows, so switching back to that tab can show them before
     * the reload returns.
     */
    private List<GuardListEntityArray.GuardEntity> guardList;
    /**
     * Cache of the opened-users tab (type 2) rows, filled from the users part of the guard list
     * response.
     */
    private List<GuardListEntityArray.GuardEntity> usersList;
    /**
     * Must be set before showDialog, because bindViews ends in bindLevelPrices, which reads its
     * list unconditionally.
     */
    private GuardOptionsEntity optionsEntity;
    private ViewGroup panelTop;
    private ImageView anchorAvatar;
    private TextView tvAnchorName;
    private TextView tvPeopleCount;
    private ImageView closeIcon;
    private ViewGroup levelOneLayout;
    private ViewGroup levelTwoLayout;
    private ViewGroup levelThreeLayout;
    private ImageView levelMaxBadge;
    private TextView tvLevel1Name;
    private TextView tvLevel2Name;
    private TextView tvLevel3Name;
    private TextView tvLevel1Price;
    private TextView tvLevel2Price;
    private TextView tvLevel3Price;
    private TextView tvLevel;
    private TextView tvUpgradeTips;
    private View introButton;
    private PileLayout pileLayout;
    private ConstraintLayout guardPanelLayout;
    private ImageView expandIcon;
    private ProgressBar progressBar;
    private TextView btnGuardImage;
    private RecyclerView privilegeList;
    private RecyclerView rankList;
    private GuardPrivilegeAdapter privilegeAdapter;
    private GuardOptionAdapter rankAdapter;
    /**
     * Tier list taken from optionsEntity and indexed by selectedLevel; the first three entries
     * feed the three level layouts.
     */
    private List<GuardOptionsEntity.GuardOption> options;
    private List<GuardOptionsEntity.GuardOption> rankOptions;
    private List<GuardPrivilegeEntity> privileges;
    /**
     * Zero-based tier index, 0 to 2, matching level_one, level_two and level_three; updateLevelUi
     * ignores values at or beyond options.size().
     */
    private int selectedLevel = 0;
    /**
     * Offset sent to getAnchorGuardList; it steps by the page size of 20 and is reset to 0 on a
     * non-paged load.
     */
    private int pageIndex = 0;
    /**
     * 1 selects the guards tab and 2 the users tab; network callbacks check it so a late result
     * for the other tab does not overwrite the visible rows.
     */
    private int listType = 1;
    private VideoEntity video;
    private GuardDialog dialog;
    private View dialogView;
    private String anchorName;
    private String avatarUrl;
    private boolean isAnchorView;

    public GuardPanel(PlayerActivity activity, VideoEntity video, boolean isAnchorView) {
        this.activity = activity;
        this.video = video;
        this.isAnchorView = isAnchorView;
    }

    /**
     * Runs after dialog.show() on every showDialog, setting the window width to the display width
     * in pixels and pinning it to the bottom edge.
     */
    private void applyDialogWindow() {
        Window window = dialog.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * Restyles the two tabs and copies the matching cached list into shownGuards, so the list
     * switches at once and the reload that onClick starts next then replaces the rows.
     */
    private void updateTabs() {
        if (listType == 1) {
            tvTabGuards.setSelected(true);
            tvTabGuards.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            tvTabGuards.setTypeface(Typeface.DEFAULT_BOLD);
            tvTabUsers.setTypeface(Typeface.DEFAULT);
            tvTabUsers.setTextColor(activity.getResources().getColor(R.color.color383838));
            tvTabUsers.setSelected(false);
            shownGuards.clear();
            shownGuards.addAll(guardList);
            guardListAdapter.notifyDataSetChanged();
        } else {
            tvTabGuards.setSelected(false);
            tvTabUsers.setSelected(true);
            tvTabGuards.setTextColor(activity.getResources().getColor(R.color.color383838));
            tvTabGuards.setTypeface(Typeface.DEFAULT);
            tvTabUsers.setTypeface(Typeface.DEFAULT_BOLD);
            tvTabUsers.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            shownGuards.clear();
            shownGuards.addAll(usersList);
            guardListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The expand icon and the close controls toggle the top tier panel and the bottom list
            // sheet into opposite visibility, so only one of them shows at a time.
            case R.id.ivPanelToList:
                panelTop.setVisibility(View.VISIBLE);
                guardPanelLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.close_icon:
            case R.id.click_to_close:
                panelTop.setVisibility(View.INVISIBLE);
                guardPanelLayout.setVisibility(View.VISIBLE);
                break;
            // Each level layout sets selectedLevel to its options index and redraws the price
            // highlight, privileges and buy button for that tier.
            case R.id.level_one_layout:
                selectedLevel = 0;
                updateLevelUi();
                break;
            case R.id.level_two_layout:
                selectedLevel = 1;
                updateLevelUi();
                break;
            case R.id.level_three_layout:
                selectedLevel = 2;
                updateLevelUi();
                break;
            case R.id.intro_button:
                activity.startActivity(new Intent(activity, GuardLevelIntroActivity.class));
                break;
            case R.id.btn_guard_image:
                // Does nothing when the activity has no video entity, since the anchor name extra
                // comes from it.
                if (activity.videoEntity == null) {
                    return;
                }
                Intent intent = new Intent(activity, GuardImageActivity.class);
                intent.putExtra("anchor_name", activity.videoEntity.getName());
                activity.startActivity(intent);
                break;
            case R.id.btn_guard:
                buyGuard();
                break;
            // A tap on the tab already selected is ignored; otherwise listType is set before
            // updateTabs so the correct cache is copied, then the first page is fetched.
            case R.id.group_tabs_0:
                if (tvTabGuards.isSelected()) {
                    return;
                }
                tvTabGuards.setSelected(true);
                tvTabUsers.setSelected(false);
                listType = 1;
                updateTabs();
                loadGuards(false);
                break;
            case R.id.group_tabs_1:
                if (tvTabUsers.isSelected()) {
                    return;
                }
                tvTabGuards.setSelected(false);
                tvTabUsers.setSelected(true);
                listType = 2;
                updateTabs();
                loadUsers(false);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Delivered on the main thread; for messages whose what equals 43 it refetches options,
     * passing -1 as guard id and level, which loadOptions forwards to activity.updateUserGuard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage event) {
        if (event.getWhat() == 43) {
            loadOptions(-1, -1);
        }
    }

    /**
     * Rebuilds every list and adapter from scratch each call, which showDialog and refresh both
     * rely on; rank logos are pushed to pileLayout reversed because it draws right to left, so
     * ranks A, B, C give urls C, B, A.
     */
    private void initLists() {
        shownGuards = new ArrayList<GuardListEntityArray.GuardEntity>();
        guardList = new ArrayList<GuardListEntityArray.GuardEntity>();
        usersList = new ArrayList<GuardListEntityArray.GuardEntity>();
        privileges = new ArrayList<GuardPrivilegeEntity>();
        rankOptions = new ArrayList<GuardOptionsEntity.GuardOption>();
        if (optionsEntity != null && optionsEntity.getGuardian_rank() != null) {
            rankOptions.clear();
            rankOptions.addAll(optionsEntity.getGuardian_rank());

            List<String> list = new ArrayList<String>();
            for (int i = 0; i < rankOptions.size(); i++) {
                list.add(rankOptions.get(i).getLogourl());
            }
            Collections.reverse(list);
            if (list.size() > 0) {
                pileLayout.setRightToLeft(true);
                pileLayout.setItemBorder(R.color.bg_ffffff_round_24, 24, 24);
                pileLayout.setUrls(list);
            }
        }

        tvAnchorName.setText(anchorName);
        ImageLoader2.loadAvatar(activity, anchorAvatar, avatarUrl);

        // Four base privileges; index 2 is the entry updateLevelUi relabels per tier, and a fifth
        // entry is appended only for the top tier.
        privileges.add(new GuardPrivilegeEntity(R.string.guard_privilege1, R.drawable.ic_guard_privilege1));
        privileges.add(new GuardPrivilegeEntity(R.string.guard_privilege2, R.drawable.ic_guard_privilege2));
        privileges.add(new GuardPrivilegeEntity(R.string.guard_c, R.drawable.ic_guard_privilege3));
        privileges.add(new GuardPrivilegeEntity(R.string.guard_privilege4, R.drawable.ic_guard_privilege4));

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rankList.setLayoutManager(layoutManager);
        rankAdapter = new GuardOptionAdapter(activity, rankOptions);
        rankList.setAdapter(rankAdapter);

        LinearLayoutManager rankLayoutManager = new LinearLayoutManager(activity);
        rankLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        privilegeAdapter = new GuardPrivilegeAdapter(activity, privileges);
        privilegeList.setLayoutManager(rankLayoutManager);
        privilegeList.setAdapter(privilegeAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullLoadView.getRecyclerView().setLayoutManager(linearLayoutManager);
        // The adapter reports a count through this callback, which rewrites the users tab label in
        // the same format loadUsers uses.
        guardListAdapter = new GuardListAdapter(activity, shownGuards, isAnchorView, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                tvTabUsers.setText(activity.getResources().getString(R.string.guard_opened_users_count, result));
            }
        });
        pullLoadView.getRecyclerView().setAdapter(guardListAdapter);
        pullLoadView.initLoad();
        pullLoadView.setLoadMoreEnabled(true);
        // Pull callbacks route to the loader of the active tab; loadUsers takes no offset and
        // turns load-more off, so only the guards tab pages further.
        pullLoadView.setPullCallback(new PullCallback() {

            @Override
            public void onLoadMore() {
                if (listType == 1) {
                    loadGuards(true);
                } else {
                    loadUsers(true);
                }
            }

            /**
             * 刷新
             */
            @Override
            public void onRefresh() {
                if (listType == 1) {
                    loadGuards(false);
                } else {
                    loadUsers(false);
                }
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
        // Fetches the first page for the current tab straight away so the list is not empty when
        // the dialog opens.
        if (listType == 1) {
            loadGuards(false);
        } else {
            loadUsers(false);
        }
        // The anchor view also fetches users so the users tab label gets its count from loadUsers'
        // onSuccess even while the guards tab is shown.
        if (isAnchorView) {
            loadUsers(false);
        }
    }

    /**
     * Looks up every view from dialogView, so it must run after showDialog has inflated it;
     * because showDialog calls it on each show, listeners are set again on the same views.
     */
    private void bindViews() {
        panelTop = dialogView.findViewById(R.id.palne_top);
        anchorAvatar = dialogView.findViewById(R.id.iv_guard_avatar);
        tvAnchorName = dialogView.findViewById(R.id.tv_guard_name);
        tvPeopleCount = dialogView.findViewById(R.id.tv_people_count);
        closeIcon = dialogView.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(this);

        levelOneLayout = dialogView.findViewById(R.id.level_one_layout);
        levelMaxBadge = dialogView.findViewById(R.id.iv_level_max_badge);
        levelTwoLayout = dialogView.findViewById(R.id.level_two_layout);
        levelThreeLayout = dialogView.findViewById(R.id.level_three_layout);
        tvLevel1Name = dialogView.findViewById(R.id.level_one_name);
        tvLevel2Name = dialogView.findViewById(R.id.level_two_name);
        tvLevel3Name = dialogView.findViewById(R.id.level_three_name);
        tvLevel1Price = dialogView.findViewById(R.id.level_one_price);
        tvLevel2Price = dialogView.findViewById(R.id.level_two_price);
        tvLevel3Price = dialogView.findViewById(R.id.level_three_price);
        ImageView check1ImageView = dialogView.findViewById(R.id.check_one);
        ImageView check2ImageView = dialogView.findViewById(R.id.check_two);
        ImageView check3ImageView = dialogView.findViewById(R.id.check_three);
        progressBar = dialogView.findViewById(R.id.progress_bar);
        tvLevel = dialogView.findViewById(R.id.tv_level);
        tvUpgradeTips = dialogView.findViewById(R.id.tv_bottom_tips);
        introButton = dialogView.findViewById(R.id.intro_button);
        View clickClose = dialogView.findViewById(R.id.click_to_close);
        btnGuardImage = dialogView.findViewById(R.id.btn_guard_image);

        levelOneLayout.setOnClickListener(this);
        levelTwoLayout.setOnClickListener(this);
        levelThreeLayout.setOnClickListener(this);
        introButton.setOnClickListener(this);
        clickClose.setOnClickListener(this);
        btnGuardImage.setOnClickListener(this);
        tvGuardTitle = dialogView.findViewById(R.id.title_tv);
        btnBuy = dialogView.findViewById(R.id.btn_guard);
        btnBuy.setOnClickListener(this);
        defaultImage = dialogView.findViewById(R.id.default_image_iv);
        tvImageHint = dialogView.findViewById(R.id.tv_image_hint);

        guardPanelLayout = dialogView.findViewById(R.id.layout_bottom_sheet);
        expandIcon = dialogView.findViewById(R.id.ivPanelToList);
        expandIcon.setOnClickListener(this);
        pullLoadView = dialogView.findViewById(R.id.pull_load_view);
        privilegeList = dialogView.findViewById(R.id.privilege_list);
        rankList = dialogView.findViewById(R.id.rank_list);
        tvTabGuards = dialogView.findViewById(R.id.group_tabs_0);
        tvTabUsers = dialogView.findViewById(R.id.group_tabs_1);
        tvOpenedCount = dialogView.findViewById(R.id.tv_opened_count);
        pileLayout = dialogView.findViewById(R.id.pile_layout);

        // Anchor mode hides the buy button and counts, shows clickable tabs and opens directly on
        // the list sheet; otherwise the tabs are hidden and the tier panel shows first, with the
        // expand icon leading to the list.
        if (isAnchorView) {
            closeIcon.setVisibility(View.VISIBLE);
            btnBuy.setVisibility(View.INVISIBLE);
            tvPeopleCount.setVisibility(View.INVISIBLE);
            tvTabUsers.setVisibility(View.VISIBLE);
            tvTabGuards.setVisibility(View.VISIBLE);
            tvOpenedCount.setVisibility(View.INVISIBLE);
            panelTop.setVisibility(View.INVISIBLE);
            expandIcon.setVisibility(View.GONE);
            guardPanelLayout.setVisibility(View.VISIBLE);
            tvTabGuards.setSelected(true);
            tvTabGuards.setOnClickListener(this);
            tvTabUsers.setOnClickListener(this);
        } else {
            btnBuy.setVisibility(View.VISIBLE);
            closeIcon.setVisibility(View.VISIBLE);
            tvPeopleCount.setVisibility(View.VISIBLE);
            tvTabUsers.setVisibility(View.INVISIBLE);
            tvTabGuards.setVisibility(View.INVISIBLE);
            panelTop.setVisibility(View.VISIBLE);
            expandIcon.setVisibility(View.VISIBLE);
            guardPanelLayout.setVisibility(View.INVISIBLE);
        }

        bindLevelPrices();
    }

    /**
     * Fills up to three price labels from the first three options; with a null or empty list it
     * returns early and the labels keep their layout text, and options past the third are ignored.
     */
    private void bindLevelPrices() {
        options = optionsEntity.getList();
        if (options == null || options.size() == 0) {
            return;
        }
        GuardOptionsEntity.GuardOption guardOption = options.get(0);
        // Only the first tier's name is replaced, and only by a non-empty title; the other two
        // names stay as the layout defines them.
        if (!TextUtils.isEmpty(guardOption.getGuardian_title())) {
            tvLevel1Name.setText(guardOption.getGuardian_title());
        }
        tvLevel1Price.setText(String.format(activity.getString(R.string.archer_yol_d), options.get(0).getMonth_guardian_ecoin()));
        if (options.size() > 1) {
            tvLevel2Price.setText(String.format(activity.getString(R.string.archer_yol_d), options.get(1).getMonth_guardian_ecoin()));
        }
        if (options.size() > 2) {
            tvLevel3Price.setText(String.format(activity.getString(R.string.archer_yol_d), options.get(2).getMonth_guardian_ecoin()));
        }
    }

    /**
     * Compares the cached coin balance from preferences, defaulting to 0, with the selected tier's
     * monthly price before any network call; a balance of 500 against a price of 1000 closes the
     * dialog and shows the recharge tip instead.
     */
    private void buyGuard() {
        long selfECoinCount = AppSysPrefs.getInstance(this.activity).getLong("key_param_asset_e_coin_account", 0L);
        if (selfECoinCount < options.get(selectedLevel).getMonth_guardian_ecoin()) {
            dismissDialog();
            DialogHelper.showRechargeTip(activity, false);
            return;
        }
        // Final so the success callback can pass the bought guard id on to loadOptions.
        final int guardId = options.get(selectedLevel).getGuardian_id();
        LiveApiClient.getInstance(this.activity).buyGuard(video.getName(), guardId, video.getVid(), new ApiCallback<BuyGuardResultEntity>() {
            @Override
            public void onSuccess(BuyGuardResultEntity result) {
                // Skips all UI work if the activity is finishing by the time the purchase returns.
                if (activity.isFinishing()) {
                    return;
                }
                // Stores the updated balances the server returns, then reloads options so prices,
                // open state and lists reflect the purchase.
                if (result != null) {
                    AppSysPrefs.getInstance(activity).putLong("key_param_asset_barley_account", result.getBarley());
                    AppSysPrefs.getInstance(activity).putLong("key_param_asset_e_coin_account", result.getEcoin());
                    loadOptions(guardId, result.getLevel());
                }
                // The toast depends on the current button label: updateLevelUi sets R.string.oppen
                // for a tier whose open_status is not 1 and a span text otherwise, so the success
                // toast shows only when that label is not R.string.oppen.
                if (!btnBuy.getText().toString().equals(activity.getString(R.string.oppen))) {
                    ToastUtils.show(activity, activity.getString(R.string.open_success));
                }

                dismissDialog();
                // Takes the tier title from options as they stand when this callback runs, using
                // the activity held in a WeakReference for the countdown dialog.
                DialogHelper.showCountdownDialog(new WeakReference<Activity>(activity), video.getNickname(), options.get(selectedLevel).getGuardian_title(), false);
            }

            @Override
            public void onFailure(String message) {
                // Uses the same button-label test to choose between the two failure messages.
                if (!btnBuy.getText().toString().equals(activity.getString(R.string.oppen))) {
                    ToastUtils.show(activity, activity.getString(R.string.open_error));
                } else {
                    ToastUtils.show(activity, activity.getString(R.string.stop_guard_error));
                }
            }

        });
    }

    /**
     * Used by setOptions while the dialog is showing; it rebinds prices and rebuilds lists and
     * adapters but does not redraw the selected level.
     */
    private void refresh() {
        bindLevelPrices();
        initLists();
    }

    /**
     * Writes opened_peoples into both count labels, once through getString format arguments and
     * once by formatting the template with String.format.
     */
    public void updateOpenedCount() {
        String guardOpen = activity.getString(R.string.guard_opened_people);
        tvPeopleCount.setText(activity.getString(R.string.guard_people, optionsEntity.getOpened_peoples()));
        tvOpenedCount.setText(String.format(guardOpen, optionsEntity.getOpened_peoples()));
    }

    /**
     * Returns without changes when there is no options entity or selectedLevel is out of range;
     * with two options and selectedLevel 2 nothing is updated.
     */
    public void updateLevelUi() {
        if (optionsEntity == null || selectedLevel >= options.size()) {
            return;
        }
        privilegeAdapter.setMode(selectedLevel + 1);
        // Acts as a flag: it becomes 1 as soon as any tier has open_status 1, which unlocks
        // editing of the guard image.
        int openedCount = 0;
        for (int i = 0; i < optionsEntity.getList().size(); i++) {
            if (optionsEntity.getList().get(i).getOpen_status() == 1) {
                openedCount = 1;
                break;
            }
        }
        if (openedCount != 0) {
            btnGuardImage.setText(R.string.edit);
            if (TextUtils.isEmpty(optionsEntity.getDefault_image_pic())) {
                defaultImage.setImageResource(R.drawable.ic_guard_image_default);
                tvImageHint.setVisibility(View.VISIBLE);
            } else {
                ImageLoader2.loadImage(activity, defaultImage, optionsEntity.getDefault_image_pic());
                tvImageHint.setVisibility(View.GONE);
            }
        } else {
            btnGuardImage.setText(R.string.guard_image_lock);
            tvImageHint.setVisibility(View.VISIBLE);
        }

        // All six tier labels are reset to the neutral color first, so only the selected tier ends
        // up highlighted.
        tvLevel1Name.setTextColor(activity.getResources().getColor(R.color.color383838));
        tvLevel1Price.setTextColor(activity.getResources().getColor(R.color.color383838));
        tvLevel2Name.setTextColor(activity.getResources().getColor(R.color.color383838));
        tvLevel2Price.setTextColor(activity.getResources().getColor(R.color.color383838));
        tvLevel3Name.setTextColor(activity.getResources().getColor(R.color.color383838));
        tvLevel3Price.setTextColor(activity.getResources().getColor(R.color.color383838));

        // The size checks keep at most one fifth privilege: choosing index 2 grows the list from 4
        // to 5, and a later choice of 0 or 1 removes index 4 again.
        if (selectedLevel == 0) {
            tvGuardTitle.setText(R.string.guard_c);
            privileges.get(2).setStringRes(R.string.guard_c);
            if (privileges.size() == 5) {
                privileges.remove(4);
            }
            tvLevel1Name.setTextColor(activity.getResources().getColor(R.color.color33));
            tvLevel1Price.setTextColor(activity.getResources().getColor(R.color.color33));
        } else if (selectedLevel == 1) {
            tvGuardTitle.setText(R.string.guard_b);
            privileges.get(2).setStringRes(R.string.guard_b);
            if (privileges.size() == 5) {
                privileges.remove(4);
            }
            tvLevel2Name.setTextColor(activity.getResources().getColor(R.color.color33));
            tvLevel2Price.setTextColor(activity.getResources().getColor(R.color.color33));
        } else {
            tvGuardTitle.setText(R.string.guard_b);
            privileges.get(2).setStringRes(R.string.guard_b);
            if (privileges.size() <= 4) {
                privileges.add(new GuardPrivilegeEntity(R.string.guard_privilege5, R.drawable.ic_guard_privilege5));
            }
            tvLevel3Name.setTextColor(activity.getResources().getColor(R.color.color33));
            tvLevel3Price.setTextColor(activity.getResources().getColor(R.color.color33));
        }
        privilegeAdapter.notifyDataSetChanged();

        // The selected option drives the max-level badge, the progress bar, the level number and
        // the upgrade tip text.
        GuardOptionsEntity.GuardOption option = options.get(selectedLevel);
        if (option.isIs_level_max()) {
            levelMaxBadge.setVisibility(View.VISIBLE);
        } else {
            levelMaxBadge.setVisibility(View.GONE);
        }
        progressBar.setProgress(option.getUpgrade_progress());
        tvLevel.setText(option.getGuardian_level() + "");
        tvUpgradeTips.setText(option.getUpgrade_tips());
        // An opened tier shows the opened label with its expiry date in parentheses; any other
        // tier shows the bold R.string.oppen label, which buyGuard's callbacks compare against
        // later.
        if (option.getOpen_status() == 1) {
            String expireTime = "(" + DateTimeUtil.formatChineseDate(activity, option.getExpire_time()) + ")";
            btnBuy.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ActivityLauncher.setSpanText(activity, btnBuy, activity.getString(R.string.opened), expireTime, com.prirara.commonlibrary.R.color.white,
                    com.prirara.commonlibrary.R.color.white, 1, 0);
        } else {
            btnBuy.setText(R.string.oppen);
            btnBuy.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        updateOpenedCount();
    }

    /**
     * The dialog and its view are created only once; later calls reuse them until clearDialog
     * drops the instance.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new GuardDialog(activity);
            dialogView = ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_guard, null, false);
            // A minimum width wider than any screen makes the content stretch to the full width
            // the window allows.
            dialogView.setMinimumWidth(10000);
            dialog.setContentView(dialogView);
        }
        dialog.show();
        // Unregisters from the EventBus on dismiss so events stop reaching this panel while it is
        // hidden; any exception is only printed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    if (EventBus.getDefault().isRegistered(GuardPanel.this))
                        EventBus.getDefault().unregister(GuardPanel.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // EventBus throws when an already registered subscriber registers again, so it unregisters
        // first before registering once more.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        // Order matters: window sizing after show, views before lists, and lists and adapters
        // before updateTabs and updateLevelUi use them.
        applyDialogWindow();
        bindViews();
        initLists();
        updateTabs();
        updateLevelUi();
    }

    /**
     * Fetches opened users in a single unpaged request and turns load-more off; rows are shown
     * only if the users tab is still active, but the tab label count is always updated.
     */
    private void loadUsers(final boolean loadMore) {
        pullLoadView.setLoadMoreEnabled(false);
        LiveApiClient.getInstance(activity).getGuardList(new ApiCallback<GuardListEntityArray>() {
            @Override
            public void onSuccess(GuardListEntityArray result) {
                if (listType == 2) {
                    showGuardList(loadMore, 2, result);
                }
                tvTabUsers.setText(activity.getResources().getString(R.string.guard_opened_users_count, result.getCount()));
            }

            @Override
            public void onFailure(String message) {
                RequestUtil.showNetworkError(message);
            }
        });
    }


    /**
     * Dismisses only a showing dialog and keeps the instance, so the next showDialog reuses it and
     * its inflated view.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Drops the dialog so the next showDialog builds a new one and inflates the layout again.
     */
    public void clearDialog() {
        dialog = null;
    }

    /**
     * Offsets go 0, 20, 40 as pages load and return to 0 on a refresh or first load.
     */
    private void loadGuards(final boolean loadMore) {
        // pages of 20 guards
        if (loadMore) {
            pageIndex += 20;
        } else {
            pageIndex = 0;
        }
        pullLoadView.setLoadMoreEnabled(true);
        LiveApiClient.getInstance(activity).getAnchorGuardList(video.getName(), pageIndex, 20, new ApiCallback<GuardListEntityArray>() {
            @Override
            public void onSuccess(GuardListEntityArray result) {
                // Rows are applied only while the guards tab is active, but the total always
                // updates optionsEntity and both count labels.
                if (listType == 1) {
                    showGuardList(loadMore, 1, result);
                }
                if (result != null) {
                    optionsEntity.setOpened_peoples(result.getTotal());
                    tvTabGuards.setText(activity.getResources().getString(R.string.wear_a_total_s, result.getTotal()));
                    updateOpenedCount();
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure it only stops the pull or load indicator.
                pullLoadView.setComplete();
            }
        });
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    /**
     * Hides the empty view first, then returns if the activity is finishing or there is no result.
     */
    private void showGuardList(boolean loadMore, int type, GuardListEntityArray result) {
        pullLoadView.getEmptyView().hide();
        if (activity.isFinishing()) {
            return;
        }
        if (result == null) {
            return;
        }
        // A non-paged load clears both the visible rows and that type's cache, while a paged load
        // appends; each row is tagged with its type before it is added.
        if (!loadMore) {
            shownGuards.clear();
        }
        if (type == 1) {
            if (!loadMore) {
                guardList.clear();
            }
            guardList.addAll(result.getList());
            for (GuardListEntityArray.GuardEntity guardEntity : result.getList()) {
                guardEntity.setType(type);
                shownGuards.add(guardEntity);
            }
            // An empty visible list after merging shows the empty state with a type-specific icon
            // and title, as happens when a refresh returns no guards.
            if (shownGuards.size() == 0) {
                pullLoadView.getEmptyView().showEmpty();
                pullLoadView.getEmptyView().setEmptyIcon(R.drawable.ic_dialog_no_guard);
                pullLoadView.getEmptyView().setTitle(activity.getResources().getString(R.string.guard_not_exists));
            }
        } else {
            if (!loadMore) {
                usersList.clear();
            }
            usersList.addAll(result.getUsers());
            for (GuardListEntityArray.GuardEntity guardEntity : result.getUsers()) {
                guardEntity.setType(type);
                shownGuards.add(guardEntity);
            }
            if (shownGuards.size() == 0) {
                pullLoadView.getEmptyView().showEmpty();
                pullLoadView.getEmptyView().setEmptyIcon(R.drawable.ic_fans_dialog_no_fans);
                pullLoadView.getEmptyView().setTitle(activity.getResources().getString(R.string.guard_no_open_users));
            }
        }
        guardListAdapter.notifyDataSetChanged();
        pullLoadView.setComplete();
    }

    /**
     * Fetches tier options, then reloads both lists, reports the guard id and level to the
     * activity and redraws the level UI; failures are ignored.
     */
    public void loadOptions(final int guardId, final int level) {
        LiveApiClient.getInstance(activity).getGuardOptions(video.getName(), new ApiCallback<GuardOptionsEntity>() {
            @Override
            public void onSuccess(GuardOptionsEntity result) {
                if (activity.isFinishing()) {
                    return;
                }
                if (result == null) {
                    return;
                }
                // Copies only the opened count, tier list and default image into the existing
                // entity, so other fields such as the guardian rank list are kept.
                if (optionsEntity == null) {
                    optionsEntity = new GuardOptionsEntity();
                }
                optionsEntity.setOpened_peoples(result.getOpened_peoples());
                optionsEntity.setList(result.getList());
                optionsEntity.setDefault_image_pic(result.getDefault_image_pic());
                options = optionsEntity.getList();
                // Publishes the same entity to the activity so it shares the updated options.
                activity.guardOptions = optionsEntity;

                loadGuards(false);
                loadUsers(false);
                activity.updateUserGuard(AppSysPrefs.getInstance(activity).getName(), guardId, level);

                updateLevelUi();
            }

            @Override
            public void onError(String showMessage) {
                super.onError(showMessage);
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Sets the tier index from outside and redraws; an index at or beyond options.size() leaves
     * the UI unchanged.
     */
    public void selectLevel(int levelIndex) {
        selectedLevel = levelIndex;
        updateLevelUi();
    }

    /**
     * While the dialog is showing the change is applied through refresh; otherwise it takes effect
     * on the next showDialog.
     */
    public void setOptions(GuardOptionsEntity options) {
        this.optionsEntity = options;
        if (dialog != null && dialog.isShowing()) {
            refresh();
        }
    }

    public void setAvatarUrl(String avatar) {
        this.avatarUrl = avatar;
    }

    /**
     * Transparent dialog pinned to the bottom at full width and wrap-content height, and cancelled
     * by a touch outside it.
     */
    public class GuardDialog extends Dialog {

        public GuardDialog(Context context) {
            super(context, R.style.Dialog_Transparent);
            setupWindow();
        }

        private void setupWindow() {
            // requestWindowFeature has to run before setContentView, which is why it is done in
            // the constructor before showDialog sets the content.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            onWindowAttributesChanged(lp);

            setCanceledOnTouchOutside(true);
        }

    }
}
