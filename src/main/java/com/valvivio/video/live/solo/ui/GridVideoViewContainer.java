package com.valvivio.video.live.solo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The call's video views in a grid (after the Agora sample's GridVideoViewContainer): the local user's view
 * first, then the remote users', one or two columns.
 */
public class GridVideoViewContainer extends RecyclerView {

    private final List<VideoStatusData> items = new ArrayList<>();
    private final VideoAdapter adapter = new VideoAdapter();

    public GridVideoViewContainer(@NonNull Context context) {
        super(context);
    }

    public GridVideoViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GridVideoViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the views of uids (uid -> its video view), localUid's first. */
    public void initViewContainer(Context context, int localUid, HashMap<Integer, SurfaceView> uids) {
        items.clear();
        SurfaceView local = uids.get(localUid);
        if (local != null) {
            items.add(new VideoStatusData(localUid, local));
        }
        for (Map.Entry<Integer, SurfaceView> entry : uids.entrySet()) {
            if (entry.getKey() != localUid) {
                items.add(new VideoStatusData(entry.getKey(), entry.getValue()));
            }
        }
        setLayoutManager(new GridLayoutManager(context, items.size() <= 1 ? 1 : 2));
        if (getAdapter() != adapter) {
            setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    public VideoStatusData getItem(int position) {
        return items.get(position);
    }

    /** One user's video in the grid. */
    public static class VideoStatusData {
        public final int uid;
        public final SurfaceView view;

        public VideoStatusData(int uid, SurfaceView view) {
            this.uid = uid;
            this.view = view;
        }
    }

    private class VideoAdapter extends RecyclerView.Adapter<VideoHolder> {

        @NonNull
        @Override
        public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            int height = items.size() <= 2 ? parent.getHeight() : parent.getHeight() / 2;
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
            return new VideoHolder(frame);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            frame.removeAllViews();
            SurfaceView view = items.get(position).view;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class VideoHolder extends RecyclerView.ViewHolder {
        VideoHolder(FrameLayout itemView) {
            super(itemView);
        }
    }
}
