/*
 * Drives a two-level gift panel. A top ViewPager holds two icon pages, firstDot and secondDot, and
 * RankHandler rotates them every three seconds. A bottom ViewPager holds a rank page and a
 * progress page. Two panel groups, rankPanel and switchPanel, are swapped by switchPanel: tapping
 * a top icon shows switchPanel and moves the bottom pager to the matching page, while the rank
 * toggle stops the rotation and shows rankPanel again. bindRank fills the rank page and can drop
 * or restore it, updateGiftProgress drives the wave view, and removePage removes a page from both
 * pagers. The page lists, removal flags and currentPage are shared by all of these paths.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.ActivityLauncher;
import app.util.ImageLoader2;

import com.prirara.ymlive.R;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.video.GiftWeeklyEntity;
import com.valvivio.video.view.wave.WaveView2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GiftRankViewWrapper extends FrameLayout implements View.OnClickListener {

    private ViewPager topPager;

    private ViewPager bottomPager;

    private ListPagerAdapter topAdapter;

    private ListPagerAdapter bottomAdapter;

    /**
     * Shared by reference with topAdapter; changes take effect only after setPages and setAdapter
     * are called again.
     */
    private List<View> topPages;

    private List<View> bottomPages;

    private RankHandler handler;

    /**
     * Last position selected in either pager; the rank toggle restores the top pager to it.
     */
    private int currentPage;

    ImageView firstDot;

    ImageView secondDot;

    private Context context;

    private ViewGroup rankPage;

    private ViewGroup progressPage;

    private LinearLayout indicatorLayout;

    private TextView scoreText;

    private ImageView giftIcon;

    private RelativeLayout firstRankLayout;

    private TextView firstRankText;

    private RelativeLayout prevRankLayout;

    private TextView prevRankText;

    private RelativeLayout currentRankLayout;

    private TextView currentRankText;

    private RelativeLayout nextRankLayout;

    private TextView nextRankText;

    private TextView emptyText;

    ImageView closeButton;

    private TextView progressText;

    private ImageView switchButton;

    private ImageView giftPicView;

    private RelativeLayout switchPanel;

    private RelativeLayout rankPanel;

    /**
     * Set by removePage(0), and by setFirstPageVisible as the inverse of its argument; it keeps
     * the rank page from being removed twice.
     */
    private boolean firstPageRemoved = false;

    /**
     * Once set, updateGiftProgress ignores every update, and nothing in this class clears it.
     */
    private boolean secondPageRemoved = false;

    /**
     * 进度条还有一种情况，就是从100%跳到0%，所以判断如果上次的进度比本次大，说明这次是清空
     */
    int lastProgress = 0;

    private WaveView2 waveView;

    private RankCallback callback;

    private GoodsEntity giftGoods;

    private View rankToggle;

    private ImageView leftDot;

    private ImageView rightDot;

    public GiftRankViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only positions below 2 change the dots. A negative position matches no index, so both dots
     * get the unselected icon.
     */
    private void setSelectedIndicator(int position) {
        if (position < 2) {
            for (int i = 0; i < indicatorDots.size(); i++) {
                if (i == position) {
                    indicatorDots.get(i).setImageResource(R.drawable.quick_gift_page_icon);
                } else {
                    indicatorDots.get(i).setImageResource(R.drawable.quick_gift_page_icon_none);
                }
            }
        }
    }


    /**
     * Holds exactly the left and right dots. Both pager listeners index it by page position, so it
     * needs an entry for every page.
     */
    List<ImageView> indicatorDots;

    /**
     * One-way: hides the switch button and moves the wave view down 23dp only for an anchor, and
     * only the first time. Passing false does nothing. The cast needs the wave view's parent to be
     * a LinearLayout.
     */
    public void setAnchor(boolean isAnchor) {
        if (isAnchor && switchButton.getVisibility() != View.GONE) {
            switchButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) waveView.getLayoutParams();
            layoutParams.topMargin = ActivityLauncher.dpToPx(context, 23f);
            waveView.setLayoutParams(layoutParams);
        }
    }


    @Override
    public void onClick(View v) {
        // The rank toggle removes pending what=1 messages, which stops the rotation loop, then
        // shows rankPanel. The switch button calls the callback, so setCallback must come first.
        // Progress-text clicks match no case.
        switch (v.getId()) {
            case R.id.rank_toggle_image:
                handler.removeMessages(1);
                topPager.setCurrentItem(currentPage);
                switchPanel(switchPanel, rankPanel);
                break;
            case R.id.switch_button:
                callback.onSwitchClick();

                switchPanel(switchPanel, rankPanel);
                break;
            case R.id.close_rank_button_image:
                callback.onCloseRankClick();
                break;
        }
    }

    public void setCallback(RankCallback callback) {
        this.callback = callback;
    }

    public interface RankCallback {
        void onSwitchClick();

        void onCloseRankClick();
    }

    /**
     * initViews must come before setupPagers, which reads the found views and creates the handler
     * that startAutoSwitch posts to.
     */
    public GiftRankViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.gift_rank_view_wrapper, this);
        this.context = context;
        initViews();
        setupPagers();
    }

    /**
     * Alternates between the two top pages: current 0 gives 1, and current 1 gives 0. It then
     * posts itself again after 3000 ms, so the loop runs until a message with what=1 is removed.
     */
    void autoSwitch() {
        if (topPager != null) {
            int nextPageIndex = (topPager.getCurrentItem() + 1) % 2;
            topPager.setCurrentItem(nextPageIndex);
        }

        handler.sendEmptyMessageDelayed(1, 3000);
    }

    /**
     * The two top pages are ImageViews created in code. The rank and progress pages are inflated
     * without a parent and are attached to the bottom pager by ListPagerAdapter.
     */
    void initViews() {
        indicatorLayout = findViewById(R.id.indicator_layout);
        leftDot = findViewById(R.id.indicator_dot_1);
        rightDot = findViewById(R.id.indicator_dot_2);
        indicatorDots = new ArrayList<>();
        indicatorDots.add(0, leftDot);
        indicatorDots.add(1, rightDot);

        rankToggle = findViewById(R.id.rank_toggle_image);
        rankToggle.setOnClickListener(this);

        rankPanel = findViewById(R.id.rank_gift_panel);
        switchPanel = findViewById(R.id.gift_progress_panel);

        firstDot = new ImageView(context);
        firstDot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides rankPanel, shows switchPanel and turns the bottom pager to the rank page;
                // the second icon does the same for the progress page.
                switchPanel(rankPanel, switchPanel);
                bottomPager.setCurrentItem(0);
            }
        });
        secondDot = new ImageView(context);
        secondDot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPanel(rankPanel, switchPanel);
                bottomPager.setCurrentItem(1);
            }
        });

        firstDot.setImageResource(R.drawable.quick_gift_banner_rank);
        secondDot.setImageResource(R.drawable.quick_gift_banner_bar);

        // attachToRoot has no effect with a null parent, so these pages stay detached until the
        // adapter adds them.
        rankPage = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.gift_rank_page, null, true);
        progressPage = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.gift_progress_page, null, true);

        scoreText = rankPage.findViewById(R.id.score_text);
        giftIcon = rankPage.findViewById(R.id.gift_icon_image);
        firstRankLayout = rankPage.findViewById(R.id.first_rank_layout);
        currentRankLayout = rankPage.findViewById(R.id.my_rank_layout);
        nextRankLayout = rankPage.findViewById(R.id.next_rank_layout);
        firstRankText = rankPage.findViewById(R.id.first_rank_text);
        prevRankText = rankPage.findViewById(R.id.prev_rank_text);
        prevRankLayout = rankPage.findViewById(R.id.prev_rank_layout);
        currentRankText = rankPage.findViewById(R.id.my_rank_text);
        nextRankText = rankPage.findViewById(R.id.next_rank_text);
        closeButton = rankPage.findViewById(R.id.close_rank_button_image);
        emptyText = rankPage.findViewById(R.id.empty_text);

        closeButton.setOnClickListener(this);

        progressText = progressPage.findViewById(R.id.progress_text);
        switchButton = progressPage.findViewById(R.id.switch_button);
        giftPicView = progressPage.findViewById(R.id.gift_pic_image);

        progressText.setOnClickListener(this);
        switchButton.setOnClickListener(this);

        waveView = progressPage.findViewById(R.id.wave_view);

        bottomPager = findViewById(R.id.quick_gift_bottom_pager);
        topPager = findViewById(R.id.quick_gift_top_pager);
    }

    /**
     * The first rotation happens after three seconds; autoSwitch then reposts itself.
     */
    public void startAutoSwitch() {
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    /**
     * The handler is created here because autoSwitch and onClick use it. Both listeners color the
     * dots by position and record currentPage. The starting state shows rankPanel with the left
     * dot selected.
     */
    void setupPagers() {
        handler = new RankHandler(this);
        topPages = new ArrayList<>();
        topPages.add(0, firstDot);
        topPages.add(1, secondDot);
        topAdapter = new ListPagerAdapter(topPages);
        topPager.setAdapter(topAdapter);

        topPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < topPages.size(); i++) {
                    if (i == position) {
                        indicatorDots.get(i).setImageResource(R.drawable.quick_gift_page_icon);
                    } else {
                        indicatorDots.get(i).setImageResource(R.drawable.quick_gift_page_icon_none);
                    }
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bottomPages = new ArrayList<>();
        bottomPages.add(0, rankPage);
        bottomPages.add(1, progressPage);
        bottomAdapter = new ListPagerAdapter(bottomPages);
        bottomPager.setAdapter(bottomAdapter);

        bottomPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                for (int i = 0; i < bottomPages.size(); i++) {
                    if (i == position) {
                        indicatorDots.get(i).setImageResource(R.drawable.quick_gift_page_icon);
                    } else {
                        indicatorDots.get(i).setImageResource(R.drawable.quick_gift_page_icon_none);
                    }
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        switchPanel(switchPanel, rankPanel);
        leftDot.setImageResource(R.drawable.quick_gift_page_icon);
        rightDot.setImageResource(R.drawable.quick_gift_page_icon_none);
    }

    /**
     * Hides the first view and shows the second. INVISIBLE keeps the hidden panel's space in the
     * layout.
     */
    void switchPanel(View f, View s) {
        f.setVisibility(INVISIBLE);
        s.setVisibility(VISIBLE);
    }

    /**
     * Out-of-range or already-removed indexes are ignored. Removal happens only while a list still
     * has two entries. For example, removePage(0) leaves [secondDot] and [progressPage]; a later
     * removePage(1) sets its flag but leaves both one-item lists alone. Setting the adapter again
     * makes each ViewPager read the new count.
     */
    public void removePage(int idx) {
        if (idx < 0 || idx > 1) {
            return;
        }

        if (idx == 0 && firstPageRemoved) {
            return;
        }

        if (1 == idx && secondPageRemoved) {
            return;
        }

        if (idx == 0) {
            firstPageRemoved = true;
        } else {
            secondPageRemoved = true;
        }

        if (topPages.size() == 2) {
            topPages.remove(idx);
        }
        if (bottomPages.size() == 2) {
            bottomPages.remove(idx);
        }
        topAdapter.setPages(topPages);
        topPager.setAdapter(topAdapter);
        bottomAdapter.setPages(bottomPages);
        bottomPager.setAdapter(bottomAdapter);

        indicatorLayout.setVisibility(INVISIBLE);
    }

    /**
     * 显示或隐藏排行页，并重新设置两个ViewPager的适配器
     */
    private void setFirstPageVisible(boolean visible) {
        // Showing re-inserts firstDot and rankPage at index 0 only if they were removed and the
        // lists are short. Hiding removes them only if they were present, and also hides the dots.
        // Either real change restarts the rotation. The adapters are reset on every call, even
        // when nothing changed.
        boolean start = false;
        if (visible) {
            if (firstPageRemoved) {
                rankPage.setVisibility(View.VISIBLE);
                if (topPages.size() != 2) {
                    topPages.add(0, firstDot);
                }
                if (bottomPages.size() != 2) {
                    bottomPages.add(0, rankPage);
                }
                start = true;

            }
        } else {
            if (!firstPageRemoved) {
                if (topPages.size() == 2) {
                    topPages.remove(firstDot);
                }
                if (bottomPages.size() == 2) {
                    bottomPages.remove(rankPage);
                }

                indicatorLayout.setVisibility(INVISIBLE);
                start = true;
            }
        }

        firstPageRemoved = !visible;
        topAdapter.setPages(topPages);
        topPager.setAdapter(topAdapter);
        bottomAdapter.setPages(bottomPages);
        bottomPager.setAdapter(bottomAdapter);

        if (start) {
            startAutoSwitch();
        }
    }

    /**
     * A null entity or is_display false hides the rank page. Otherwise the page is restored and
     * filled in. A zero score shows only the empty text. A current rank of 1 collapses the
     * previous and first layouts with GONE. For example, a score of 120 at rank 1 shows only the
     * current and next rows. fromWeek is not read.
     */
    public void bindRank(GiftWeeklyEntity giftRankInfo, boolean fromWeek, boolean isAnchor, boolean isLogined) {
        if (giftRankInfo == null ||
                !giftRankInfo.getIs_display()) {
            setFirstPageVisible(false);
        } else {
            if (giftRankInfo.getIs_display()) {
                rankPage.setVisibility(VISIBLE);
                setFirstPageVisible(true);
            }

            // Anchors and logged-in users get the no-gifts message; everyone else is asked to log
            // in.
            if (isAnchor || isLogined) {
                emptyText.setText(R.string.no_one_send_gift);
            } else {
                emptyText.setText(R.string.login_to_show_gift);
            }

            ImageLoader2.loadImage(context, giftIcon, giftRankInfo.getGift_icon());
            scoreText.setText(context.getString(R.string.score_text, giftRankInfo.getRank_score()));
            if (giftRankInfo.getRank_score() == 0) {
                prevRankLayout.setVisibility(INVISIBLE);
                firstRankLayout.setVisibility(INVISIBLE);
                nextRankLayout.setVisibility(INVISIBLE);
                currentRankLayout.setVisibility(INVISIBLE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                prevRankLayout.setVisibility(VISIBLE);
                firstRankLayout.setVisibility(VISIBLE);
                nextRankLayout.setVisibility(VISIBLE);
                currentRankLayout.setVisibility(VISIBLE);

                emptyText.setVisibility(View.INVISIBLE);
                if (giftRankInfo.getCurrent_rank() == 1) {
                    prevRankLayout.setVisibility(View.GONE);
                    firstRankLayout.setVisibility(View.GONE);
                } else {
                    prevRankLayout.setVisibility(VISIBLE);
                    firstRankLayout.setVisibility(VISIBLE);
                }
            }

            currentRankText.setText(String.valueOf(giftRankInfo.getCurrent_rank()));
            firstRankText.setText(context.getString(R.string.score_text, giftRankInfo.getCompare_first()));
            prevRankText.setText(context.getString(R.string.score_text, giftRankInfo.getCompare_prev()));
            nextRankText.setText(context.getString(R.string.score_text, giftRankInfo.getCompare_next()));
        }
    }

    /**
     * Does nothing once the progress page is removed. A non-null goods replaces the stored goods
     * and reloads its picture.
     */
    public void updateGiftProgress(boolean updateFinish, int giftProgress, GoodsEntity goods) {
        if (secondPageRemoved) {
            return;
        }

        if (goods != null) {
            giftGoods = goods;
            ActivityLauncher.loadImage(context, giftGoods.getPic(), giftPicView);
        }

        // A finished update or exactly 100 shows the sent label and a full wave. Because 100 is
        // caught here, the next branch only skips negative values and values above 100.
        if (updateFinish || giftProgress == 100) {
            progressText.setText(R.string.label_sent);
            lastProgress = 100;
            waveView.setProgress(100L);
        } else if (giftProgress < 0 || giftProgress >= 100) {
            // donoghing
        } else {
            // A value lower than the last one means progress started over, for example 100
            // followed by 5, so the wave is reset before the new level is drawn.
            if (lastProgress > giftProgress) {
                waveView.reset();
            }
            progressText.setText(giftProgress + "%");
            lastProgress = giftProgress;
            waveView.setProgress(giftProgress);
        }
    }

    /**
     * Holds the wrapper through a WeakReference, so a queued delayed message does not keep the
     * view alive. If the view has been collected, the message is dropped and the rotation stops.
     * The no-argument Handler constructor binds to the Looper of the thread that creates it.
     */
    private static class RankHandler extends Handler {
        private WeakReference<GiftRankViewWrapper> wrapperRef;

        public RankHandler(GiftRankViewWrapper wrapper) {
            wrapperRef = new WeakReference<>(wrapper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            GiftRankViewWrapper wrapper = wrapperRef.get();
            if (wrapper == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    wrapper.autoSwitch();
                    break;
            }
        }
    }

    /**
     * Serves whatever list setPages last received. Views are returned as their own page objects,
     * which is why isViewFromObject compares them by identity.
     */
    class ListPagerAdapter extends PagerAdapter {

        List<View> pages;

        public ListPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        public void setPages(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(pages.get(position % pages.size()));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Both pagers hold at most two pages, so positions are 0 or 1, and position % 2 picks
            // the same view as the returned position % size.
            container.addView(pages.get(position % 2), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            return pages.get(position % pages.size());
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    }
}
