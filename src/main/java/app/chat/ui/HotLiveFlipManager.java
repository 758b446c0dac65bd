/*
 * Keeps an ordered list of live videos for a vertical flip view and hands out the next or previous
 * entry as the user flips. reload fetches the list from the hot-live endpoint in liveMode, or from
 * the topic endpoint otherwise, keeping only living entries there. Entries are placed alternately
 * at the head and tail, so the earliest results sit near the middle, where curIndex is set. next
 * and previous move curIndex relative to lastVid, refresh the neighbour thumbnails through
 * updatePreviewImages, and call reload when they step past either end. The constructor loads
 * nothing, so the first next or previous call on the empty list starts the fetch and returns null.
 */
package app.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.api.ApiUrls;
import app.util.LogUtils;
import app.util.ToastUtils;
import b.h.b.k.bitmap.BitmapTransformer;

import common.http.HttpClient;
import common.http.callback.JsonCallback;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.prirara.uilibrary.ImageLoader2;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoListResult;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view.VerticalFlipViewWrapper;

import java.util.Iterator;
import java.util.LinkedList;

public class HotLiveFlipManager {

    private Context context;
    /**
     * Vid of the entry most recently returned by next or previous, or the one given to the
     * constructor; loaded lists leave it out, and next and previous step past the current entry
     * only when its vid matches this.
     */
    private String lastVid;
    /**
     * Position in hotLiveList; set to -1 when a fetch starts and kept at -1 while the list is
     * empty, and 0 before the first fetch since it is never initialised.
     */
    private int curIndex;

    private LinkedList<VideoEntity> hotLiveList;

    /**
     * 翻页控件
     */
    private VerticalFlipViewWrapper flipWrapper;

    /**
     * Sent as topicid only in the non-live request.
     */
    private long topicId;

    /**
     * Chooses between the hot-live list and the topic list in loadVideos.
     */
    private boolean liveMode;

    public HotLiveFlipManager(Context context, VerticalFlipViewWrapper flipWrapper, String lastVid
            , long topicId, boolean liveMode){
        this.context = context;
        hotLiveList = new LinkedList<>();
        this.flipWrapper = flipWrapper;
        this.lastVid = lastVid;
        this.topicId = topicId;
        this.liveMode = liveMode;
        AppSysPrefs.getInstance(context);
    }

    /**
     * 未定位时，索引定位到列表中间
     */
    private void resetLocate() {
        LogUtils.debug("HotLiveFlipManager", "resetLocate curIndex="
                + curIndex + "mHotLiveList size==" + hotLiveList.size());
        // An empty list keeps -1, so next and previous fall through to reload; otherwise the
        // middle is chosen, e.g. size 5 gives index 2.
        if (curIndex == -1 && hotLiveList.size() > 0) {
            curIndex = hotLiveList.size() / 2;
        }
    }

