/*
 * Shows one join banner at a time for users who enter, draining a queue on the UI thread.
 * addJoinUsers appends users to joinQueue and, when idle, posts joinRunnable, which takes the
 * entry at queueIndex and plays one of two sequences: the avatar-and-name banner on textLayout
 * when an image entity exists for the user, or the level-text banner on joinLayout otherwise. Each
 * sequence is a chain of delayed JoinHandler messages that slide the row in, slide it out, park it
 * off to the right and finally call listener.onAnimationEnd. The default listener decrements
 * currentJoinCount and reposts joinRunnable 200 ms later while the count stays positive, so
 * banners play one after another. prepare() must be called before the first batch, because it is
 * what sets listener.
 */
package com.valvivio.video.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.LogUtils;
import app.util.ActivityLauncher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prirara.ymlive.R;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class JoinAnimationView extends FrameLayout {
    /**
     * Runs the timed steps of both sequences; it is created in initView, so it is bound to the
     * looper of the thread that builds the view.
     */
    protected JoinAnimationView.JoinHandler handler;
    /**
     * Row for the level-text banner: showLevelText slides it to x = 0, and the handler moves it to
     * -850 and then parks it at 1200.
     */
    private RelativeLayout joinLayout;
    /**
     * Row for the avatar-and-name banner, driven by showBottomText and the GUARD_VIP messages.
     */
    private RelativeLayout textLayout;
    /**
     * Backdrop made visible at the start of either banner and set to GONE by the final message of
     * every chain.
     */
    private RelativeLayout effectLayout;

    private TextView m_topText;
    private TextView m_bottomText;
    private ImageView m_iconLeft;
    private ImageView m_iconRight;
    private View m_margin;
    private ImageView m_avatar;
    /**
     * Every user ever added, in arrival order; nothing here removes entries, so queueIndex, not
     * the list size, marks where the next banner starts.
     */
    private List<WatchingUserEntity> joinQueue = new ArrayList();
    private Context context;
    /**
     * Banners still expected; 0 means idle, which is the only state in which addJoinUsers starts a
     * new chain.
     */
    private int currentJoinCount;
    /**
     * Incremented once per addJoinUsers call, so it counts batches, not users.
     */
    private int totalJoinCount;
    /**
     * Position in joinQueue of the next user to dispatch.
     */
    private int queueIndex;
    /**
     * Set by prepare(); the handler calls it with no null check at the end of every chain.
     */
    private JoinAnimationView.JoinAnimationListener listener;
    /**
     * Example: a batch of 2 on an idle view sets the count to 2; after the first banner it drops
     * to 1 and joinRunnable is reposted after 200 ms, after the second it drops to 0 and the chain
     * stops.
     */
    private JoinAnimationView.JoinAnimationListener defaultListener = new JoinAnimationView.JoinAnimationListener() {
        @Override
        public void onAnimationEnd() {
            currentJoinCount--;

            if (currentJoinCount > 0) {
                postDelayed(joinRunnable, 200);
            } else {
                // Pulls a negative count back to 0: an empty batch on an idle view leaves the
                // count at 0, the runnable finds no entry and ends at once, and the decrement here
                // gives -1.
                currentJoinCount = 0;
            }
        }
    };
    /**
     * Created by startJoinAnimation and reposted by defaultListener for every later user.
     */
    private Runnable joinRunnable;

    public JoinAnimationView(Context context) {
        super(context);
        initView(context);
    }

    public JoinAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JoinAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public JoinAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * Every constructor calls this, since all other methods use the child views it caches.
     */
    private void initView(Context context) {
        this.context = context;
        handler = new JoinAnimationView.JoinHandler(this);
        // With a null root, the layout_ attributes of the inflated root are dropped; addView below
        // attaches it with FrameLayout's default match-parent params.
        View container = LayoutInflater.from(context).inflate(2131493619, null);
        FrameLayout rootLayout = (FrameLayout) container.findViewById(2131297592);
        joinLayout = container.findViewById(R.id.main_layout);
        textLayout = container.findViewById(R.id.layout_text);
        effectLayout = container.findViewById(R.id.effect_layout);
        m_topText = container.findViewById(R.id.top_text);
        m_bottomText = container.findViewById(R.id.main_text);
        m_iconLeft = container.findViewById(R.id.icon_level_left);
        m_iconRight = container.findViewById(R.id.icon_level_right);
        m_margin = container.findViewById(R.id.view_margin);
        m_avatar = container.findViewById(R.id.avatar_icon);

        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        int width = point.x;
        addView(container);

    }

    /**
     * Must run before addJoinUsers, otherwise the first finished sequence calls a null listener.
     */
    public void prepare() {
        listener = getJoinAnimationViewListener();
    }

    /**
     * Public and non-final, so a subclass can override it to change what prepare() installs.
     */
    public JoinAnimationListener getJoinAnimationViewListener() {
        return defaultListener;
    }


    /**
     * Plays the level-text banner on joinLayout. guardType is tested before level, so a guardType
     * of 2 or 3 chooses the chain whatever the level; levels 3 to 9 each choose a background, with
     * 6 to 9 sharing the ENTER_MSG_7 chain.
     */
    public void showLevelText(int level, String name, int guardType) {
        String content = name + " " + context.getResources().getString(2131822647);
        int what = -1;
        if (guardType == 3) {
            what = JoinHandler.GUARD_TUHAO_HIDE_ANIMATION_START;
            m_topText.setBackgroundResource(2131232142);
        } else if (guardType == 2) {
            what = JoinHandler.GUARD_TYQN_HIDE_ANIMATION_START;
            m_topText.setBackgroundResource(2131232141);
        } else if (level == 3) {
            what = JoinHandler.ENTER_MSG_4;
            m_topText.setBackgroundResource(2131232541);
        } else if (level == 4) {
            what = JoinHandler.ENTER_MSG_5;
            m_topText.setBackgroundResource(2131232537);
        } else if (level == 5) {
            what = JoinHandler.ENTER_MSG_6;
            m_topText.setBackgroundResource(2131232536);
        } else if (level == 6) {
            what = JoinHandler.ENTER_MSG_7;
            m_topText.setBackgroundResource(2131232540);
        } else if (level == 7) {
            what = JoinHandler.ENTER_MSG_7;
            m_topText.setBackgroundResource(2131232539);
        } else if (level == 8) {
            what = JoinHandler.ENTER_MSG_7;
            m_topText.setBackgroundResource(2131232535);
        } else if (level == 9) {
            what = JoinHandler.ENTER_MSG_7;
            m_topText.setBackgroundResource(2131232538);
        }

        // Sent before the slide so that, 100 ms in, joinLayout is visible and textLayout hidden,
        // whichever row the previous user used.
        handler.sendEmptyMessageDelayed(JoinHandler.RESTORE_STATE, 100);//关键代码，这里作用是重置页面的布局状态

        // A level below 3 or above 9 with guardType below 2 shows nothing and calls the listener
        // at once, so the queue moves on to the next user.
        if ((level > 2) && (level < 10) || guardType >= 2) {
            effectLayout.setVisibility(View.VISIBLE);
            SpannableString span = new SpannableString(content);
            // The white span starts at name.length() + 1 to skip the single space: for name "Ann",
            // [0, 3) gets the resource color and white runs from index 4 to the end.
            span.setSpan(new ForegroundColorSpan(getResources().getColor(2131100149)), 0, name.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.WHITE), name.length() + 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            m_topText.setText(span);
            m_topText.setSelected(true);

            // Slides from the current x (1200 after an earlier banner) to x = 0 over 1500 ms; the
            // chosen exit message fires 3000 ms after this call.
            ViewPropertyAnimator.animate(joinLayout).setDuration(1500);
            ViewPropertyAnimator.animate(joinLayout).x(0);
            // Example with level 5 and guardType 0: ENTER_MSG_6 at 3000 ms slides the row to -850
            // over 1000 ms, SHOW_MSG_6 at 4000 ms jumps it to 1200, and SHOW_MSG_6_1 at 4030 ms
            // hides effectLayout and calls the listener.
            handler.sendEmptyMessageDelayed(what, 3000);
        } else {
            listener.onAnimationEnd();
        }
    }

    /**
     * Plays the avatar-and-name banner. level 0 to 9 picks a left and right icon pair; any other
     * level clears only the left icon, leaving the right one as the previous user set it.
     */
    public void playEnterAnimation(UserImageEntity imageEntity, final String name, int level, boolean isNeedShowAvatar) {
        String logMsg = "executeZipGiftAnimation name = " + name;
        final String content = name + " - " + context.getResources().getString(2131822647);
        switch (level) {
            case 0:
                m_iconLeft.setBackgroundResource(2131232499);
                m_iconRight.setBackgroundResource(2131232500);
                break;
            case 1:
                m_iconLeft.setBackgroundResource(2131232502);
                m_iconRight.setBackgroundResource(2131232503);
                break;
            case 2:
                m_iconLeft.setBackgroundResource(2131232505);
                m_iconRight.setBackgroundResource(2131232506);
                break;
            case 3:
                m_iconLeft.setBackgroundResource(2131232508);
                m_iconRight.setBackgroundResource(2131232509);
                break;
            case 4:
                m_iconLeft.setBackgroundResource(2131232511);
                m_iconRight.setBackgroundResource(2131232512);
                break;
            case 5:
                m_iconLeft.setBackgroundResource(2131232514);
                m_iconRight.setBackgroundResource(2131232515);
                break;
            case 6:
                m_iconLeft.setBackgroundResource(2131232517);
                m_iconRight.setBackgroundResource(2131232518);
                break;
            case 7:
                m_iconLeft.setBackgroundResource(2131232520);
                m_iconRight.setBackgroundResource(2131232521);
                break;
            case 8:
                m_iconLeft.setBackgroundResource(2131232523);
                m_iconRight.setBackgroundResource(2131232524);
                break;
            case 9:
                m_iconLeft.setBackgroundResource(2131232526);
                m_iconRight.setBackgroundResource(2131232527);
                break;
            default:
                m_iconLeft.setBackgroundResource(0);
                break;
        }
        // The same params object is reused between users, so the margin is set on both branches:
        // -15 dp (converted to px) with the avatar, 0 without.
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) m_margin.getLayoutParams();
        if (isNeedShowAvatar) {
            imgParams.leftMargin = -ActivityLauncher.dp2px(context, 15.0F);
            m_margin.setLayoutParams(imgParams);
            m_avatar.setVisibility(View.VISIBLE);
            // The text sequence waits until Glide reports back, on failure as well as success, so
            // a broken URL still moves the queue on. Both callbacks post showBottomText onto this
            // view and return false, so Glide still delivers the image or failure to m_avatar
            // itself.
            Glide.with(getContext()).load(imageEntity.getUrl()).dontAnimate().listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showBottomText(content, name);
                        }
                    });
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showBottomText(content, name);
                        }
                    });
                    return false;
                }
            }).into(m_avatar);
        } else {
            imgParams.leftMargin = 0;
            // Without an avatar, the text sequence starts at once.
            showBottomText(content, name);
            m_margin.setLayoutParams(imgParams);
            m_avatar.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the textLayout banner: SHOW_EFFECT at 100 ms swaps to the name row, the row slides to x
     * = 0 over 1500 ms, and GUARD_VIP_HIDE_ANIMATION_START at 3000 ms starts the exit that reaches
     * the listener at about 4030 ms.
     */
    private void showBottomText(String content, String name) {
        SpannableString span = new SpannableString(content);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(2131100149)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // content uses " - " between name and text, so name.length() + 1 is the dash: for "Ann -
        // …", [0, 3) is colored, index 3 (the space) has no span, and white starts at the dash.
        span.setSpan(new ForegroundColorSpan(Color.WHITE), name.length() + 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        m_bottomText.setText(span);
        m_bottomText.setSelected(true);

        handler.sendEmptyMessageDelayed(JoinHandler.SHOW_EFFECT, 100);//关键代码，页面会重新显示


        ViewPropertyAnimator.animate(textLayout).setDuration(1500);
        ViewPropertyAnimator.animate(textLayout).x(0);
        handler.sendEmptyMessageDelayed(JoinHandler.GUARD_VIP_HIDE_ANIMATION_START, 3000);
    }

    /**
     * The start is posted, so by the time the first user runs, currentJoinCount already holds the
     * queue size. While a chain runs, a new batch only resets the count and the running chain
     * reaches the new entries. A null list throws in addAll and is caught after totalJoinCount has
     * been incremented.
     */
    public void addJoinUsers(List<WatchingUserEntity> entityList) {
        try {
            totalJoinCount++;
            String msg = "" + currentJoinCount;
            joinQueue.addAll(entityList);
            msg = "startVipJoinAnimation mCurrentJoinCount = " + currentJoinCount;
            if (currentJoinCount == 0) {
                startJoinAnimation();
            }
            // joinQueue.size() includes users already shown; once queueIndex is past the end, the
            // runnable calls onAnimationEnd directly, so the surplus count runs down in 200 ms
            // steps.
            currentJoinCount = joinQueue.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applied by RESTORE_STATE; effectLayout keeps whatever visibility it had.
     */
    private void showJoinLayout() {
        joinLayout.setVisibility(View.VISIBLE);
        textLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Applied by SHOW_EFFECT: backdrop and name row shown, level-text row hidden.
     */
    private void showEffectLayout() {
        effectLayout.setVisibility(View.VISIBLE);
        joinLayout.setVisibility(View.INVISIBLE);
        textLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the runnable that dispatches one user per run, and posts it; every later run comes
     * from defaultListener's reposts.
     */
    private void startJoinAnimation() {
        joinRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (queueIndex < joinQueue.size()) {
                        WatchingUserEntity watchingUserEntity = joinQueue.get(queueIndex);
                        // The queued entity itself is changed, so its nickname is replaced by the
                        // string resource for every later use as well.
                        if (watchingUserEntity.isLiveStealth()) {
                            watchingUserEntity.setNickname(context.getResources().getString(2131821784));
                        }
                        // A non-null image entity for the user's uiid selects the avatar banner;
                        // null falls back to the level-text banner driven by vip level and gt.
                        UserImageEntity imageEntity = ActivityLauncher.getUserImageEntity(getContext(), watchingUserEntity.getUiid());
                        LogUtils.log("JoinAnimationView", (imageEntity == null) + "");
                        String msgLog = "startJoinAnimation imageEntity = " + imageEntity;

                        if (imageEntity != null) {
                            // The avatar is shown only when the entity's ani is empty.
                            playEnterAnimation(imageEntity, watchingUserEntity.getNickname(), watchingUserEntity.getVip_level(), TextUtils.isEmpty(imageEntity.getAni()));
                            if (context instanceof PlayerActivity) {
                                ((PlayerActivity) context).saveUserImage(imageEntity);
                            }
                        } else {
                            showLevelText(watchingUserEntity.getVip_level(), watchingUserEntity.getNickname(), watchingUserEntity.getGt());
                        }
                        // Advanced right after dispatch, before the banner finishes, so each entry
                        // is dispatched once.
                        queueIndex++;
                    } else {
                        // Past the end, the chain ends at once so the count still drops.
                        listener.onAnimationEnd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        post(joinRunnable);
    }

    public void reset() {
    }

    public void clearJoinState() {
    }

    /**
     * Holds the view only through a SoftReference and drops any message that arrives after it has
     * been cleared.
     */
    protected static class JoinHandler extends Handler {
        private static final int SHOW_EFFECT = 301;
        private static final int RESTORE_STATE = 300;

        private static final int SHOW_JOIN_LAYOUT = 291;
        private static final int GUARD_TYQN_HIDE_ANIMATION_START = 292;
        private static final int GUARD_TUHAO_HIDE_ANIMATION_START = 293;
        private static final int GUARD_ZHIZUN_HIDE_ANIMATION_START = 294;
        private static final int GUARD_TUHAO_SHOW_ANIMATION_START = 295;
        private static final int GUARD_ZHIZUN_SHOW_ANIMATION_START = 296;
        private static final int GUARD_TYQN_SHOW_ANIMATION_START = 297;

        private static final int ENTER_MSG_4 = 190;
        private static final int ENTER_MSG_5 = 191;
        private static final int ENTER_MSG_6 = 192;
        private static final int ENTER_MSG_7 = 193;
        private static final int ENTER_MSG_2 = 194;
        private static final int SHOW_MSG_4 = 222;
        private static final int SHOW_MSG_5 = 223;
        private static final int SHOW_MSG_6 = 224;
        private static final int SHOW_MSG_7 = 225;
        private static final int SHOW_MSG_2 = 226;
        private static final int SHOW_MSG_4_1 = 227;
        private static final int SHOW_MSG_5_1 = 228;
        private static final int SHOW_MSG_6_1 = 229;
        private static final int SHOW_MSG_7_1 = 230;
        private static final int SHOW_MSG_2_1 = 231;


        private static final int GUARD_VIP_HIDE_ANIMATION_START = 232;
        private static final int GUARD_VIP_SHOW_ANIMATION_START = 233;

        private SoftReference<JoinAnimationView> viewRef;

        public JoinHandler(JoinAnimationView view) {
            viewRef = new SoftReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JoinAnimationView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Length of each slide-out and the delay before the step that follows it.
            int delayTime = 1000;
            switch (msg.what) {
                case RESTORE_STATE:
                    view.showJoinLayout();
                    break;
                case SHOW_EFFECT:
                    view.showEffectLayout();
                    break;
                // Name-row exit: textLayout slides to -850 over 1000 ms, then GUARD_VIP_SHOW parks
                // it, and GUARD_TYQN_SHOW ends the banner 30 ms later.
                case GUARD_VIP_HIDE_ANIMATION_START:
                    ViewPropertyAnimator.animate(view.textLayout).setDuration(delayTime);
                    ViewPropertyAnimator.animate(view.textLayout).x(-850);
                    view.handler.sendEmptyMessageDelayed(GUARD_VIP_SHOW_ANIMATION_START, delayTime);
                    break;
                case GUARD_VIP_SHOW_ANIMATION_START:
                    // A 3 ms move to 1200 puts the row off to the right, so the next slide to x =
                    // 0 comes in from that side.
                    ViewPropertyAnimator.animate(view.textLayout).setDuration(3);
                    ViewPropertyAnimator.animate(view.textLayout).x(1200);
                    view.handler.sendEmptyMessageDelayed(GUARD_TYQN_SHOW_ANIMATION_START, 30);
                    break;
                case GUARD_TYQN_SHOW_ANIMATION_START:
                    view.effectLayout.setVisibility(View.GONE);
                    view.listener.onAnimationEnd();
                    break;
                // guardType 2 chain: slide out over 1000 ms, then GUARD_ZHIZUN_HIDE parks the row
                // and GUARD_ZHIZUN_SHOW ends it.
                case GUARD_TYQN_HIDE_ANIMATION_START:
                    ViewPropertyAnimator.animate(view.joinLayout).setDuration(delayTime);
                    ViewPropertyAnimator.animate(view.joinLayout).x(-850);
                    view.handler.sendEmptyMessageDelayed(GUARD_ZHIZUN_HIDE_ANIMATION_START, delayTime);
                    break;
                // guardType 3 chain starts here with no slide-out: the row jumps to 1200 and the
                // banner ends 30 ms later. SHOW_JOIN_LAYOUT also joins here after its own slide.
                case GUARD_TUHAO_HIDE_ANIMATION_START:
                    ViewPropertyAnimator.animate(view.joinLayout).setDuration(3);
                    ViewPropertyAnimator.animate(view.joinLayout).x(1200);
                    view.handler.sendEmptyMessageDelayed(GUARD_TUHAO_SHOW_ANIMATION_START, 30);
                    break;
                case GUARD_TUHAO_SHOW_ANIMATION_START:
                    view.effectLayout.setVisibility(View.GONE);
                    view.listener.onAnimationEnd();
                    break;
                case GUARD_ZHIZUN_HIDE_ANIMATION_START:
                    ViewPropertyAnimator.animate(view.joinLayout).setDuration(3);
                    ViewPropertyAnimator.animate(view.joinLayout).x(1200);
                    view.handler.sendEmptyMessageDelayed(GUARD_ZHIZUN_SHOW_ANIMATION_START, 30);
                    break;
                case GUARD_ZHIZUN_SHOW_ANIMATION_START:
                    view.effectLayout.setVisibility(View.GONE);
                    view.listener.onAnimationEnd();
                    break;
                // Each ENTER_MSG case slides joinLayout out over 1000 ms and passes to its
                // SHOW_MSG case, which parks it at 1200 and passes to the matching _1 case 30 ms
                // later.
                case ENTER_MSG_7:
                    ViewPropertyAnimator.animate(view.joinLayout).setDuration(delayTime);
                    ViewPropertyAnimator.animate(view.joinLayout).x(-850);
                    view.handler.sendEmptyMessageDelayed(SHOW_MSG_7, delayTime);
                    break;
                case ENTER_MSG_6:
                    ViewPropertyAnimator.animate(view.joinLayout).setDuration(delayTime);
                    ViewPropertyAnimator.animate(view.joinLayout).x(-850);
                    view.handler.sendEmptyMessageDelayed(SHOW_MSG_6, delayTime);
                    break;
                case ENTER_MSG_5:
                    ViewPropertyAnimator.animate(view.joinLayout).setDuration(delayTime);
                    ViewPropertyAnimator.animate(view.joinLayout).x(-850);
                    view.handler.sendEmptyMessageDelayed(SHOW_MSG_5, delayTime);
                    break;
                case ENTER_MSG_4:
                    ViewPropertyAnimator.animate(view.joinLayout).setDuration(delayTime);
                    ViewPropertyAnimator.animate(view.joinLayout).x(-850);
                    view.handler.sendEmptyMessageDelayed(SHOW_MSG_4, delayTime);
                    break;
                case ENTER_MSG_2:
                    ViewPropertyAnimator.animate(view.joinLayout).setDuration(delayTime);
                    ViewPropertyAnimator.animate(view.joinLayout).x(-850);
                    view.handler.sendEmptyMessageDelayed(SHOW_MSG_2, delayTime);
                    break;
                case SHOW_MSG_7:
                    ViewPropertyAnimator.animate(view.joinLayout).setDuration(3);
                    ViewPropertyAnimator.animate(view.joinLayout).x(1200);
                    view.handler.sendEmptyMessageDelayed(SHOW_MSG_7_1, 30);
                    break;
                case SHOW_MSG_6:
                    ViewPropertyAnimator.animate(view.joinLayout).setDuration(3);
                    ViewPropertyAnimator.animate(view.joinLayout).x(1200);
                    view.handler.sendEmptyMessageDelayed(SHOW_MSG_6_1, 30);
                    break;
                case SHOW_MSG_5:
                    ViewPropertyAnimator.animate(view.joinLayout).setDuration(3);
                    ViewPropertyAnimator.animate(view.joinLayout).x(1200);
                    view.handler.sendEmptyMessageDelayed(SHOW_MSG_5_1, 30);
                    break;
                case SHOW_MSG_4:
                    ViewPropertyAnimator.animate(view.joinLayout).setDuration(3);
                    ViewPropertyAnimator.animate(view.joinLayout).x(1200);
                    view.handler.sendEmptyMessageDelayed(SHOW_MSG_4_1, 30);
                    break;
                case SHOW_MSG_2:
                    ViewPropertyAnimator.animate(view.joinLayout).setDuration(3);
                    ViewPropertyAnimator.animate(view.joinLayout).x(1200);
                    view.handler.sendEmptyMessageDelayed(SHOW_MSG_2_1, 30);
                    break;
                // Each final step hides the backdrop and calls the listener, which moves the queue
                // on.
                case SHOW_MSG_7_1:
                    view.effectLayout.setVisibility(View.GONE);
                    view.listener.onAnimationEnd();
                    break;
                case SHOW_MSG_6_1:
                    view.effectLayout.setVisibility(View.GONE);
                    view.listener.onAnimationEnd();
                    break;
                case SHOW_MSG_5_1:
                    view.effectLayout.setVisibility(View.GONE);
                    view.listener.onAnimationEnd();
                    break;
                case SHOW_MSG_4_1:
                    view.effectLayout.setVisibility(View.GONE);
                    view.listener.onAnimationEnd();
                    break;
                case SHOW_MSG_2_1:
                    view.effectLayout.setVisibility(View.GONE);
                    view.listener.onAnimationEnd();
                    break;
                case SHOW_JOIN_LAYOUT:
                    ViewPropertyAnimator.animate(view.joinLayout).setDuration(delayTime);
                    ViewPropertyAnimator.animate(view.joinLayout).x(-850);
                    view.handler.sendEmptyMessageDelayed(GUARD_TUHAO_HIDE_ANIMATION_START, delayTime);
                    break;
            }
        }
    }

    /**
     * Called once per dispatched user when its banner ends, or at once when a user is skipped or
     * the queue is exhausted.
     */
    public interface JoinAnimationListener {
        public void onAnimationEnd();
    }
}
