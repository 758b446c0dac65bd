package com.valvivio.video.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.ActivityLauncher;

import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.video.VideoEntity;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

/**
 * The all-channel runway: notices sent to every room (big gifts and the like) slide in as a banner, stay a
 * moment and slide out, one after another. Tapping a banner that names another room opens that room (not
 * while the viewer is the anchor of this room).
 */
public class AllChannelGiftAnimation extends FrameLayout {

    private static final long SLIDE_MS = 800;
    private static final long STAY_MS = 3000;

    private final Queue<ChatMessageEntity.RunwayEntity> pending = new ArrayDeque<>();
    private final TextView bannerText;
    private boolean running;
    private boolean ownRoom;
    private VideoEntity currentVideo;
    private Activity activity;
    private ChatMessageEntity.RunwayEntity showing;

    public AllChannelGiftAnimation(Context context) {
        this(context, null);
    }

    public AllChannelGiftAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        bannerText = new TextView(context);
        bannerText.setSingleLine(true);
        bannerText.setEllipsize(TextUtils.TruncateAt.END);
        bannerText.setTextColor(Color.WHITE);
        bannerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        bannerText.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        bannerText.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99E0336F);
        background.setCornerRadius(padding * 2);
        bannerText.setBackground(background);
        addView(bannerText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        bannerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openRunwayRoom(showing);
            }
        });
        setVisibility(GONE);
    }

    /** Queues the runways to show; ownRoom and video say where the viewer is, activity opens other rooms. */
    public void showRunways(List<ChatMessageEntity.RunwayEntity> runways, boolean ownRoom, VideoEntity video, Activity activity) {
        this.ownRoom = ownRoom;
        this.currentVideo = video;
        this.activity = activity;
        if (runways == null) {
            return;
        }
        for (ChatMessageEntity.RunwayEntity runway : runways) {
            if (runway != null && !TextUtils.isEmpty(runway.getContent())) {
                pending.add(runway);
            }
        }
        if (!running) {
            showNext();
        }
    }

    private void openRunwayRoom(ChatMessageEntity.RunwayEntity runway) {
        if (runway == null || ownRoom || activity == null || TextUtils.isEmpty(runway.getVid())) {
            return;
        }
        if (currentVideo != null && runway.getVid().equals(currentVideo.getVid())) {
            return;
        }
        ActivityLauncher.openPlayer(activity, runway.getVid());
    }

    private void showNext() {
        showing = pending.poll();
        if (showing == null) {
            running = false;
            setVisibility(GONE);
            return;
        }
        running = true;
        setVisibility(VISIBLE);
        String nickname = showing.getNickname();
        bannerText.setText(TextUtils.isEmpty(nickname) ? showing.getContent() : nickname + ": " + showing.getContent());
        post(new Runnable() {
            @Override
            public void run() {
                float width = getWidth();
                ObjectAnimator slideIn = ObjectAnimator.ofFloat(bannerText, "translationX", width, 0f);
                slideIn.setDuration(SLIDE_MS);
                ObjectAnimator slideOut = ObjectAnimator.ofFloat(bannerText, "translationX", 0f, -width);
                slideOut.setDuration(SLIDE_MS);
                slideOut.setStartDelay(STAY_MS);
                AnimatorSet set = new AnimatorSet();
                set.playSequentially(slideIn, slideOut);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showNext();
                    }
                });
                set.start();
            }
        });
    }
}