    private void loadVideos() {
        if (liveMode) {
            HttpClient.<VideoListResult>get(ApiUrls.HOT_LIVE_LIST)
                    .tag(this)
                    .params("start", 0 + "")
                    .params("count", 100 + "")
                    .execute(new JsonCallback<VideoListResult>() {
                        @Override
                        public void onStart(Request<VideoListResult, ? extends Request> request) {
                            super.onStart(request);
                            // Clears the position and blocks flipping until the response arrives;
                            // onSuccess and onError re-enable it.
                            curIndex = -1;
                            flipWrapper.setFlipDisabled(true);
                        }

                        @Override
                        public void onSuccess(Response<VideoListResult> response) {
                            VideoListResult result = response.body();
                            flipWrapper.setFlipDisabled(false);
                            if (result != null) {
                                hotLiveList.clear();
                                // 交替插入到头部和尾部
                                for (int i = 0, flag = 1; i < result.getRetinfo().getVideos().size(); i++) {
                                    // Skips the entry matching lastVid so the video already shown
                                    // is not offered again. Trace with results A, B, C, D: A goes
                                    // first giving [A], B goes last giving [A, B], C first giving
                                    // [C, A, B], D last giving [C, A, B, D]; flag toggles only for
                                    // kept entries.
                                    if (TextUtils.isEmpty(lastVid) || !lastVid.equals(result.getRetinfo().getVideos().get(i).getVid())) {
                                        if (flag != 0) {
                                            hotLiveList.addFirst(result.getRetinfo().getVideos().get(i));
                                        } else {
                                            hotLiveList.add(result.getRetinfo().getVideos().get(i));
                                        }
                                        flag ^= 1;
                                    }
                                }
                                // Puts curIndex at the middle, index 2 in the trace above, which
                                // is B, and loads the thumbnails of its neighbours.
                                locateVideo(null);
                            } else {
                                // With no body the list is emptied and curIndex stays -1 from
                                // onStart.
                                hotLiveList = new LinkedList<>();
                            }
                        }

                        @Override
                        public void onErrorInfo(String code, String msg) {
                            super.onErrorInfo(code, msg);
                            // Shows msg in a toast.
                            ToastUtils.show(context, msg);
                        }

                        @Override
                        public void onError(Response<VideoListResult> response) {
                            super.onError(response);
                            flipWrapper.setFlipDisabled(false);
                            // A failed request leaves an empty list and curIndex at -1, so the
                            // next flip calls reload again.
                            hotLiveList = new LinkedList<>();
                        }

                    });
        } else {
            HttpClient.<VideoListResult>get(ApiUrls.TOPIC_VIDEO_LIST)
                    .tag(context)
                    .params("topicid", topicId)
                    .params("type", "2")
                    .params("live", "1")
                    .execute(new JsonCallback<VideoListResult>() {
                        @Override
                        public void onStart(Request<VideoListResult, ? extends Request> request) {
                            super.onStart(request);
                            curIndex = -1;
                            flipWrapper.setFlipDisabled(true);
                        }

                        @Override
                        public void onSuccess(Response<VideoListResult> response) {
                            VideoListResult result = response.body();
                            flipWrapper.setFlipDisabled(false);
                            if (result != null) {
                                hotLiveList.clear();
                                LogUtils.info("mCurIndex===", curIndex + "==resultSize==" + result.getRetinfo().getVideos().size()
                                        + "hotSize==" + hotLiveList.size());
                                // 只保留直播中的视频，交替插入到头部和尾部
                                for (int i = 0, flag = 1; i < result.getRetinfo().getVideos().size(); i++) {
                                    // flag toggles only for entries that pass both checks, so
                                    // dropped non-living entries do not shift the head and tail
                                    // alternation.
                                    if (result.getRetinfo().getVideos().get(i).getLiving() == 1 && (TextUtils.isEmpty(lastVid) || !lastVid.equals(result.getRetinfo().getVideos().get(i).getVid()))) {
                                        if (flag != 0) {
                                            hotLiveList.addFirst(result.getRetinfo().getVideos().get(i));
                                        } else {
                                            hotLiveList.add(result.getRetinfo().getVideos().get(i));
                                        }
                                        flag ^= 1;
                                    }
                                }
                                LogUtils.info("mCurIndex===", curIndex + "==size==" + hotLiveList.size());
                                locateVideo(null);
                            } else {
                                hotLiveList = new LinkedList<>();
                            }
                        }

                        @Override
                        public void onErrorInfo(String code, String msg) {
                            super.onErrorInfo(code, msg);
                            ToastUtils.show(context, msg);
                        }

                        @Override
                        public void onError(Response<VideoListResult> response) {
                            super.onError(response);
                            flipWrapper.setFlipDisabled(false);
                            hotLiveList = new LinkedList<>();
                        }

                    });
        }
    }

    /**
     * Steps back one place when the entry at curIndex is the one last returned; otherwise returns
     * the entry at curIndex itself, as right after a load, where lastVid is not in the list. Out
     * of range, such as index -1 at the head, it starts a reload and returns null.
     */
    public VideoEntity previous() {
        LogUtils.info("mCurIndex222==", curIndex + "hotsize==" + hotLiveList.size());
        int loc = curIndex >= 0 && curIndex < hotLiveList.size()
                && hotLiveList.get(curIndex).getVid().equals(lastVid) ? curIndex - 1 : curIndex;
        if (loc >= 0 && loc < hotLiveList.size()) {

            // Order matters: curIndex is updated before the thumbnails so the neighbours of the
            // new position are loaded, and lastVid is set so the following call moves on from this
            // entry.
            curIndex = loc;
            updatePreviewImages();
            lastVid = hotLiveList.get(loc).getVid();
            return hotLiveList.get(loc);
        } else {
            reload();
            return null;
        }
    }

    /**
     * 加载实况
     */
    public void reload() {
        loadVideos();
    }

