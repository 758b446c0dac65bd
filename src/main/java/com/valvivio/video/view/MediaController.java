package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * The playback bar of a replay: play/pause, elapsed time, a seek bar and the duration, in a popup window at
 * the bottom of the anchor view (the video). It asks its ControlListener (the player) for position, duration
 * and state, refreshes itself once a second while shown, and seeks the player when the bar is dragged.
 */
public class MediaController {

    /** The player the bar controls. */
    public interface ControlListener {
        boolean canPause();

        int getBufferPercentage();

        int getCurrentPosition();

        int getDuration();

        boolean isPlaying();

        void pause();

        void seekTo(long position);

        void start();
    }

    /** Told of each new position of the bar, dragged by the user or moved by playback. */
    public interface PositionChangeListener {
        void onPositionChanged(SeekBar bar, long position, boolean fromUser);
    }

    private static final int MAX_PROGRESS = 1000;
    private static final long REFRESH_MS = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PopupWindow popupWindow;
    private final ImageButton playButton;
    private final TextView currentTimeText;
    private final TextView durationText;
    private final SeekBar seekBar;
    private ControlListener player;
    private PositionChangeListener positionChangeListener;
    private View anchorView;
    private boolean dragging;

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
            if (popupWindow.isShowing()) {
                handler.postDelayed(this, REFRESH_MS);
            }
        }
    };

    public MediaController(Context context) {
        this.context = context;
        int padding = dp(8);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        bar.setBackgroundColor(0x80000000);

        playButton = new ImageButton(context);
        playButton.setBackgroundColor(Color.TRANSPARENT);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        bar.addView(playButton, new LinearLayout.LayoutParams(dp(36), dp(36)));

        currentTimeText = newTimeText();
        bar.addView(currentTimeText);

        seekBar = new SeekBar(context);
        seekBar.setMax(MAX_PROGRESS);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (player == null) {
                    return;
                }
                long position = (long) player.getDuration() * progress / MAX_PROGRESS;
                if (fromUser) {
                    currentTimeText.setText(formatTime(position));
                }
                if (positionChangeListener != null) {
                    positionChangeListener.onPositionChanged(bar, position, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                if (player != null) {
                    player.seekTo((long) player.getDuration() * bar.getProgress() / MAX_PROGRESS);
                }
                refresh();
            }
        });
        LinearLayout.LayoutParams seekParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        bar.addView(seekBar, seekParams);

        durationText = newTimeText();
        bar.addView(durationText);

        popupWindow = new PopupWindow(bar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        reset();
    }

    public void setMediaPlayer(ControlListener player) {
        this.player = player;
    }

    public ControlListener getPlayer() {
        return player;
    }

    public void setPositionChangeListener(PositionChangeListener listener) {
        this.positionChangeListener = listener;
    }

    /** The view (the video) at whose bottom the bar shows. */
    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    public void setOutSideTouchable(boolean touchable) {
        popupWindow.setOutsideTouchable(touchable);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void show() {
        if (anchorView == null || anchorView.getWindowToken() == null) {
            return;
        }
        if (!popupWindow.isShowing()) {
            popupWindow.setWidth(anchorView.getWidth() > 0 ? anchorView.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.START, 0, 0);
        }
        handler.removeCallbacks(refresher);
        handler.post(refresher);
    }

    public void hide() {
        handler.removeCallbacks(refresher);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** Back to the start: bar at zero, times cleared. */
    public void reset() {
        handler.removeCallbacks(refresher);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        currentTimeText.setText(formatTime(0));
        durationText.setText(formatTime(0));
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    private void togglePlay() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            if (player.canPause()) {
                player.pause();
            }
        } else {
            player.start();
        }
        refresh();
    }

    private void refresh() {
        if (player == null || dragging) {
            return;
        }
        int duration = player.getDuration();
        int position = player.getCurrentPosition();
        if (duration > 0) {
            seekBar.setProgress((int) ((long) position * MAX_PROGRESS / duration));
        }
        seekBar.setSecondaryProgress(player.getBufferPercentage() * MAX_PROGRESS / 100);
        currentTimeText.setText(formatTime(position));
        durationText.setText(formatTime(duration));
        playButton.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private TextView newTimeText() {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setPadding(dp(4), 0, dp(4), 0);
        return text;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static String formatTime(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
