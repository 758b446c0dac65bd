// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), which the registry does not serve.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/** What the layout tells its header while the user pulls and while it refreshes. */
public interface RefreshInternal {

    @NonNull
    View getView();

    void setPrimaryColors(@ColorInt int... colors);

    /** Pull progress: percent is offset / height (1 means "release to refresh"). */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** The refresh has started. */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The refresh has finished; returns how long (ms) to show the result before closing. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