    /**
     * Loads the thumbnails for the entries either side of curIndex into the wrapper's next and
     * previous image views at 250 by 250; a missing neighbour gets a fixed drawable instead. With
     * curIndex -1 and a non-empty list, index 0 is treated as the next entry and the previous view
     * gets the fixed drawable.
     */
    public void updatePreviewImages() {
        if (curIndex + 1 < hotLiveList.size()) {
            ImageLoader2.withManager(context)
                    .asBitmap()
                    .load(hotLiveList.get(curIndex + 1).getLogourl())
                    .override(250, 250)
                    .placeholder(2131233292)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide go on to notify the target of the failure
                            // after the placeholder is set.
                            flipWrapper.getNextImageView().setImageResource(2131233292);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            BitmapTransformer transformer = new BitmapTransformer(resource);
                            // The listener sets the transformed bitmap itself; returning true
                            // stops Glide from also putting the untransformed bitmap into the
                            // view.
                            flipWrapper.getNextImageView().setImageBitmap(transformer.apply(2));
                            return true;
                        }
                    }).into(flipWrapper.getNextImageView());
        } else {
            flipWrapper.getNextImageView().setImageResource(2131233519);
        }

        if (curIndex - 1 >= 0) {
            ImageLoader2.withManager(context)
                    .asBitmap()
                    .load(hotLiveList.get(curIndex - 1).getLogourl())
                    .override(250, 250)
                    .placeholder(2131233292)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            flipWrapper.getPreviousImageView().setImageResource(2131233292);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            BitmapTransformer transformer = new BitmapTransformer(resource);
                            flipWrapper.getPreviousImageView().setImageBitmap(transformer.apply(2));
                            return true;
                        }
                    }).into(flipWrapper.getPreviousImageView());
        } else {
            flipWrapper.getPreviousImageView().setImageResource(2131233519);
        }
    }

    /**
     * With null, recentres on the current list. With an entry, every copy of its vid is removed
     * and it is inserted at the middle and made current, e.g. 4 entries after removal put it at
     * index 2, giving 5; if removal leaves the list empty, it is not added and curIndex stays -1.
     */
    public void locateVideo(VideoEntity videoEntity) {
        // resetLocate and the branch below act only on -1, so this reset forces a new middle
        // position.
        curIndex = -1;
        if (videoEntity == null) {
            resetLocate();
        } else {
            removeVideo(videoEntity.getVid());
            if (curIndex == -1 && hotLiveList.size() > 0) {
                curIndex = hotLiveList.size() / 2;
                hotLiveList.add(curIndex, videoEntity);
            }
            LogUtils.debug("HotLiveFlipManager", "locateVideoEntity curIndex="
                    + curIndex + "mHotLiveList size==" + hotLiveList.size());
        }
        updatePreviewImages();
    }

    /**
     * Removes every entry whose vid equals videoId, skipping null entries; curIndex is not
     * adjusted.
     */
    private void removeVideo(String videoId) {
        for (Iterator<VideoEntity> iterator = hotLiveList.iterator(); iterator.hasNext(); ) {
            VideoEntity video = iterator.next();
            if (video != null && video.getVid().equals(videoId)) {
                iterator.remove();
                LogUtils.debug("HotLiveFlipManager", "removeVideo success   vid="
                        + videoId + "   size=" + hotLiveList.size());
            }
        }
    }

    /**
     * Mirrors previous: advances by one only when the entry at curIndex has lastVid. After the
     * load traced above, the first call returns B at index 2, the next moves to D at 3, and the
     * one after finds 4 out of range, reloads and returns null.
     */
    public VideoEntity next() {
        LogUtils.info("mCurIndex333==", curIndex + "hotsize==" + hotLiveList.size());
        int loc = curIndex >= 0 && curIndex < hotLiveList.size()
                && hotLiveList.get(curIndex).getVid().equals(lastVid) ? curIndex + 1 : curIndex;
        if (loc >= 0 && loc < hotLiveList.size()) {

            curIndex = loc;
            updatePreviewImages();
            lastVid = hotLiveList.get(loc).getVid();
            return hotLiveList.get(loc);
        } else {
            reload();
            return null;
        }
    }

    /**
     * Ignores an empty vid. After removal it reloads only when curIndex is greater than the new
     * size, e.g. index 5 with 4 entries left.
     */
    public void removeVideoById(String vid) {
        LogUtils.debug("HotLiveFlipManager", "removeVideoById   vid=" + vid);
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        removeVideo(vid);
        if (curIndex > hotLiveList.size()) {
            reload();
        }
    }
}
