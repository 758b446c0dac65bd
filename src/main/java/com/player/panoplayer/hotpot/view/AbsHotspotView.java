package com.player.panoplayer.hotpot.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.player.control.HotspotListener;
import com.player.data.panoramas.Hotspot;
import com.player.panoplayer.GLPlayerView;
import com.player.panoplayer.PanoPlayer;

/**
 * Base of the hotspot views laid over the panorama (in the player's hot layout). HotRender places the view at its
 * hotspot's position (ath/atv) for the eye being drawn, hiding it when the spot is out of view; a tap calls
 * clickHotView. A hotspot with an action gets an eventType, through which the view's play state changes
 * (Start/Stop/Pause/Resume) reach the view (onStateChange) and the hotspot listener.
 */
public abstract class AbsHotspotView extends RelativeLayout {

    public enum UIState {
        Start, Stop, Pause, Resume
    }

    /** Carries a hotspot's state change to its view and to the hotspot listener. */
    public static class EventType {
        private final AbsHotspotView view;
        private final HotspotListener listener;

        public EventType(AbsHotspotView view, HotspotListener listener) {
            this.view = view;
            this.listener = listener;
        }

        public void eventTargChange(UIState newState) {
            view.state = newState;
            view.onStateChange(newState);
            if (listener == null) {
                return;
            }
            switch (newState) {
                case Start:
                    listener.onPlay(view);
                    break;
                case Stop:
                    listener.onStop(view);
                    break;
                case Pause:
                    listener.onPause(view);
                    break;
                case Resume:
                    listener.onResume(view);
                    break;
            }
        }
    }

    public static final int ProgressBarSize_DEF = 40;
    public static final int ProgressBarTextSize_DEF = 10;
    public static final int ProgressBarRoundWidth_DEF = 3;

    public Hotspot hotspot;
    public EventType eventType;
    protected PanoPlayer mpanoplayer;
    protected Context mcontext;
    protected String basePath;
    protected UIState state = UIState.Stop;
    /** Measured size of the view, and how far above its spot it is drawn, in pixels. */
    protected int sw;
    protected int sh;
    protected int yoffset;

    public AbsHotspotView(PanoPlayer panoPlayer, Hotspot hotspot, String basePath) {
        super(panoPlayer.getContext());
        this.mpanoplayer = panoPlayer;
        this.mcontext = panoPlayer.getContext();
        this.hotspot = hotspot;
        this.basePath = basePath;
        initHotData();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickHotView();
            }
        });
    }

    /** Reads the hotspot's style; views that need to, override it. */
    protected void initHotData() {
    }

    public UIState getState() {
        return state;
    }

    public int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }

    /** Places the view at its spot for the eye being drawn. Runs on the GL thread; the view moves on the UI thread. */
    public void HotRender(GLPlayerView.ViewModeType type) {
        if (hotspot == null || hotspot.hidden) {
            return;
        }
        int padX = sw > 0 ? sw : dpToPx(ProgressBarSize_DEF);
        int padY = sh > 0 ? sh : dpToPx(ProgressBarSize_DEF);
        final PointF point;
        switch (type) {
            case GLPLAYERRENDERMODELTYPE_LEFTEYE:
                point = mpanoplayer.calWinPointByDegLeftEye(hotspot.ath, hotspot.atv, padX, padY);
                break;
            case GLPLAYERRENDERMODELTYPE_RIGHTEYE:
                point = mpanoplayer.calWinPointByDegRightEye(hotspot.ath, hotspot.atv, padX, padY);
                break;
            default:
                point = mpanoplayer.calWinPointByDeg(hotspot.ath, hotspot.atv, padX, padY);
                break;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (point.x == Integer.MIN_VALUE || point.y == Integer.MIN_VALUE) {
                    setVisibility(INVISIBLE);
                    return;
                }
                setVisibility(VISIBLE);
                setTranslationX(point.x - getWidth() / 2f);
                setTranslationY(point.y - getHeight() / 2f - yoffset);
            }
        });
    }

    /** The view was tapped: the player's hotspot listener hears of it. */
    public void clickHotView() {
        if (mpanoplayer.getHotpotListener() != null) {
            mpanoplayer.getHotpotListener().PanoPlayOnTapBeforeHotPot(hotspot);
        }
    }

    public abstract void onStateChange(UIState state);

    /** Shows the progress (0..1500) of the gaze or load mask on the view. */
    public abstract void SetMaskProcess(int process);

    public void release() {
    }
}
