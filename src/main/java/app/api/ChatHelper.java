package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.bean.socket.InfoUpdate;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.VideoEntity;

import java.util.List;

/**
 * Room chat over the chat server's HTTP status api (getstatus at the video's hcs ip/port): the first answer joins
 * the room (watching list, comments), later ones bring what is new since the last ids (joins, leaves, comments,
 * gifts, messages, counts), each handed to the {@link MessageListener}. start(true) keeps polling at the
 * interval the server gives; release() stops and tells the server the user left.
 */
public class ChatHelper {

    private static final int DEFAULT_INTERVAL_SECONDS = 3;

    private final Context context;
    private final VideoEntity video;
    private final MessageListener listener;
    private final boolean notifyLeaveOnRelease;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean joined;
    private boolean polling;
    private boolean released;
    private int pollCount;
    private String lastTime = "0";
    private long aid;
    private long cid;
    private long gid = -1;
    private long hid = -1;
    private int intervalSeconds = DEFAULT_INTERVAL_SECONDS;
    private String giftPrefix = "";
    private String giftSuffix = "";

    private final Runnable pollTask = this::fetchStatus;

    public ChatHelper(Context context, VideoEntity video, MessageListener listener, boolean notifyLeaveOnRelease) {
        this.context = context.getApplicationContext();
        this.video = video;
        this.listener = listener;
        this.notifyLeaveOnRelease = notifyLeaveOnRelease;
    }

    /** Fetches the room's status now; keepPolling also fetches again at the server's interval until release(). */
    public void start(boolean keepPolling) {
        released = false;
        polling = keepPolling;
        handler.removeCallbacks(pollTask);
        fetchStatus();
    }

    public void release() {
        released = true;
        polling = false;
        handler.removeCallbacks(pollTask);
        if (notifyLeaveOnRelease && joined) {
            LiveApiClient.getInstance(context).notifyLeave(video.getHcs_ip(), video.getHcs_port(), video.getVid(),
                    new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                        }
                    });
        }
        joined = false;
    }

    /** the prefix of the room's logo/gift image urls, from the server */
    public String getGiftPrefix() {
        return giftPrefix;
    }

    public String getGiftSuffix() {
        return giftSuffix;
    }

    private void scheduleNext() {
        if (polling && !released) {
            handler.removeCallbacks(pollTask);
            handler.postDelayed(pollTask, intervalSeconds * 1000L);
        }
    }

    private void fetchStatus() {
        if (released) return;
        LiveApiClient.getInstance(context).fetchChatStatus(video.getHcs_ip(), video.getHcs_port(), video.getVid(),
                pollCount, lastTime, aid, cid, gid, hid, new ApiCallback<ChatStatusEntity>() {
                    @Override
                    public void onSuccess(ChatStatusEntity status) {
                        if (!released && status != null) {
                            dispatch(status);
                        }
                        scheduleNext();
                    }

                    @Override
                    public void onFailure(String msg) {
                        scheduleNext();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        scheduleNext();
                    }
                });
    }

    private void dispatch(ChatStatusEntity status) {
        pollCount++;
        if (status.getLg_prex() != null) giftPrefix = status.getLg_prex();
        if (status.getLg_sufx() != null) giftSuffix = status.getLg_sufx();
        if (status.getTivl() > 0) intervalSeconds = status.getTivl();
        if (status.getTl() != null) lastTime = status.getTl();
        aid = status.getAid();
        cid = status.getCid();
        if (status.getGid() > gid) gid = status.getGid();
        if (status.getHid() > hid) hid = status.getHid();

        if (!joined) {
            joined = true;
            listener.onJoinOk(status.getJoinOk(giftPrefix, giftSuffix));
            listener.onCommentsLoaded(status.getNewComments());
        } else {
            List<WatchingUserEntity> joins = status.getWatchingUser(giftPrefix, giftSuffix, ChatStatusEntity.USER_JOIN_LIST);
            if (!joins.isEmpty()) listener.onUsersJoined(joins);
            List<WatchingUserEntity> leaves = status.getWatchingUser(giftPrefix, giftSuffix, ChatStatusEntity.USER_LEAVE_LIST);
            if (!leaves.isEmpty()) listener.onUsersLeft(leaves);
            for (NewComment comment : status.getNewComments()) {
                listener.onNewComment(comment);
            }
        }
        List<ChatGiftEntity> gifts = status.getGd();
        if (gifts != null && !gifts.isEmpty()) listener.onGiftsReceived(gifts);
        List<ChatMessageEntity> messages = status.getMl();
        if (messages != null && !messages.isEmpty()) listener.onMessagesReceived(messages);
        InfoUpdate info = status.getInfoUpdate();
        listener.onInfoUpdate(info);
        listener.onWatchingCountUpdate(String.valueOf(info.getWatching_count()));
    }

    /** What the room's chat brings; a listener overrides what it shows. */
    public abstract static class MessageListener {

        public abstract void onJoinOk(JoinOk data);

        public abstract void onCommentsLoaded(List<NewComment> comments);

        public abstract void onGiftsReceived(List<ChatGiftEntity> gifts);

        public abstract void onMessagesReceived(List<ChatMessageEntity> messages);

        public abstract void onUsersJoined(List<WatchingUserEntity> users);

        public abstract void onUsersLeft(List<WatchingUserEntity> users);

        public abstract void onInfoUpdate(InfoUpdate update);

        public abstract void onNewComment(NewComment comment);

        /** the number of users watching now */
        public void onWatchingCountUpdate(String watchingCount) {
        }
    }
}
