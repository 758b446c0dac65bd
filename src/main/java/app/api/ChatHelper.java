package app.api;

import android.content.Context;

import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.bean.socket.InfoUpdate;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.VideoEntity;

import java.util.List;
import java.util.Map;

/**
 * The room chat of a screen that only shows it (the 1v1 call): the room's chat connection ({@link ChatManager}, to
 * the video's hcs ip/port) hands what it brings (the join with the watching list and comments, joins, leaves,
 * comments, gifts, messages, counts) to the {@link MessageListener}. start() joins, release() leaves.
 */
public class ChatHelper {

    private final ChatManager chat;

    public ChatHelper(Context context, VideoEntity video, MessageListener listener, boolean notifyLeaveOnRelease) {
        chat = new ChatManager(context, video, new Forwarder(listener));
    }

    /** Joins the room's chat; it stays joined until release(). */
    public void start(boolean keepPolling) {
        chat.setActive(true);
    }

    public void release() {
        chat.setActive(false);
    }

    /** the prefix of the room's logo/gift image urls, from the server */
    public String getGiftPrefix() {
        return chat.getPrefix();
    }

    public String getGiftSuffix() {
        return chat.getSuffix();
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

    /** Hands the chat connection's events to the listener; what the listener doesn't show is dropped. */
    private static final class Forwarder implements ChatManager.ChatListener {
        private final MessageListener listener;

        Forwarder(MessageListener listener) {
            this.listener = listener;
        }

        @Override
        public void onJoinOK(JoinOk joinOk) {
            listener.onJoinOk(joinOk);
            listener.onCommentsLoaded(joinOk.getComments());
        }

        @Override
        public void onGetComments(List<NewComment> comments) {
            listener.onCommentsLoaded(comments);
        }

        @Override
        public void onNewComment2(NewComment comment) {
            listener.onNewComment(comment);
        }

        @Override
        public void onNewGift(List<ChatGiftEntity> gifts) {
            listener.onGiftsReceived(gifts);
        }

        @Override
        public void onUserJoinList2(List<WatchingUserEntity> joinedUsers) {
            listener.onUsersJoined(joinedUsers);
        }

        @Override
        public void onUserLeaveList(List<WatchingUserEntity> leftUsers) {
            listener.onUsersLeft(leftUsers);
        }

        @Override
        public void onInfoUpdate2(InfoUpdate infoUpdate) {
            listener.onInfoUpdate(infoUpdate);
            listener.onWatchingCountUpdate(String.valueOf(infoUpdate.getWatching_count()));
        }

        @Override
        public void onMessage(List<ChatMessageEntity> messages) {
            listener.onMessagesReceived(messages);
        }

        @Override
        public void onChatError(String error) {
        }

        @Override
        public void onLike(int count) {
        }

        @Override
        public void onStatusUpdate(int status, int reason) {
        }

        @Override
        public void onPermissionUpdate(ChatStatusEntity.PermissionInfoUpdate permissionInfo, boolean show) {
        }

        @Override
        public void onRedPackInfoUpdate(Map<String, RedPackInfoEntity> redPacks) {
        }

        @Override
        public void onTitleUpdate(String title) {
        }

        @Override
        public void onTopicUpdate(String topic) {
        }

        @Override
        public void refreshGiftRank() {
        }

        @Override
        public int takeLikeCount() {
            return 0;
        }
    }
}
