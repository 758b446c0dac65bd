// Stand-in for Android-PullToRefresh 2.1.x (com.handmark.pulltorefresh), which the registry does not serve.
// A vertical container around a scrollable view with a header line above it: pulling the view down
// at its top (or up at its end, per the Mode) past the header's height and releasing calls the
// OnRefreshListener; onRefreshComplete() closes the header.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    static final String PULL_LABEL = "下拉刷新";
    static final String RELEASE_LABEL = "松开刷新";
    static final String REFRESHING_LABEL = "正在载入...";

    protected final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private final int mTriggerHeight;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private float mLastY;
    private int mPull; // > 0 pulling from start, < 0 pulling from end

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mHeader = newLoadingLine(context);
        mFooter = newLoadingLine(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView newLoadingLine(Context context) {
        TextView line = new TextView(context);
        line.setGravity(Gravity.CENTER);
        line.setText(PULL_LABEL);
        return line;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the header as refreshing and calls the listener. */
    public final void setRefreshing() {
        if (!mRefreshing && mMode != Mode.DISABLED) {
            mPull = mMode.showHeaderLoadingLayout() ? mTriggerHeight : -mTriggerHeight;
            startRefresh();
        }
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        setPull(0);
    }

    private void setPull(int pull) {
        mPull = pull;
        setLineHeight(mHeader, Math.max(0, pull));
        setLineHeight(mFooter, Math.max(0, -pull));
        if (!mRefreshing) {
            String label = Math.abs(pull) >= mTriggerHeight ? RELEASE_LABEL : PULL_LABEL;
            mHeader.setText(label);
            mFooter.setText(label);
        }
    }

    private static void setLineHeight(View line, int height) {
        LayoutParams lp = (LayoutParams) line.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            line.setLayoutParams(lp);
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        mHeader.setText(REFRESHING_LABEL);
        mFooter.setText(REFRESHING_LABEL);
        boolean fromStart = mPull > 0;
        setPull(fromStart ? mTriggerHeight : -mTriggerHeight);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private boolean canPullStart() {
        return !mRefreshing && mMode.showHeaderLoadingLayout() && isReadyForPullStart();
    }

    private boolean canPullEnd() {
        return !mRefreshing && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH) && isReadyForPullEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                if ((dy > mTouchSlop && canPullStart()) || (dy < -mTouchSlop && canPullEnd())) {
                    mLastY = ev.getY();
                    mPull = dy > 0 ? 1 : -1;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                return canPullStart() || canPullEnd();
            case MotionEvent.ACTION_MOVE: {
                int pull = (int) ((ev.getY() - mLastY) / 2);
                setPull(mPull >= 0 ? Math.max(0, pull) : Math.min(0, pull));
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(mPull) >= mTriggerHeight) {
                    startRefresh();
                } else {
                    setPull(0);
                }
                return true;
            default:
                return false;
        }
    }
}
