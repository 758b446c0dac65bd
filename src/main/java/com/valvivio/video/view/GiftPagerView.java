/*
 * A FrameLayout panel for choosing and sending gifts, using backpack tools and buying noble
 * levels, which reports each send step to a host GiftActionListener. Goods come from the cached
 * list or a server-parameter call, classifyGoods sorts them into per-tab lists, and
 * selectTab/selectGoodsTab push the chosen list into a ViewPager adapter for portrait and a
 * RecyclerView adapter for landscape. sendGift checks and deducts the cached balance, then adds
 * ChatGiftEntity objects to chatGiftQueue; GiftHandler messages on the UI thread end a combo 2 s
 * after the last tap and then drain the queue one entry every 50 ms. Backpack tools and noble
 * status are fetched over HTTP into their own panels, with balances and noble level mirrored in
 * AppSysPrefs. The host must call setOnViewClickListener before any gift is sent, because the send
 * and handler paths call the listener without a null check.
 */
package com.valvivio.video.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.GoodsAdapter;
import app.adapter.GoodsAdapter2;
import app.adapter.GoodsPagerAdapter;
import app.adapter.PackageToolDelegateAdapter;
import app.adapter.PackageToolPagerAdapter;
import app.adapter.BaseDelegateAdapter;
import app.adapter.ItemHolder;
import app.api.ApiCacheHelper;
import app.api.ApiCallback;
import app.api.ApiUrls;
import app.api.LiveApiClient;
import app.api.RequestUtil;
import app.dialog.AmountInputDialog;
import app.dialog.ToolGiftDialog;
import app.fragment.VipCenterFragment;
import app.util.ActivityLauncher;
import app.util.Analytics;
import app.util.DialogHelper;
import app.util.DisplayUtils;
import app.util.LogUtils;
import app.util.ToastUtils;
import app.net.request.HttpClient;
import app.net.request.callback.JsonCallback;

