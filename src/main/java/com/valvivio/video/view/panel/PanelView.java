package com.valvivio.video.view.panel;

import android.view.View;

/**
 * Two views of the player screen that come and go together (a bar and its content, or the two halves of a
 * bar): show() fades them in, hide() takes them away, setPanelVisibility() sets both. The orientation they are
 * laid out for is kept, and relayout() lays them out again (after a rotation) in the state they are in.
 * activate() and deactivate() turn their buttons on and off.
 */
public class PanelView {

    private static final long FADE_MS = 200;

    private final View first;
    private final View second;
    private int orientation = 1;
    private boolean shown = true;
    private int visibility = View.VISIBLE;

    public PanelView(View first, View second) {
        this.first = first;
        this.second = second;
    }

    /** 1 portrait, 2 landscape (as PlayerActivity counts them). */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        relayout();
    }

    public void show() {
        shown = true;
        apply(first, true);
        apply(second, true);
    }

    public void hide() {
        shown = false;
        apply(first, false);
        apply(second, false);
    }

    public void setPanelVisibility(int visibility) {
        this.visibility = visibility;
        apply(first, false);
        apply(second, false);
    }

    /** Lays both views out again, in the state (shown, visibility) the panel is in. */
    public void relayout() {
        apply(first, false);
        apply(second, false);
        if (first != null) {
            first.requestLayout();
        }
        if (second != null) {
            second.requestLayout();
        }
    }

    public void activate() {
        setEnabled(true);
    }

    public void deactivate() {
        setEnabled(false);
    }

    private void apply(View view, boolean fade) {
        if (view == null) {
            return;
        }
        int target = shown ? visibility : View.GONE;
        view.setVisibility(target);
        if (target == View.VISIBLE && fade) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(FADE_MS).start();
        } else {
            view.setAlpha(1f);
        }
    }

    private void setEnabled(boolean enabled) {
        if (first != null) {
            first.setEnabled(enabled);
        }
        if (second != null) {
            second.setEnabled(enabled);
        }
    }
}
