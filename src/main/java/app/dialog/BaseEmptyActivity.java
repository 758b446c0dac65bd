/*
 * Base dialog that pairs an empty-state view and an optional hint view with three subclass hooks.
 * setContentView inflates the layout, finds the hint view and then calls initViews, where a
 * subclass can assign emptyView. onStart makes a tap on the error display call loadData(false),
 * but only if emptyView is set by then. The hint click and the shared touchListener act only when
 * hideOnTap is true.
 */
package app.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.valvivio.video.R;
import com.valvivio.video.view.EmptyView;

public abstract class BaseEmptyActivity extends BaseDialog {
    protected EmptyView emptyView;
    protected boolean isLoading;
    protected View hintView;
    /**
     * Defaults to false, and while it is false no code in this class shows or hides the hint view.
     */
    protected boolean hideOnTap;

    public BaseEmptyActivity(Context context, int theme) {
        super(context, theme);
    }

    protected abstract void loadData(boolean loadMore);

    protected  abstract void initViews();

    protected abstract void scrollToTop();

    /**
     * Codes 1, 2 and 4 select the empty, loading and error displays; any other code leaves the
     * view as it was.
     */
    protected void showEmptyState(int state, String finalMsg) {
        if (null == emptyView)
            return;
        switch (state) {
            case 1:
                emptyView.showEmpty();
                break;
            case 2:
                emptyView.showLoading();
                break;
            case 4:
                emptyView.showError();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        if (null != emptyView) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the error display retries, and it reloads from the first page; taps on
                    // the empty or loading display do nothing.
                    if (emptyView.getEmptyType() == 4) {
                        loadData(false);
                    }
                }
            });
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        hintView = findViewById(R.id.tv_hint);
        // hideOnTap is read once here, so a subclass must set it before calling setContentView for
        // the hint to become tappable.
        if (hintView != null && hideOnTap) {
            hintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scrollToTop();
                    hintView.setVisibility(View.GONE);
                }
            });
        }
        initViews();
    }

    protected void hideEmptyView() {
        if (emptyView != null) {
            emptyView.hide();
        }
    }

    // Shows the hint after a downward swipe of more than 20px, hides it otherwise
    protected View.OnTouchListener touchListener = new View.OnTouchListener() {
        int downY;
        boolean isTouched = true;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float initialX = event.getX();
                    float initialY = event.getY();
                    downY = (int) initialY;
                    break;
                case MotionEvent.ACTION_UP:
                    float endX = event.getX();
                    float endY = event.getY();
                    // For example, a press at y=100 released at y=125 gives dy=25 and shows the
                    // hint. A release at y=110 gives dy=10 and hides it, as does any upward swipe.
                    int dy = (int) endY - downY;
                    if (dy > 20) {
                        isTouched = true;
                    } else {
                        isTouched = false;
                    }
                    if (isTouched) {
                        if (hintView != null && hideOnTap) {
                            hintView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (hintView != null && hideOnTap) {
                            hintView.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the view it is attached to still
            // scrolls normally.
            return false;
        }
    };
}