import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.prirara.ymlive.activity.MagicRechargeActivity;
import com.rd.PageIndicatorView;
import com.valvivio.video.activity.PackageRecordActivity;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.activity_new.dialog.AutoHideDialog;
import com.valvivio.video.activity_new.dialog.LevelTipDialog;
import com.valvivio.video.activity_new.dialog.MessageDialog;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.OpenVipEntity;
import com.valvivio.video.bean.VipCenterBean;
import com.valvivio.video.bean.VipInfoEntity;
import com.valvivio.video.bean.gift.PackageToolArrayEntity;
import com.valvivio.video.bean.gift.PackageToolEntity;
import com.valvivio.video.bean.gift.PackageToolResult;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.serverparam.CooperationGoodsEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.serverparam.ServerParam;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.db.AppSysPrefs;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftPagerView extends FrameLayout {

    /**
     * Host callbacks, as this view calls them: onGiftSend for each combo step (count -1 when a
     * combo is flushed), onGiftQueued for entries drained from the queue and for each lucky-gift
     * tap, onGiftBatchSent for a lianSong send, onGiftSent when a lucky combo closes, onComboEnd
     * before an anitype-4 tap, onBalanceInsufficient when a balance check fails,
     * onUserNumberChanged after a renumber tool, and onGoodsSelected when the send button is
     * tapped.
     */
    public interface GiftActionListener {
        void onGoodsSelected(GoodsEntity goods);
        void onGiftSend(int count, ChatGiftEntity entity, String giftMode, int comboCount);
        void onGiftQueued(ChatGiftEntity entity, String giftMode, int comboCount);
        void onGiftBatchSent(ChatGiftEntity entity, String giftMode, int comboCount);
        void onUserNumberChanged(String newNumber);
        void onBalanceInsufficient();
        void onGiftSent(ChatGiftEntity entity, String giftMode, int comboCount);
        void onComboEnd();
    }

    /**
     * Created lazily the first time the auto-renew box is checked and reused after that, so only
     * one instance exists per panel.
     */
    private AutoHideDialog autoHideDialog;

    /**
     * Built once in showRechargeTipDialog; its confirm click runs openNobleVip for whatever level
     * is selected at the moment of the click, not at the moment the dialog was built.
     */
    private MessageDialog messageDialog;

    private AppSysPrefs db;

    /**
     * GiftHandler message codes: MSG_GO drains chatGiftQueue, MSG_CANCEL closes the running combo
     * through flushGiftQueue, and MSG_NEXT and MSG_FLUSH replay combo steps to the listener.
     */
    private static final int MSG_GO = 10;
    private static final int MSG_CANCEL = 11;
    private static final int MSG_NEXT = 12;
    private static final int MSG_FLUSH = 13;

    /**
     * MSG_DISMISS_TOOL_DETAIL hides the tool tip; MSG_SEND_LUCKY_GIFT closes a lucky-gift combo
     * once 2 s pass with no further tap.
     */
    private static final int MSG_DISMISS_TOOL_DETAIL = 15;
    private static final int MSG_SEND_LUCKY_GIFT = 16;


    private RecyclerView goodsRecycler;

    /**
     * Both adapters feed horizontal RecyclerViews, which are the visible lists in landscape; the
     * ViewPager adapters cover portrait.
     */
    private GoodsAdapter2 goodsAdapter;
    private PackageToolDelegateAdapter toolAdapterList;

    /**
     * Set only by setLandscapeMode and read each time a tab is switched to decide whether the
     * pager or the recycler is shown.
     */
    private boolean landscapeMode = false;

    ViewPager noblePager;
    List<VipCenterFragment> nobleFragments;
    List<VipCenterBean.NobleList> nobleList;
    private XTabLayout nobleTabLayout;
    TextView nobleEcoinText;
    TextView nobleRebateText;
    CheckBox autoRenewCheckBox;
    TextView autoRenewLabel;
    private TextView nobleContinueText;
    private TextView nobleEndTimeText;
    private TextView nobleActionText;
    /**
     * Assigned only in getNobleInfo's success callback; setCurrentText dereferences it, which is
     * why noble pages stay unbound until that response arrives.
     */
    private VipCenterBean nobleInfo;//贵族状态


    /**
     * 用户当前贵族等级在列表中的位置
     */
    private int currentNobleIndex;
    /**
     * viewpage选中的贵族等级
     */
    private int selectedNobleIndex;


    /**
     * All three constructors go through init, so the layout, listeners and first data loads happen
     * during construction whether the view is built in code or inflated from XML.
     */
    public GiftPagerView(Context context) {
        super(context);
        init(context);
    }

    public GiftPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only a PlayerActivity host can hide the panel this way; with any other host the call does
     * nothing.
     */
    public void closePlayerPanel() {
        if (context instanceof PlayerActivity) {
            ((PlayerActivity) context).hideGiftPager();
        }
    }

    /**
     * 混钻余额
     */
    private TextView barleyText;

    /**
     * 充值按钮
     */
    private View rechargeButtonView;

    /**
     * 商店入口
     */
    private ImageView storeImage;

    /**
     * Order matters here: views are bound first, then giftHandler and the adapters, then the
     * AppSysPrefs instance, and only then the loads, since loadGoods, selectTab and getNobleInfo
     * use all of them.
     */
    private void init(final Context context) {
        this.context = context;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout as this FrameLayout's child and
        // returns the root, so giftView is this view itself.
        View giftView = layoutInflater.inflate(2131493591, this);

        // Every clickable in the panel shares clickListener, which picks the action from the
        // clicked view's id.
        giftView.findViewById(2131296974).setOnClickListener(clickListener);
        giftView.findViewById(2131297002).setOnClickListener(clickListener);
        giftView.findViewById(2131296986).setOnClickListener(clickListener);
        giftView.findViewById(2131296626).setOnClickListener(clickListener);
        giftView.findViewById(2131296627).setOnClickListener(clickListener);
        giftView.findViewById(2131298152).setOnClickListener(clickListener);
        giftView.findViewById(2131298153).setOnClickListener(clickListener);

        luxuryTab = giftView.findViewById(2131296993);
        fancyTab = giftView.findViewById(2131296978);
        luxuryTab.setOnClickListener(clickListener);
        fancyTab.setOnClickListener(clickListener);

        showPanelView = giftView.findViewById(2131297846);
        showPanelView.setOnClickListener(clickListener);

        tabGoods = (CheckedTextView) giftView.findViewById(2131296800);
        tabBonus = (CheckedTextView) giftView.findViewById(2131296801);
        tabGift = (CheckedTextView) giftView.findViewById(2131296803);
        tabNoble = (CheckedTextView) giftView.findViewById(2131296805);
        tabOther = (CheckedTextView) giftView.findViewById(2131296802);
        useToolButton = (TextView) giftView.findViewById(2131296596);
        useToolNumberButton = (TextView) giftView.findViewById(2131296597);

        goodsListContainer = giftView.findViewById(2131298088);
        emptyGoodsView = giftView.findViewById(2131298154);
        tabContainer = giftView.findViewById(2131298082);
        giftPanel = giftView.findViewById(2131296973);
        tabPanel = giftView.findViewById(2131296985);
        emptyToolView = giftView.findViewById(2131297851);
        toolPager = (ViewPager) giftView.findViewById(2131298151);
        toolCountText = (TextView) giftView.findViewById(2131299226);
        toolDetailPanel = giftView.findViewById(2131297876);
        toolTipPanel = giftView.findViewById(2131296998);
        toolNameText = (TextView) giftView.findViewById(2131299225);
        toolTypeText = (TextView) giftView.findViewById(2131299228);
        toolDescText = (TextView) giftView.findViewById(2131299224);
        toolEndTimeText = (TextView) giftView.findViewById(2131299227);
        storeImage = (ImageView) giftView.findViewById(2131297552);

        useToolButton.setOnClickListener(clickListener);
        useToolNumberButton.setOnClickListener(clickListener);
        storeImage.setOnClickListener(clickListener);

        // The tool pager and the landscape tool list share packageToolListener, so a selection in
        // either orientation goes through selectPackageTool.
        toolPagerAdapter = new PackageToolPagerAdapter(this.context);
        toolPager.setAdapter(toolPagerAdapter);
        toolPagerAdapter.setListener(packageToolListener);
        // Keeps the adapter's page index and the indicator dots in step with swipes.
        toolPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                toolPagerAdapter.setPageIndex(position);
                toolIndicator.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // Must exist before loadGoods runs, since selectTab posts MSG_DISMISS_TOOL_DETAIL through
        // it.
        giftHandler = new GiftHandler(this);

        goodsPager = (ViewPager) giftView.findViewById(2131297042);
        // Reads currentAdapter, which the first selectTab call sets; the stored page index lets
        // selectTab restore the same page when it reattaches the adapter.
        goodsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentAdapter.setPageIndex(position);
                goodsIndicator.setSelected(currentAdapter.getPageIndex());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        sendButton = (Button) giftView.findViewById(2131298651);
        sendButton.setOnClickListener(clickListener);

        rechargeButtonView = giftView.findViewById(2131296668);
        rechargeButtonView.setOnClickListener(clickListener);

        comboLayout = (TextView) giftView.findViewById(2131296870);

        barleyText = (TextView) giftView.findViewById(2131296873);


        goodsIndicator = (PageIndicatorView) giftView.findViewById(2131298156);
        toolIndicator = (PageIndicatorView) giftView.findViewById(2131298159);
        extraIndicator = (PageIndicatorView) giftView.findViewById(2131298157);

        toolRecycler = (RecyclerView) giftView.findViewById(2131298584);

        goodsIndicator.setViewPager(goodsPager);
        toolIndicator.setViewPager(toolPager);
        // Automatic visibility is off so that the tab and orientation code alone decides when each
        // indicator shows.
        goodsIndicator.setAutoVisibility(false);
        toolIndicator.setAutoVisibility(false);

        toolCountText.setOnClickListener(clickListener);

        // Binds the noble views and creates nobleFragments and nobleList, which getNobleInfo fills
        // later.
        bindViews(giftView);

        toolAdapterList = new PackageToolDelegateAdapter(this.context, packageToolListener);

        toolRecycler.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));

        toolRecycler.setAdapter(toolAdapterList);

        // A tap in the landscape list selects the tool directly; the pager path goes through
        // packageToolListener, which also refreshes this list.
        toolAdapterList.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<PackageToolEntity>() {
            @Override
            public void onItemClick(ItemHolder holder, PackageToolEntity object, int position) {
                selectPackageTool(object);
            }
        });

        // isSolo still has its default false here, because setSolo can only be called after the
        // constructor returns.
        goodsAdapter = new GoodsAdapter2(this.context, this, isSolo);
        goodsAdapter.setListener(goodsListener);

        goodsRecycler = (RecyclerView) giftView.findViewById(2131298578);

        goodsRecycler.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));

        goodsRecycler.setAdapter(goodsAdapter);

        // Assigned before loadGoods because classifyGoods reads the goods_fancy and goods_luxury
        // prefs through it.
        db = AppSysPrefs.getInstance(context);
        ApiCacheHelper.cacheMyAsset(this.context);


        // Needs comboLayout and barleyText bound above; it shows the cached e-coin and barley
        // balances.
        refreshAssetCounts();
        loadGoods();
        // Hides the e-coin balance label when the tab-0 list has goods but classifyGoods counted
        // none that cost e-coin.
        if (type1Goods.size() != 0 && coinGoodsCount == 0) {
            comboLayout.setVisibility(GONE);
        }

        // The store entry starts hidden and appears only when a store URL has been saved under
        // key_store_h5.
        if (!TextUtils.isEmpty(AppSysPrefs.getInstance(this.context).getString("key_store_h5"))) {
            storeImage.setVisibility(VISIBLE);
        }

        getNobleInfo();

    }

    /**
     * Loads the user's noble status and the purchasable levels, then builds one VipCenterFragment
     * per level into a new pager adapter, opening on the user's own level.
     */
    private void getNobleInfo() {
        PostRequest params = HttpClient.post(ApiUrls.NOBLE_INFO)
                .params("sessionid", db.getSessionId());
        // Tagged with the view itself, while the other requests in this class are tagged with the
        // context.
        params.tag(this);
        ((PostRequest) params).execute(new JsonCallback<VipInfoEntity>() {
            @Override
            public void onError(Response<VipInfoEntity> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<VipInfoEntity> response) {
                VipCenterBean retinfo = response.body().getRetinfo();
                if (retinfo != null) {
                    // The tab layout is told to display as many tabs as there are levels.
                    nobleTabLayout.setxTabDisplayNum(retinfo.getNoble_list().size());
                    // NoblePagerAdapter keeps a reference to nobleFragments, so clearing and
                    // refilling it here is paired with installing a fresh adapter below.
                    nobleFragments.clear();
                    nobleList.clear();
                    GiftPagerView.this.nobleInfo = retinfo;
                    // A fresh status starts with auto-renew unchecked, so a choice made earlier
                    // does not carry over.
                    GiftPagerView.this.autoRenewCheckBox.setChecked(false);
                    db.putInt("NOBLE_LEVEL", retinfo.getNoble_level());
                    List<String> titles = new ArrayList<>();
                    // Defaults to the first page when no level matches. Example: levels 1, 2, 3
                    // with the user at level 2 give index 1; a user level of 0 matches nothing and
                    // gives 0.
                    currentNobleIndex = 0;
                    for (int i = 0; i < retinfo.getNoble_list().size(); i++) {
                        Fragment vipCenterFragment = new VipCenterFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt(VipCenterFragment.EXTRA_NOBLE_LEVEL, retinfo.getNoble_list().get(i).getNoble_level());
                        // The cast requires getNodes to return a Serializable list; anything else
                        // throws ClassCastException.
                        bundle.putSerializable(VipCenterFragment.EXTRA_VIP_DATA, (Serializable) retinfo.getNoble_list().get(i).getNodes());
                        vipCenterFragment.setArguments(bundle);
                        titles.add(retinfo.getNoble_list().get(i).getName());
                        if (retinfo.getNoble_level() == retinfo.getNoble_list().get(i).getNoble_level()) {
                            currentNobleIndex = i;
                        }
                        nobleFragments.add((VipCenterFragment) vipCenterFragment);
                        nobleList.add(retinfo.getNoble_list().get(i));
                    }

                    // Any host other than the two named activities is cast to AppCompatActivity,
                    // so the host must be one.
                    FragmentManager manager = null;
                    if (context instanceof PlayerActivity) {
                        manager = ((PlayerActivity) context).getSupportFragmentManager();
                    } else if (context instanceof LiveSoloActivity) {
                        manager = ((LiveSoloActivity) context).getSupportFragmentManager();
                    } else {
                        manager = ((AppCompatActivity) context).getSupportFragmentManager();
                    }
                    NoblePagerAdapter mNoblePagerAdapter = new NoblePagerAdapter(manager, nobleFragments, titles);
                    noblePager.setAdapter(mNoblePagerAdapter);
                    nobleTabLayout.setupWithViewPager(noblePager);
                    // setCurrentText is called directly so that the price and renewal views are
                    // filled even if no page-change callback fires.
                    noblePager.setCurrentItem(currentNobleIndex);
                    setCurrentText(currentNobleIndex);
                }
            }



        });
    }

    private void bindViews(View giftView) {
        nobleListPanel = giftView.findViewById(2131297864);
        nobleDetailPanel = giftView.findViewById(2131297865);

        noblePager = (ViewPager) giftView.findViewById(2131298160);
        nobleTabLayout = (XTabLayout) giftView.findViewById(2131299502);
        nobleEcoinText = (TextView) giftView.findViewById(2131299460);
        nobleRebateText = (TextView) giftView.findViewById(2131299463);
        autoRenewCheckBox = (CheckBox) giftView.findViewById(2131299464);
        autoRenewLabel = (TextView) giftView.findViewById(2131298837);
        nobleContinueText = (TextView) giftView.findViewById(2131299452);
        nobleEndTimeText = (TextView) giftView.findViewById(2131299453);
        nobleActionText = (TextView) giftView.findViewById(2131299461);

        nobleFragments = new ArrayList<>();
        nobleList = new ArrayList<>();

        // Checking the box shows the auto-hide dialog; unchecking does nothing here, and
        // openNobleVip reads the box state later.
        autoRenewCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (autoHideDialog == null) {
                        autoHideDialog = new AutoHideDialog(context);
                    }
                    autoHideDialog.show();
                }
            }
        });

        // Switching level clears auto-renew so that one level's choice is not applied to another,
        // then redraws the price and renewal views for the new page.
        noblePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                autoRenewCheckBox.setChecked(false);
                setCurrentText(position);
            }
        });


        // Opening a level goes through a confirmation dialog first; openNobleVip runs only from
        // its confirm button.
        nobleActionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认贵族开通
                showRechargeTipDialog();
            }
        });
    }


    /**
     * Records the page as selectedNobleIndex, which openNobleVip and showRechargeTipDialog use,
     * then resets every optional view to hidden and the action to its default label before
     * deciding what to show.
     */
    private void setCurrentText(int position) {
        selectedNobleIndex = position;
        nobleEndTimeText.setVisibility(GONE);
        nobleContinueText.setVisibility(GONE);
        autoRenewCheckBox.setVisibility(GONE);
        autoRenewLabel.setVisibility(GONE);
        nobleActionText.setText(2131821863);
        // Guards against a page index beyond the level list before reading the price and rebate.
        if (position < nobleList.size()) {
            //设置价格
            nobleEcoinText.setText(nobleList.get(position).getEcoin() + getResources().getString(2131822740));
            nobleRebateText.setText(getResources().getString(2131821871, nobleList.get(position).getRebate_ecoin()));
        }

        // On the user's own level, an end time means the level is active, so the end time and the
        // alternate action label are shown; with no end time, auto-renew is offered.
        if (position == currentNobleIndex) {
            if (!TextUtils.isEmpty(nobleInfo.getNoble_end_time())) {
                nobleEndTimeText.setVisibility(VISIBLE);
                nobleEndTimeText.setText(getResources().getString(2131822682, nobleInfo.getNoble_end_time()));
                nobleActionText.setText(2131822113);
            } else {
                autoRenewCheckBox.setVisibility(VISIBLE);
                autoRenewLabel.setVisibility(VISIBLE);
            }

            // continued == 1 shows the continue notice and the alternate action label on top of
            // the end-time branch.
            if (nobleInfo.getContinued() == 1) {
                nobleContinueText.setVisibility(VISIBLE);
                nobleActionText.setText(2131822113);
            }

        } else {
            // Any other level offers the auto-renew option.
            autoRenewCheckBox.setVisibility(VISIBLE);
            autoRenewLabel.setVisibility(VISIBLE);
        }
    }

    /**
     * Checks the cached e-coin balance against the selected level's price, works out the renewal
     * flag, then posts the purchase; on success it updates the local balance and level and reloads
     * the noble status.
     */
    private void openNobleVip() {
        selectedRenew = 0;
        // Example: a cached balance of 500 against a price of 800 shows the recharge tip and sends
        // nothing.
        if (db.getLong("key_param_asset_e_coin_account", 0L) < nobleList.get(selectedNobleIndex).getEcoin()) {
            DialogHelper.showRechargeTip((Activity) context, false);
            return;
        }
        // A visible checkbox decides the flag; otherwise, when the action shows the specific label
        // that showRechargeTipDialog also compares against, the current continued value from the
        // server is reused.
        if (autoRenewCheckBox.getVisibility() == VISIBLE) {
            //选择是否自动续费
            selectedRenew = autoRenewCheckBox.isChecked() ? 1 : 0;
        } else if (nobleActionText.getText().toString().equals(getResources().getString(2131822735))) {
            selectedRenew = nobleInfo.getContinued();
        }

        showLoading(getResources().getString(2131821487), true, true);

        PostRequest params = HttpClient.post(ApiUrls.OPEN_NOBLE)
                .tag(context)
                .params("noble_level", nobleList.get(selectedNobleIndex).getNoble_level() + "")
                .params("ecoin", nobleList.get(selectedNobleIndex).getEcoin() + "")
                .params("rebate_ecoin", nobleList.get(selectedNobleIndex).getRebate_ecoin() + "")
                .params("continued", selectedRenew + "")
                .params("vid", context instanceof PlayerActivity ? ((PlayerActivity) context).videoEntity.getVid() : videoId);

        params.execute(new JsonCallback<OpenVipEntity>() {

                @Override
                public void onError(Response<OpenVipEntity> response) {
                    super.onError(response);
                    dismissLoading();
                    ToastUtils.showIcon(context, 2131232383, 2131820562);

                }

                @Override
                public void onSuccess(Response<OpenVipEntity> response) {
                    dismissLoading();
                    //扣除金币余额
                    long coin = db.getLong("key_param_asset_e_coin_account", 0L);
                    AppSysPrefs.getInstance(context).putLong("key_param_asset_e_coin_account", coin - nobleList.get(selectedNobleIndex).getEcoin());
                    OpenVipEntity entity = response.body();
                    LogUtils.log("entity", entity + "  " + (entity != null ? entity.getRetval() + "  " + (entity.getRetinfo() != null && entity.getRetinfo().isStatus()) : ""));
                    // Only retval "ok" together with a true status counts as a purchase; then the
                    // level is stored, the success dialog shows, the status reloads and the player
                    // panel closes.
                    if (entity != null && "ok".equals(entity.getRetval()) && entity.getRetinfo() != null && entity.getRetinfo().isStatus()) {
                        db.putInt("NOBLE_LEVEL", entity.getRetinfo().getNoble_level());
                        showNobleSuccess();
                        getNobleInfo();
                        closePlayerPanel();
                    } else {
                        // Passes the server's error text on, or null when the body is missing,
                        // which selects a default message.
                        showRechargeError(entity != null ? entity.getReterr() : null);
                    }
                }
            });
        }

    /**
     * The range check keeps a stale selectedNobleIndex from throwing; the dialog is created once
     * and reused with the new level and the stored nickname.
     */
    private void showNobleSuccess() {
        if (selectedNobleIndex < nobleList.size()) {
            if (levelTipDialog == null) {
                levelTipDialog = new LevelTipDialog(context, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                    }
                });
            }
            levelTipDialog.showLevel(nobleList.get(selectedNobleIndex).getNoble_level(), db.getNickname());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the level dialog's pending auto-dismiss once this view leaves the window.
        if (levelTipDialog != null) {
            levelTipDialog.cancelAutoDismiss();
        }
    }

    /**
     * Closes a combo: the newest queued entry takes the final giftCount, the listener hears a -1
     * count, and MSG_GO is posted. giftCount is reset after posting, which still comes before
     * MSG_GO runs on the same looper, so the drain sees 0. Example: one entry with giftCount 4
     * gets gcnt 4, then onGiftQueued delivers it.
     */
    private void flushGiftQueue() {
        if (chatGiftQueue.size() > 0) {
            chatGiftQueue.get(chatGiftQueue.size() - 1).setGcnt(giftCount);

            listener.onGiftSend(-1, chatGiftQueue.get(chatGiftQueue.size() - 1), giftMode, comboCount);

            giftHandler.sendEmptyMessage(MSG_GO);
        }
        giftCount = 0;
    }

    private void showRechargeTipDialog() {
        // Returns without a dialog when there is no level list or the selected index is beyond it.
        if (nobleList == null || selectedNobleIndex >= nobleList.size()) {
            return;
        }
        if (messageDialog == null) {
            messageDialog = new MessageDialog(context, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openNobleVip();
                    messageDialog.dismiss();
                }
            });
        }
        int ecoin = nobleList.get(selectedNobleIndex).getEcoin();
        // The message carries the selected level's price and name; the specific action label
        // switches to the alternate wording.
        String message = getResources().getString(2131821869, ecoin, nobleList.get(selectedNobleIndex).getName());
        if (nobleActionText.getText().toString().equals(getResources().getString(2131822735))) {
            message = getResources().getString(2131822175, ecoin, nobleList.get(selectedNobleIndex).getName());
        }
        messageDialog.showMessage(message);
    }

    private void showRechargeError(String reterr) {
        // An empty server error falls back to one of two local messages, chosen by the action
        // label; otherwise the server text is shown as a long toast.
        if (TextUtils.isEmpty(reterr)) {
            if (nobleActionText.getText().toString().equals(getResources().getString(2131822735))) {
                ToastUtils.showIcon(context, 2131232383, 2131822736);
            } else {
                ToastUtils.showIcon(context, 2131232383, 2131821866);
            }
        } else {
            ToastUtils.showIconText(context, 2131232383, reterr, Toast.LENGTH_LONG);
        }
    }


    /**
     * Switches to the detail panel and pages to the first level with this number; when none
     * matches, the pager stays on its current page.
     */
    public void selectNobleLevel(int nobleLevel) {
        nobleListPanel.setVisibility(GONE);
        nobleDetailPanel.setVisibility(VISIBLE);
        for (int i = 0; i < nobleList.size(); i++) {
            if (nobleLevel == nobleList.get(i).getNoble_level()) {
                noblePager.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Serves the fragments built in getNobleInfo in list order; titles come from the same loop, so
     * the two lists line up index for index.
     */
    class NoblePagerAdapter extends FragmentPagerAdapter {
        List<VipCenterFragment> fragments;
        List<String> titles;

        public NoblePagerAdapter(FragmentManager fm, List<VipCenterFragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    public GuardOptionsEntity getmGuardOptions() {
        // Falls back to the PlayerActivity's options on first access; with any other host, and
        // before setmGuardOptions is called, it returns null.
        if (guardOptions == null) {
            if (context instanceof PlayerActivity) {
                guardOptions = ((PlayerActivity) context).guardOptions;
            }
        }
        return guardOptions;
    }

    public void setmGuardOptions(GuardOptionsEntity guardOptions) {
        this.guardOptions = guardOptions;
    }

    /**
     * 构建选中礼物的礼物对象并加入发送队列
     */
    private ChatGiftEntity buildGiftEntity(){
        // Copies the selected goods and the current user's nickname and logo into a new entity and
        // queues it; selectedGoods and the current user must both be non-null.
        ChatGiftEntity entity = new ChatGiftEntity();
        entity.setGtp(currentTab);
        entity.setGcnt(giftCount);
        entity.setGdid(selectedGoods.getId());
        entity.setGoodsPicUrl(selectedGoods.getPic());
        entity.setGoodsAniUrl(selectedGoods.getAni());
        entity.setGnm(selectedGoods.getName());
        entity.setNk(YZBApplication.getCurrentUser().getNickname());
        entity.setUlg(YZBApplication.getCurrentUser().getLogourl());
        entity.setAnitype(selectedGoods.getAnitype());
        entity.setCosttype(selectedGoods.getCosttype());
        entity.setCost(selectedGoods.getCost());
        chatGiftQueue.add(entity);

        // A pending combo close is cancelled because a new entity starts a combo; anitype-4 goods
        // get an immediate MSG_CANCEL instead.
        giftHandler.removeMessages(MSG_CANCEL);
        if (selectedGoods.getAnitype() == 4) {
            giftHandler.sendEmptyMessage(MSG_CANCEL);
        }

        return entity;

    }

    /**
     * 构建选中礼物的礼物对象并加入发送队列，不处理队列消息
     */
    public ChatGiftEntity createGiftEntity() {
        // The same as buildGiftEntity but with no handler messages; the lianSong path and
        // MSG_FLUSH call it and schedule their own close.
        ChatGiftEntity entity = new ChatGiftEntity();
        entity.setGtp(currentTab);
        entity.setGcnt(giftCount);
        entity.setGdid(selectedGoods.getId());
        entity.setGoodsPicUrl(selectedGoods.getPic());
        entity.setGoodsAniUrl(selectedGoods.getAni());
        entity.setGnm(selectedGoods.getName());
        entity.setNk(YZBApplication.getCurrentUser().getNickname());
        entity.setUlg(YZBApplication.getCurrentUser().getLogourl());
        entity.setAnitype(selectedGoods.getAnitype());
        entity.setCosttype(selectedGoods.getCosttype());
        entity.setCost(selectedGoods.getCost());
        chatGiftQueue.add(entity);
        return entity;
    }

    /**
     * Adds the goods type and leaves the entity out of chatGiftQueue; the lucky-gift path keeps
     * the result in pendingGift instead.
     */
    public ChatGiftEntity buildGiftEntityWithType() {
        ChatGiftEntity entity = new ChatGiftEntity();
        entity.setGtp(currentTab);
        entity.setGcnt(giftCount);
        entity.setGdid(selectedGoods.getId());
        entity.setGoodsPicUrl(selectedGoods.getPic());
        entity.setGoodsAniUrl(selectedGoods.getAni());
        entity.setGnm(selectedGoods.getName());
        entity.setNk(YZBApplication.getCurrentUser().getNickname());
        entity.setUlg(YZBApplication.getCurrentUser().getLogourl());
        entity.setAnitype(selectedGoods.getAnitype());
        entity.setCosttype(selectedGoods.getCosttype());
        entity.setCost(selectedGoods.getCost());
        entity.setType(selectedGoods.getType());
        return entity;
    }

    private View tabContainer;
    private View giftPanel;
    private View tabPanel;
    private View emptyToolView;
    private ViewPager toolPager;
    private View goodsListContainer;
    private View emptyGoodsView;
    private TextView toolCountText;
    private View toolDetailPanel;
    private View toolTipPanel;
    private TextView toolNameText;
    private TextView toolTypeText;
    private TextView toolDescText;
    private TextView toolEndTimeText;
    private TextView useToolButton;
    private TextView useToolNumberButton;

    private ViewPager goodsPager;
    private Button sendButton;
    private PageIndicatorView goodsIndicator;
    private PageIndicatorView toolIndicator;
    private boolean isSolo;

    private GiftHandler giftHandler;
    private TextView comboLayout;
    private Context context;
    /**
     * currentAdapter is the one attached to goodsPager; toolAdapter holds the tab-3 extra goods,
     * normalAdapter tabs 0–2 and luckyAdapter tab 5.
     */
    private GoodsPagerAdapter currentAdapter;
    private GoodsPagerAdapter toolAdapter;
    private GoodsPagerAdapter normalAdapter;
    private GoodsPagerAdapter luckyAdapter;
    /**
     * selectedGoods is what sends and balance checks use; the send button copies pendingGoods into
     * it, and selectLuckyGift can replace it.
     */
    private GoodsEntity selectedGoods;
    private GoodsEntity luckyGoods;
    private PackageToolEntity selectedTool;
    private CheckedTextView tabBonus;
    private CheckedTextView tabGoods;
    private CheckedTextView tabGift;
    private CheckedTextView tabOther;
    private CheckedTextView tabNoble;

    private View showPanelView;
    protected Dialog loadingDialog;

    /**
     * 当前礼物面板索引
     */
    private int currentTab = -1;
    private PageIndicatorView extraIndicator;
    private PackageToolPagerAdapter toolPagerAdapter;
    private RecyclerView toolRecycler;


    private View luxuryTab;

    private View fancyTab;

    public String getAnchorNumber() {
        return anchorNumber;
    }

    public GoodsEntity getLuckyGift() {
        return luckyGoods;
    }

    public String getVideoId() {
        return videoId;
    }


    /**
     * Counts the steps MSG_NEXT has replayed; MSG_NEXT stops once it equals giftCount.
     */
    public int getmSendGiftTime() {
        return sendGiftTime;
    }

    public void setmSendGiftTime(int sendGiftTime) {
        this.sendGiftTime = sendGiftTime;
    }

    public void setAnchorNumber(String anchorNumber) {
        this.anchorNumber = anchorNumber;

    }

    public void setFinalSendGift(String finalSendGift) {
        "lucky_gift".equals(finalSendGift);
    }

    /**
     * Overrides init's URL check: live-solo hosts hide the store entry, and all others show it.
     */
    public void setFromLiveSolo(boolean isFromLiveSolo) {
        AppSysPrefs.getInstance(context).getString("key_store_h5");
        this.fromLiveSolo = isFromLiveSolo;
        if (fromLiveSolo) {
            storeImage.setVisibility(GONE);
        } else {
            storeImage.setVisibility(VISIBLE);
        }
    }

    /**
     * Must be set before any gift is sent; the combo and queue paths call it without a null check.
     */
    public void setOnViewClickListener(GiftActionListener listener) {
        this.listener = listener;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setSolo(boolean solo) {
        isSolo = solo;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Hiding the panel first restores the noble list panel and hides the noble detail, so the next
     * show starts there.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            showGoodsPanel();
        }
        super.setVisibility(visibility);
    }

    /**
     * Rebuilds every per-tab list from allGoods and recounts e-coin goods, then shows the two
     * level tabs only when their list has goods and a matching pref string is non-empty.
     */
    private void classifyGoods() {
        type0Goods.clear();
        anitypeGoods.clear();
        type1Goods.clear();
        extraGoods.clear();
        fancyGoods.clear();
        luxuryGoods.clear();
        coinGoodsCount = 0;
        for (GoodsEntity entity : allGoods) {
            // Example: a type 2, level 3, anitype 4, costtype 1 item goes to luxuryGoods and
            // anitypeGoods and adds one to coinGoodsCount.
            if (entity.getType() == 0) {
                type0Goods.add(entity);
            } else if (entity.getType() == 1) {
                type1Goods.add(entity);
            } else if (entity.getType() == 2 || entity.getType() == 4 || entity.getType() == 5) {
                if (entity.getAnitype() == 4) {
                    anitypeGoods.add(entity);
                }
                if (entity.getType() == 2) {
                    switch (entity.getLevel()) {
                        case 1:
                            type1Goods.add(entity);
                            break;
                        case 2:
                            fancyGoods.add(entity);
                            break;
                        case 3:
                            luxuryGoods.add(entity);
                            break;
                    }
                } else {
                    // Types 4 and 5 join the tab-0 list whatever their level.
                    type1Goods.add(entity);
                }
                if (entity.getCosttype() == 1) {
                    coinGoodsCount++;
                }
            } else if (entity.getType() == 7 || entity.getType() == 8) {
                extraGoods.add(entity);
            }
        }

        // fancyTab's view opens tab 2, which lists luxuryGoods, so its visibility follows the
        // luxury list and pref; luxuryTab likewise follows the fancy ones.
        if (luxuryGoods.size() > 0 && !TextUtils.isEmpty(db.getString("goods_luxury", ""))) {
            fancyTab.setVisibility(VISIBLE);
        } else {
            fancyTab.setVisibility(GONE);
        }

        if (fancyGoods.size() > 0 && !TextUtils.isEmpty(db.getString("goods_fancy", ""))) {
            luxuryTab.setVisibility(VISIBLE);
        } else {
            luxuryTab.setVisibility(GONE);
        }

    }

    /**
     * Replaces every list, including chatGiftQueue, so entries still queued are dropped. It
     * classifies cached goods right away, or fetches server parameters when the cache is empty,
     * and then reloads the backpack tools.
     */
    private void loadGoods() {
        type0Goods = new ArrayList<>();
        type1Goods = new ArrayList<>();
        chatGiftQueue = new ArrayList<>();
        anitypeGoods = new ArrayList<>();
        extraGoods = new ArrayList<>();
        allGoods = new ArrayList<>();
        luxuryGoods = new ArrayList<>();
        fancyGoods = new ArrayList<>();
        new ArrayList<GoodsEntity>();
        packageTools = new ArrayList<>();
        // luckyGoods becomes the first type 5 item; if none exists, it keeps its previous value.
        List<GoodsEntity> goodsList = ActivityLauncher.getGoodsList(context);
        allGoods.addAll(goodsList);
        if (allGoods != null) {
            for (GoodsEntity entity : allGoods) {
                if (5 == entity.getType()) {
                    luckyGoods = entity;
                    break;
                }
            }
        }
        // With an empty cache the tabs stay empty until the server-parameter response arrives.
        if (allGoods == null || allGoods.size() == 0) {
            // 之前未获取过礼物列表 这里拿一下最新礼物列表
            final AppSysPrefs prefs = AppSysPrefs.getInstance(context);

            ApiCallback<ServerParam> serverParamCallback;
            serverParamCallback = new ApiCallback<ServerParam>() {
                @Override
                public void onSuccess(ServerParam serverParam) {
                    // Once cooperation goods have loaded, this response is ignored so the regular
                    // list does not mix into the cooperation one.
                    if (!cooperationLoaded) {
                        if (serverParam != null) {
                            Gson gson = new Gson();
                            List<GoodsEntity> goodslist = serverParam.getGoodslist();
                            List<GoodsEntity> othergoodslist = serverParam.getOthergoodslist();
                            if (goodslist != null && goodslist.size() > 0) {
                                // Each list is cached as JSON, and an empty list clears its key so
                                // a stale cache is not read back.
                                prefs.putString("key_param_goods_json", gson.toJson(goodslist));
                                allGoods.addAll(goodslist);
                            } else {
                                prefs.remove("key_param_goods_json");
                            }
                            if (othergoodslist != null && othergoodslist.size() > 0) {
                                prefs.putString("key_param_new_goods_json", gson.toJson(othergoodslist));
                                allGoods.addAll(othergoodslist);
                            } else {
                                prefs.remove("key_param_new_goods_json");
                            }
                            // These two values gate the level tabs in classifyGoods, so they are
                            // stored before it runs.
                            prefs.putString("goods_fancy", serverParam.getGoods_fancy());
                            prefs.putString("goods_luxury", serverParam.getGoods_luxury());
                            if (allGoods != null) {
                                for (GoodsEntity entity : allGoods) {
                                    if (5 == entity.getType()) {
                                        luckyGoods = entity;
                                        break;
                                    }
                                }
                            }

                            classifyGoods();
                            // goodsForceRefresh, when set, lets this rebuild tab 0 even if it is
                            // already current.
                            selectTab(0);
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    RequestUtil.showNetworkError(error);
                }
            };
            LiveApiClient.getInstance(context).getServerParam(serverParamCallback);
        } else {
            classifyGoods();
            selectTab(0);
        }
        refreshPackageTools();
    }

    /**
     * 处理礼物连击和队列发送的 Handler
     */
    private static class GiftHandler extends Handler {
        /**
         * A static class with a soft reference, so pending delayed messages do not hold the view
         * strongly; messages that arrive after it is collected are dropped.
         */
        private SoftReference<GiftPagerView> viewRef;

        public GiftHandler(GiftPagerView pager) {
            // The no-argument Handler constructor binds to the calling thread's looper, which is
            // the UI thread because init runs in the constructor.
            this.viewRef = new SoftReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GiftPagerView pager = viewRef.get();
            if (pager == null) {
                return;
            }
            switch (msg.what) {
                case MSG_DISMISS_TOOL_DETAIL:
                    pager.toolTipPanel.setVisibility(GONE);
                    break;
                case MSG_GO://将等待的礼物送出去
                    if (pager.chatGiftQueue != null && pager.chatGiftQueue.size() > 0) {
                        // While a combo is counting, giftCount is non-zero and the drain stops;
                        // flushGiftQueue zeroes it and reposts MSG_GO.
                        if (pager.giftCount != 0) {
                            break;
                        }
                        ChatGiftEntity entity = pager.chatGiftQueue.get(0);
                        if (entity != null) {
                            pager.listener.onGiftQueued(entity, pager.giftMode, pager.comboCount);
                        }
                        pager.chatGiftQueue.remove(0);
                        // Reposts itself every 50 ms until the queue is empty. Example: three
                        // entries reach onGiftQueued about 50 ms apart.
                        this.sendEmptyMessageDelayed(MSG_GO, 50L);
                    }
                    break;
                case MSG_CANCEL:
                    pager.flushGiftQueue();
                    break;
                case MSG_NEXT:
                    // Replays combo steps one per millisecond until sendGiftTime reaches
                    // giftCount. Example: giftCount 3 with sendGiftTime 0 gives three
                    // scheduleComboMessage calls.
                    if (pager.sendGiftTime == pager.giftCount) {
                        break;
                    }
                    pager.sendGiftTime++;
                    pager.scheduleComboMessage();
                    pager.giftMode = "stop";
                    pager.giftHandler.sendEmptyMessageDelayed(MSG_NEXT, 1);
                    break;
                case MSG_FLUSH:
                    // Adds comboCount to giftCount, queues one entity with the new count and
                    // replays it comboCount times; the mode is "stop" from the second call on.
                    // Example: comboCount 3 from 0 gives an entity with gcnt 3 and three
                    // onGiftSend calls.
                    pager.giftCount += pager.comboCount;
                    pager.createGiftEntity();
                    for (int i = 0; i < pager.comboCount; i++) {
                        pager.scheduleComboMessage();
                        pager.giftMode = "stop";
                    }
                    break;
                case MSG_SEND_LUCKY_GIFT:
                    pager.sendPendingGift();
                    break;
            }
        }
    }

    /**
     * Disables the use buttons until a tool is picked again, then fetches the backpack in one page
     * and refills both tool adapters from the shared packageTools list.
     */
    public void refreshPackageTools() {
        toolDetailPanel.setVisibility(View.GONE);
        useToolButton.setEnabled(false);
        useToolNumberButton.setEnabled(false);
        GetRequest request = HttpClient.get(ApiUrls.PACKAGE_TOOL_LIST)
                .tag(context)
                .params("start", 0 + "")
                .params("count", 100000 + "");
        request.execute(new JsonCallback<PackageToolResult>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (currentTab == 4) {
                            if (packageTools != null && packageTools.size() <= 0) {
                                emptyToolView.setVisibility(VISIBLE);
                                goodsListContainer.setVisibility(GONE);
                                emptyGoodsView.setVisibility(VISIBLE);
                            } else {
                                emptyToolView.setVisibility(GONE);
                                goodsListContainer.setVisibility(VISIBLE);
                                emptyGoodsView.setVisibility(GONE);
                            }
                        } else {
                            emptyGoodsView.setVisibility(GONE);
                            emptyToolView.setVisibility(GONE);
                            goodsListContainer.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onSuccess(Response<PackageToolResult> response) {
                        PackageToolResult result = response.body();
                        // Cleared on every successful response, so a failed body leaves the
                        // backpack empty.
                        packageTools.clear();
                        if (result != null && result.getRetinfo() != null) {
                            PackageToolArrayEntity retinfo = result.getRetinfo();
                            if (retinfo.getList() != null && retinfo.getList().size() > 0) {
                                for (PackageToolEntity packageToolEntity : retinfo.getList()) {
                                    // Only tool types 1 to 5 are kept; every other type is
                                    // skipped.
                                    if (packageToolEntity.getType() != 3 && packageToolEntity.getType() != 1 && packageToolEntity.getType() != 2 &&
                                            packageToolEntity.getType() != 4 && packageToolEntity.getType() != 5) {
                                        continue;
                                    }
                                    packageTools.add(packageToolEntity);
                                }
                            }
                        }
                        toolPagerAdapter.setItems(packageTools);
                        toolAdapterList.setList(packageTools);
                        // The indicator is rebound so its dot count follows the new page count.
                        toolIndicator.setViewPager(toolPager);
                    }

                });
    }

    /**
     * 适配器选中礼物后的回调监听
     */
    private GoodsAdapter.OnGoodsSelectedListener goodsListener = new GoodsAdapter.OnGoodsSelectedListener() {
        // Records the tapped goods both as selectedGoods and as pendingGoods. Checked goods enable
        // the send button, except type 5 goods on tab 4, which stay disabled like unchecked ones.
        @Override
        public void onGoodsSelected(GoodsEntity goods) {
            selectedGoods = goods;
            pendingGoods = goods;
            if (goods.isChecked()) {
                if (4 == currentTab && 5 == goods.getType()) {
                    sendButton.setSelected(false);
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setSelected(true);
                    sendButton.setEnabled(true);
                }
            } else {
                sendButton.setSelected(false);
                sendButton.setEnabled(false);
            }
        }
    };

    private PackageToolPagerAdapter.ItemListener packageToolListener = new PackageToolPagerAdapter.ItemListener() {
        @Override
        public void onSelected(PackageToolEntity entity) {
            selectPackageTool(entity);
            // The pager path refreshes the landscape list so both views show the same selection.
            toolAdapterList.notifyDataSetChanged();
        }

        @Override
        public void onTouchDown(PackageToolEntity entity) {
            // Press-and-hold shows the tool's detail tip; releasing hides it at once rather than
            // waiting for the 3 s auto-dismiss.
            showToolDetail(entity);
        }

        @Override
        public void onTouchUp() {
            toolTipPanel.setVisibility(View.GONE);
        }


    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (2131298651 == view.getId()) {
                // Repeats the adapter's type-5 block on tab 4; selectedGoods must already be set
                // here or this call throws.
                if (4 == currentTab && 5 == selectedGoods.getType()) {
                    ToastUtils.show(context, 2131821202);
                    return;
                }
                // The send button hides and the host gets the pending goods; the host then drives
                // the actual send through sendGift.
                setSendButtonVisible(false);
                selectedGoods = pendingGoods;
                listener.onGoodsSelected(selectedGoods);
            }
            if (2131296668 == view.getId()) {
                MagicRechargeActivity.start(getContext());
                Analytics.onEvent("cach_in_from_player");
            }
            // Tab buttons map to tab codes: the first to 0, the backpack to 4, the extra one to 3,
            // luxuryTab to 1 and fancyTab to 2.
            if (2131296974 == view.getId()) {
                selectTab(0);
            }
            if (2131296986 == view.getId()) {
                selectTab(4);
            }
            if (2131297002 == view.getId()) {
                selectTab(3);
            }
            if (2131296993 == view.getId()) {
                selectTab(1);
            }
            if (2131296978 == view.getId()) {
                selectTab(2);
            }
            if (2131296596 == view.getId()) {
                if (selectedTool == null) {
                    ToastUtils.show(context, 2131822574);
                    return;
                }
                // The dialog gets the selected tool and video id, and the backpack is reloaded
                // after the tool is used.
                ToolGiftDialog toolGiftDialog = new ToolGiftDialog(context, selectedTool, new ToolGiftDialog.OnToolUsedListener() {
                    @Override
                    public void onToolUsed() {
                        refreshPackageTools();
                    }
                });
                toolGiftDialog.setVideoId(videoId);
                toolGiftDialog.show();
            }
            if (2131296597 == view.getId()) {
                if (selectedTool == null) {
                    ToastUtils.show(context, 2131822574);
                    return;
                }
                // Type 3 tools can be used only with a count of exactly 1.
                if (selectedTool.getType() == 3 && selectedTool.getSelectedNumber() != 1) {
                    ToastUtils.show(context, 2131822599);
                    return;
                }
                usePackageTool();
            }
            // The count goes up by one but not past the owned number. Example: owning 3 with 3
            // selected leaves it at 3.
            if (2131296626 == view.getId() && selectedTool != null) {
                int selectedNumber = selectedTool.getSelectedNumber();
                if (selectedNumber < selectedTool.getNumber()) {
                    selectedNumber++;
                }
                toolCountText.setText(String.valueOf(selectedNumber));
                selectedTool.setSelectedNumber(selectedNumber);
            }
            if (2131296627 == view.getId() && selectedTool != null) {
                int selectedNumber = selectedTool.getSelectedNumber();
                // The count never drops below 1.
                if (selectedNumber > 1) {
                    selectedNumber--;
                }
                toolCountText.setText(String.valueOf(selectedNumber));
                selectedTool.setSelectedNumber(selectedNumber);
            }
            if (2131299226 == view.getId()) {
                if (selectedTool == null) {
                    ToastUtils.show(context, 2131822574);
                    return;
                }
                showAmountInputDialog();
            }
            if (2131297552 == view.getId()) {
                String url = AppSysPrefs.getInstance(context).getString("key_store_h5");
                if (!TextUtils.isEmpty(url)) {
                    // The player panel is hidden before the store web page opens over it.
                    if (context instanceof PlayerActivity) {
                        ((PlayerActivity) context).hideGiftPager();
                    }
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("extra_title", context.getString(2131822561));
                    intent.putExtra("extra_key_url", url);
                    context.startActivity(intent);
                }
            }
            // Both record entries open the same record screen.
            if (2131298152 == view.getId() || 2131298153 == view.getId()) {
                context.startActivity(new Intent(context, PackageRecordActivity.class));
            }
            if (2131297846 == view.getId()) {
                nobleListPanel.setVisibility(GONE);
                nobleDetailPanel.setVisibility(VISIBLE);
                ViewGroup group = noblePager;
                // A ViewPager's child count covers only the page views it has created, so the jump
                // to the user's level is skipped when that number is not above currentNobleIndex.
                if (group != null && group.getChildCount() > currentNobleIndex) {
                    noblePager.setCurrentItem(currentNobleIndex);
                }
            }
        }
    };

    private String videoId;
    private List<GoodsEntity> anitypeGoods;
    private List<GoodsEntity> extraGoods;
    private List<GoodsEntity> type0Goods;
    private List<GoodsEntity> type1Goods;
    private List<GoodsEntity> luxuryGoods;
    private List<GoodsEntity> fancyGoods;

    /**
     * 金币礼物的数量
     */
    private int coinGoodsCount = 0;
    /**
     * Taps in the current lucky-gift combo; sendPendingGift resets it to 0.
     */
    private int luckyComboCount = 0;

    private List<GoodsEntity> allGoods;
    private List<PackageToolEntity> packageTools;

    /**
     * The single lucky-gift entity reused for every tap of one lucky combo, and the one reported
     * when the combo closes.
     */
    private ChatGiftEntity pendingGift;
    /**
     * Set once cooperation goods have loaded, after which server-parameter responses in loadGoods
     * are ignored.
     */
    private boolean cooperationLoaded = false;
    private boolean fromLiveSolo;
    /**
     * Lets selectGoodsTab rebuild a tab that is already current; selectGoodsTab clears it after
     * one use.
     */
    private boolean goodsForceRefresh;
    private String anchorNumber;
    /**
     * Sent with type 1 tools only when non-empty; the empty default leaves the parameter out.
     */
    private String pkId = "";
    /**
     * 礼物发送模式
     */
    private String giftMode = "normal";
    /**
     * 记录发送连送次数
     */
    private int comboCount;
    /**
     * 选中的礼物，点击发送时使用
     */
    private GoodsEntity pendingGoods;


    /**
     * 待发送的礼物队列
     */
    private List<ChatGiftEntity> chatGiftQueue;

    /**
     * 连击计数
     */
    private int giftCount = 0;


    /**
     * 连续发送次数
     */
    private int sendGiftTime = 0;

    private LevelTipDialog levelTipDialog;

    private View nobleListPanel;

    private View nobleDetailPanel;

    /**
     * 是否选中了自动续费
     */
    private int selectedRenew;
    private GuardOptionsEntity guardOptions;

    /**
     * Each press restarts the 3 s auto-hide by removing the earlier pending dismiss first.
     */
    private void showToolDetail(PackageToolEntity entity) {
        toolTipPanel.setVisibility(VISIBLE);
        giftHandler.removeMessages(MSG_DISMISS_TOOL_DETAIL);
        giftHandler.sendEmptyMessageDelayed(MSG_DISMISS_TOOL_DETAIL, 3000);
        toolNameText.setText(entity.getTool_name());
        toolTypeText.setText(entity.getTypeTextRes());
        toolDescText.setText(entity.getDesc());
        toolEndTimeText.setText(entity.getLimit_end_time());
    }

    private void updateTabStyles(int id) {
        // The array order turns tab codes into highlights: 0 goods, 1 gift, 2 bonus, 3 noble, 4
        // other. Codes -1 and 5 highlight nothing.
        CheckedTextView[] checkedTextViews = {tabGoods, tabGift, tabBonus, tabNoble, tabOther};
        for (int i = 0; i < checkedTextViews.length; i++) {
            if (id == i) {
                checkedTextViews[i].setTextColor(ContextCompat.getColor(context, com.prirara.commonlibrary.R.color.white));
                checkedTextViews[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                checkedTextViews[i].setChecked(true);
            } else {
                checkedTextViews[i].setTextColor(ContextCompat.getColor(context, 2131099807));
                checkedTextViews[i].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                checkedTextViews[i].setChecked(false);
            }
        }
    }

    /**
     * Zeroing giftCount lets a waiting MSG_GO drain the queue, and makes the next tap start a new
     * entity.
     */
    public void resetComboCount() {
        giftCount=0;
    }

    /**
     * Checks the new tool and unchecks the previous one with its count reset to 1, then enables
     * the use button and shows the detail panel with the current count.
     */
    private void selectPackageTool(PackageToolEntity entity) {
        entity.setChecked(true);
        if (selectedTool != null) {
            selectedTool.setChecked(false);
            selectedTool.setSelectedNumber(1);
        }

        selectedTool = entity;
        useToolButton.setEnabled(true);
        useToolButton.setSelected(true);

        // Type 5 tools cannot be used by number, so that button is disabled for them.
        useToolNumberButton.setSelected(entity.getType() != 5);
        useToolNumberButton.setEnabled(entity.getType() != 5);
        toolDetailPanel.setVisibility(VISIBLE);
        toolCountText.setText(selectedTool.getSelectedNumber() + "");
        toolAdapterList.notifyDataSetChanged();
        toolPagerAdapter.notifyDataSetChanged();
    }

    /**
     * 输入使用道具的数量
     */
    private void showAmountInputDialog() {
        // Accepts only amounts from 1 up to the owned number. Example: owning 5, an entry of 7
        // shows the too-many toast and leaves the count unchanged.
        new AmountInputDialog(context, new AmountInputDialog.OnAmountListener() {
            @Override
            public void onAmount(int amount) {
                if (selectedTool == null) {
                    return;
                }
                if (amount <= 0) {
                    ToastUtils.show(context, 2131822503);
                    return;
                }
                if (amount > selectedTool.getNumber()) {
                    ToastUtils.show(context, 2131822504);
                    return;
                }
                toolCountText.setText(String.valueOf(amount));
                selectedTool.setSelectedNumber(amount);
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    /**
     * 使用背包道具
     */
    private void usePackageTool() {
        // Uses the selected tool on the anchor; a type 2 tool with a target value also renames the
        // user locally, in chat records and at the host.
        Map<String, String> map = new HashMap<>();
        map.put("toolid", "" + selectedTool.getTool_id());
        map.put("usetype", "1");
        map.put("touser", anchorNumber);
        map.put("number", "" + selectedTool.getSelectedNumber());
        if (!TextUtils.isEmpty(videoId)) {
            map.put("vid", videoId);
        } else {
            // With no video id set, the anchor number stands in as the vid parameter.
            map.put("vid", anchorNumber);
        }
        if (!TextUtils.isEmpty(pkId) && selectedTool.getType() == 1) {
            map.put("pkId", pkId);
        }
        GetRequest request = HttpClient.get(ApiUrls.USE_PACKAGE_TOOL)
                .tag(context)
                .params(map);
        request.execute(new JsonCallback<BaseEntity>() {
            @Override
            public void onError(Response<BaseEntity> response) {
                super.onError(response);
                ToastUtils.showIcon(context, 2131232383, 2131820562);
            }

            @Override
            public void onSuccess(Response<BaseEntity> response) {
                BaseEntity entity = response.body();
                if (entity != null && "ok".equals(entity.getRetval())) {
                    if (selectedTool.getType() == 2 && !TextUtils.isEmpty(selectedTool.getTarget_value())) {
                        // The old number is read before it is overwritten, so ChatUserUtil can
                        // move records from the old number to the new one.
                        String oldNumber = db.getName();
                        String targetValue = selectedTool.getTarget_value();
                        db.setUserName(targetValue);
                        db.setName(targetValue);
                        ChatUserUtil.updateUserNumber(oldNumber, targetValue);
                        if (listener != null) {
                            listener.onUserNumberChanged(targetValue);
                        }
                    }
                    // Reloading the backpack shows the reduced counts and clears the selection
                    // state.
                    refreshPackageTools();
                    ToastUtils.showIcon(context, 2131232384, 2131822589);
                } else {
                    ToastUtils.showIcon(context, 2131232383, 2131822588);
                }
            }
        });
    }


    /**
     * 切换礼物面板tab
     */
    private void selectTab(int id) {
        // Tab codes: 0 to 2 are goods levels, 3 the extra goods, 4 the backpack and 5 the type-0
        // goods. Codes 3 to 5 return early when already current, which also skips the adapter and
        // send-button step below.
        switch (id) {
            case 0:
                selectGoodsTab(0);
                break;
            case 1:
                selectGoodsTab(1);
                break;
            case 2:
                selectGoodsTab(2);
                break;
            case 3:
                if (currentTab == 3) {
                    return;
                }
                currentTab = 3;
                tabPanel.setVisibility(View.GONE);
                goodsListContainer.setVisibility(GONE);
                emptyGoodsView.setVisibility(GONE);
                giftPanel.setVisibility(View.VISIBLE);
                tabContainer.setVisibility(VISIBLE);
                emptyGoodsView.setVisibility(View.GONE);
                if (!landscapeMode) {
                    goodsRecycler.setVisibility(View.GONE);
                    goodsPager.setVisibility(View.VISIBLE);
                } else {
                    goodsRecycler.setVisibility(VISIBLE);
                    goodsPager.setVisibility(View.GONE);
                }

                // Extra goods go to the landscape list and to the pager adapter held in
                // toolAdapter.
                goodsAdapter.setGoods(extraGoods);
                goodsAdapter.notifyDataSetChanged();
                goodsIndicator.setVisibility(VISIBLE);
                toolIndicator.setVisibility(GONE);
                extraIndicator.setVisibility(GONE);

                if (toolAdapter == null) {
                    toolAdapter = new GoodsPagerAdapter(context, this, isSolo);
                    toolAdapter.setListener(goodsListener);
                }
                toolAdapter.setItems(extraGoods);
                currentAdapter = toolAdapter;
                if (coinGoodsCount > 0) {
                    comboLayout.setVisibility(View.VISIBLE);
                    rechargeButtonView.setVisibility(View.VISIBLE);
                }
                giftHandler.removeMessages(MSG_DISMISS_TOOL_DETAIL);
                // A zero delay posts the tip dismiss through the handler instead of hiding it
                // inline.
                giftHandler.sendEmptyMessageDelayed(MSG_DISMISS_TOOL_DETAIL, 0);
                updateTabStyles(currentTab);
                break;
            case 4:
                if (currentTab == 4) {
                    return;
                }
                currentTab = 4;
                // 4 is View.INVISIBLE, so the goods indicator keeps its space while the tool
                // indicator may show.
                goodsIndicator.setVisibility(4);
                if (packageTools.size() > 0) {
                    toolIndicator.setVisibility(View.VISIBLE);
                } else {
                    toolIndicator.setVisibility(GONE);
                }
                tabPanel.setVisibility(View.VISIBLE);

                if (packageTools.size() > 0) {
                    emptyToolView.setVisibility(View.GONE);
                    goodsListContainer.setVisibility(VISIBLE);
                    emptyGoodsView.setVisibility(GONE);
                    tabPanel.setVisibility(VISIBLE);
                    if (!landscapeMode) {
                        toolPager.setVisibility(VISIBLE);
                        toolRecycler.setVisibility(View.INVISIBLE);
                    } else {
                        toolPager.setVisibility(View.GONE);
                        toolRecycler.setVisibility(VISIBLE);
                    }
                } else {
                    // An empty backpack shows both empty views and hides the list container.
                    goodsListContainer.setVisibility(GONE);
                    emptyToolView.setVisibility(VISIBLE);
                    emptyGoodsView.setVisibility(VISIBLE);
                }


                giftPanel.setVisibility(GONE);
                tabContainer.setVisibility(GONE);
                extraIndicator.setVisibility(GONE);
                updateTabStyles(currentTab);
                break;
            case 5:
                if (currentTab == 5) {
                    return;
                }
                currentTab = 5;
                if (luckyAdapter == null) {
                    luckyAdapter = new GoodsPagerAdapter(context, this, isSolo);
                    luckyAdapter.setListener(goodsListener);
                }
                // Tab 5 lists type 0 goods and hides the e-coin label and the recharge entry.
                luckyAdapter.setItems(type0Goods);
                currentAdapter = luckyAdapter;
                comboLayout.setVisibility(View.GONE);
                rechargeButtonView.setVisibility(View.INVISIBLE);
                break;
        }
        // The backpack uses its own pager; every other tab reattaches currentAdapter and returns
        // to its saved page.
        if (id != 4) {
            goodsPager.setAdapter(currentAdapter);
            if (currentAdapter != null) {
                goodsPager.setCurrentItem(currentAdapter.getPageIndex());
            }
            if (selectedGoods != null) {
                // Compares the tab code with the selected goods' type. Example: type 2 goods
                // selected, then tab 0 chosen, leaves send disabled.
                if (id != selectedGoods.getType()) {
                    sendButton.setSelected(false);
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setSelected(true);
                    sendButton.setEnabled(true);
                }
            }
        }
    }

    private void selectGoodsTab(int id) {
        // Returns early when the tab is already current unless a reload forced a rebuild.
        if (currentTab == id && !goodsForceRefresh) {
            return;
        }
        goodsForceRefresh = false;
        currentTab = id;
        tabPanel.setVisibility(View.GONE);
        goodsListContainer.setVisibility(GONE);
        emptyGoodsView.setVisibility(GONE);
        giftPanel.setVisibility(View.VISIBLE);
        tabContainer.setVisibility(VISIBLE);
        if (!landscapeMode) {
            goodsRecycler.setVisibility(View.GONE);
            goodsPager.setVisibility(View.VISIBLE);
        } else {
            goodsRecycler.setVisibility(VISIBLE);
            goodsPager.setVisibility(View.GONE);
        }

        if (landscapeMode) {
            goodsIndicator.setVisibility(View.GONE);
        } else {
            goodsIndicator.setVisibility(View.VISIBLE);
        }
        toolIndicator.setVisibility(GONE);

        emptyToolView.setVisibility(GONE);

        if (normalAdapter == null) {
            normalAdapter = new GoodsPagerAdapter(context, this, isSolo);
            normalAdapter.setListener(goodsListener);
        }
        if (coinGoodsCount > 0) {
            comboLayout.setVisibility(View.VISIBLE);
            rechargeButtonView.setVisibility(View.VISIBLE);
        }
        giftHandler.removeMessages(MSG_DISMISS_TOOL_DETAIL);
        giftHandler.sendEmptyMessageDelayed(MSG_DISMISS_TOOL_DETAIL, 0);

        extraIndicator.setVisibility(View.GONE);
        // The pager adapter and the landscape list get the same list, so both orientations show
        // one set of goods.
        switch (id) {
            case 0:
                normalAdapter.setItems(type1Goods);
                goodsAdapter.setGoods(type1Goods);
                break;
            case 1:
                normalAdapter.setItems(fancyGoods);
                goodsAdapter.setGoods(fancyGoods);
                break;
            case 2:
                normalAdapter.setItems(luxuryGoods);
                goodsAdapter.setGoods(luxuryGoods);
                break;
        }

        currentAdapter = normalAdapter;
        goodsAdapter.notifyDataSetChanged();

        updateTabStyles(currentTab);
    }


    /**
     * 显示贵族页面
     */
    public void showNoblePanel() {
        nobleListPanel.setVisibility(GONE);
        nobleDetailPanel.setVisibility(VISIBLE);
    }


    /**
     * Shows the noble list panel and hides the noble detail; setVisibility calls it whenever the
     * panel is hidden.
     */
    public void showGoodsPanel() {
        nobleListPanel.setVisibility(VISIBLE);
        nobleDetailPanel.setVisibility(GONE);
    }

    /**
     * 发送礼物时校验余额 并自动扣除
     */
    private boolean checkAndDeductBalance() {
        //做余额效验 没有就提示
        if (selectedGoods == null)
            return false;
        // Costtype 0 uses the barley balance; costtype 1 uses the e-coin balance with a recharge
        // prompt; any other costtype passes unchecked.
        if (selectedGoods.getCosttype() == 0) {
            // 混钻余额
            long balance = db.getLong("key_param_asset_barley_account", 0L);
            long tempBalance;
            if (!TextUtils.isEmpty(giftMode) && giftMode.equals("lianSong")) {
                // lianSong charges cost × comboCount at once. Example: cost 10, combo 5 and
                // balance 40 fail, since 50 > 40.
                long consume = selectedGoods.getCost() * comboCount;
                if (consume > balance) {
                    ToastUtils.show(getContext(), 2131821624);
                    listener.onBalanceInsufficient();
                    return false;
                }
                tempBalance = balance - consume;
            } else {
                if (selectedGoods.getCost() > balance) {
                    ToastUtils.show(getContext(), 2131821624);
                    listener.onBalanceInsufficient();
                    return false;
                }
                tempBalance = balance - selectedGoods.getCost();
            }
            // The new balance is written to the local prefs as soon as the check passes; nothing
            // here waits for the server.
            db.putLong("key_param_asset_barley_account", tempBalance);
        } else if (selectedGoods.getCosttype() == 1) {
            // 金币余额
            long balance = db.getLong("key_param_asset_e_coin_account", 0L);
            // The e-coin branch reports the shortage and opens a recharge tip through a
            // WeakReference to the host activity instead of showing a toast.
            long tempBalance;
            if (!TextUtils.isEmpty(giftMode) && giftMode.equals("lianSong")) {
                long consume = selectedGoods.getCost() * comboCount;
                if (consume > balance) {
                    //显示充值提示
                    listener.onBalanceInsufficient();
                    if (context instanceof Activity) {
                        DialogHelper.showRechargeTipWeak(new WeakReference<Activity>((Activity) context));
                    }
                    return false;
                }
                tempBalance = balance - consume;
            } else {
                if (selectedGoods.getCost() > balance) {
                    //显示充值提示
                    listener.onBalanceInsufficient();
                    if (context instanceof Activity) {
                        DialogHelper.showRechargeTipWeak(new WeakReference<Activity>((Activity) context));
                    }
                    return false;
                }
                tempBalance = balance - selectedGoods.getCost();
            }
            db.putLong("key_param_asset_e_coin_account", tempBalance);
        }
        // Redraws both balance labels from the values just written.
        refreshAssetCounts();
        return true;
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Landscape swaps both pagers for lists, hides the indicators and shrinks the noble pager to
     * 150 dp; portrait restores the pagers at 200 dp.
     */
    public void setLandscapeMode(boolean isLandscapeMode) {
        if (isLandscapeMode) {
            landscapeMode = true;
            goodsPager.setVisibility(GONE);
            goodsRecycler.setVisibility(VISIBLE);
            toolPager.setVisibility(GONE);
            toolRecycler.setVisibility(VISIBLE);
            goodsIndicator.setVisibility(View.INVISIBLE);
            toolIndicator.setVisibility(View.INVISIBLE);
            // The cast requires noblePager's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noblePager.getLayoutParams();
            layoutParams.height = DisplayUtils.dpToPx(getContext(), 150);
            noblePager.setLayoutParams(layoutParams);
        } else {
            landscapeMode = false;
            goodsPager.setVisibility(VISIBLE);
            goodsRecycler.setVisibility(View.GONE);
            toolPager.setVisibility(VISIBLE);
            toolRecycler.setVisibility(View.INVISIBLE);
            // In portrait, the tool indicator returns only on the backpack tab and the goods
            // indicator only on tabs 0 and 5.
            if (currentTab == 4) {
                toolIndicator.setVisibility(View.VISIBLE);
            }
            if (currentTab == 0 || currentTab == 5) {
                goodsIndicator.setVisibility(View.VISIBLE);
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noblePager.getLayoutParams();
            layoutParams.height = DisplayUtils.dpToPx(getContext(), 200);
            noblePager.setLayoutParams(layoutParams);
        }
    }

    public void setSendButtonVisible(boolean isOpen) {
        sendButton.setVisibility(isOpen ? VISIBLE : INVISIBLE);
    }

    /**
     * The host must be an Activity. A finishing one gets no dialog, and only the first call's
     * message and flags build the reused dialog.
     */
    protected void showLoading(String message, boolean cancelable, boolean cancelTouchOutside) {
        if (((Activity) context).isFinishing())
            return;
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.createLoadingDialog((Activity) context, message, cancelable, cancelTouchOutside);
            loadingDialog.setCancelable(cancelTouchOutside);
            loadingDialog.setCanceledOnTouchOutside(cancelable);
        }
        loadingDialog.show();
    }


    /**
     * 发送礼物
     */
    public void sendGift(int combo, String mode) {
        // The mode and count are set before the balance check because checkAndDeductBalance reads
        // both; a failed check sends nothing.
        this.giftMode = mode;
        this.comboCount = combo;
        //余额不足时不发送
        if (!checkAndDeductBalance()){
             return;
        }
        // Single lucky-gift taps share one pendingGift. Example: three taps within 2 s give
        // onGiftSend counts 1, 2, 3, and 2 s after the last, sendPendingGift reports comboCount 3.
        if (selectedGoods != null && comboCount == 1 && selectedGoods.getType() == 5) {
            giftMode = "normal";
            if (luckyComboCount == 0) {
                pendingGift = buildGiftEntityWithType();
                pendingGift.setGcnt(combo);
            }
            listener.onGiftQueued(pendingGift, giftMode, combo);
            luckyComboCount++;
            comboCount = luckyComboCount;
            notifyGiftSent(pendingGift);
            return;
        }
        // lianSong sends the whole count as one queued entity and schedules the close. Example:
        // combo 10 gives an entity with gcnt 10, onGiftSend(10) and onGiftBatchSent.
        if (mode.equals("lianSong")) {
            this.giftCount = this.comboCount;
            ChatGiftEntity giftEntity = createGiftEntity();
            scheduleComboMessage();
            listener.onGiftBatchSent(giftEntity, giftMode, comboCount);
        } else {
            if (selectedGoods != null && selectedGoods.getAnitype() == 4) {
                listener.onComboEnd();
            }
            // Normal taps count up on one entity. Example: two quick taps give counts 1 and 2, and
            // 2 s after the second, flushGiftQueue sets gcnt 2 and queues the entity.
            if (giftCount == 0) {//连击计数为 0 时组合一个礼物
                buildGiftEntity();
            }
            giftCount++;
            comboCount = giftCount;
            scheduleComboMessage();
        }
    }

    /**
     * Each lucky tap pushes the close back 2 s, then reports the running lucky count.
     */
    public void notifyGiftSent(ChatGiftEntity chatGiftEntity) {
        giftHandler.removeMessages(MSG_SEND_LUCKY_GIFT);
        giftHandler.sendEmptyMessageDelayed(MSG_SEND_LUCKY_GIFT, 2000);
        listener.onGiftSend(luckyComboCount, chatGiftEntity, giftMode, comboCount);
    }

    /**
     * Every combo step restarts the 2 s close timer and reports the newest queued entity with the
     * current count.
     */
    public void scheduleComboMessage() {
        giftHandler.removeMessages(MSG_CANCEL);
        giftHandler.sendEmptyMessageDelayed(MSG_CANCEL, 2000);
        if (chatGiftQueue.size() > 0) {
            listener.onGiftSend(giftCount, chatGiftQueue.get(chatGiftQueue.size() - 1), giftMode, comboCount);
        }
    }

    /**
     * Closes the lucky combo so the next lucky tap builds a new pendingGift.
     */
    public void sendPendingGift() {
        luckyComboCount = 0;
        listener.onGiftSent(pendingGift, giftMode, comboCount);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the panel so it does not fall through to views beneath
        // it.
        return true;
    }

    private GiftActionListener listener;

    public void selectLuckyGift() {
        // luckyGoods may be null; pendingGoods is left alone, so a later send-button tap replaces
        // this choice.
        selectedGoods = luckyGoods;
    }

    public void hideToolTip() {
        // Hides showPanelView, the view whose click opens the noble detail.
        if (showPanelView != null) {
            showPanelView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("StringFormatMatches")
    public void refreshAssetCounts() {
        // Both labels read the cached balances from prefs, so they reflect local deductions until
        // the next asset cache.
        comboLayout.setText(context.getString(2131821130, Long.valueOf(db.getLong("key_param_asset_e_coin_account", 0L))));
        barleyText.setText(context.getString(2131821074, Long.valueOf(db.getLong("key_param_asset_barley_account", 0L))));
    }

    /** Reloads the goods list (e.g. after the room's gift settings changed). */
    public void refreshGoods() {
        // The force flag lets loadGoods' selectTab(0) rebuild tab 0 even when it is already
        // showing.
        goodsForceRefresh = true;
        loadGoods();
    }

    /** Reloads goods and the viewer's balances (after a paid video was unlocked). */
    public void refresh() {
        // Asks for fresh assets, reloads the goods, then redraws the balances from the cache.
        ApiCacheHelper.cacheMyAsset(this.context);
        refreshGoods();
        refreshAssetCounts();
    }

    /** A combo is over: balances and the free gifts' state may have changed, show them again. */
    public void updateFreeGift(boolean changed) {
        // Nothing is redrawn when the combo reports no change.
        if (changed) {
            refreshAssetCounts();
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the goods with cooperation goods of did 6; when none are cached, they are fetched,
     * cached and read back through ActivityLauncher before the tabs are rebuilt.
     */
    public void loadCooperationGoods() {
        if (allGoods.size() > 0) {
            allGoods.clear();
        }
        goodsForceRefresh = true;
        List<GoodsEntity> cooperationGoods = ActivityLauncher.getCooperationGoodsList(context);

        List<GoodsEntity> filterGoods = filterCooperationGoods(cooperationGoods);
        allGoods.addAll(filterGoods);
        if (filterGoods == null || filterGoods.size() == 0) {
            // 之前未获取过礼物列表 这里拿一下最新礼物列表
            final AppSysPrefs prefs = AppSysPrefs.getInstance(context);
            LiveApiClient.getInstance(context).getCooperationGoods(new ApiCallback<CooperationGoodsEntity>() {
                @Override
                public void onSuccess(CooperationGoodsEntity cooperationGoods) {
                    // Setting this flag makes loadGoods ignore any server-parameter response that
                    // arrives later.
                    cooperationLoaded = true;
                    if (cooperationGoods.getGoods() != null && cooperationGoods.getGoods().size() != 0) {
                        String json = new Gson().toJson(cooperationGoods.getGoods());
                        prefs.putString("key_param_coo_goods_json", json);
                        prefs.putString("key_param_coo_goods_json", json);
                    } else {
                        prefs.remove("key_param_coo_goods_json");
                    }
                    List<GoodsEntity> cooperationGoods1 = ActivityLauncher.getCooperationGoodsList(context);
                    List<GoodsEntity> filterGoods = filterCooperationGoods(cooperationGoods1);
                    allGoods.addAll(filterGoods);
                    classifyGoods();
                    selectTab(0);
                }

                @Override
                public void onFailure(String error) {
                    RequestUtil.showNetworkError(error);
                }
            });
        } else {
            classifyGoods();
            selectTab(0);
        }
    }

    private List<GoodsEntity> filterCooperationGoods(List<GoodsEntity> goods) {
        // Keeps only entries with did 6, in their original order.
        List<GoodsEntity> filterGoods = new ArrayList<>();
        for (GoodsEntity goodsEntity : goods) {
            if (goodsEntity.getDid() == 6) {
                filterGoods.add(goodsEntity);
            }
        }
        return filterGoods;
    }

    public void removeRestrictedGoods() {
        goodsForceRefresh = true;
        // Removes every anitype-4 item from the tab-0 list only; the fancy and luxury lists keep
        // theirs.
        type1Goods.removeAll(anitypeGoods);
        selectTab(0);
    }

}
