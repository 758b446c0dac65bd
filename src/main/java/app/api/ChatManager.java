package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.bean.socket.InfoUpdate;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppSysPrefs;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The room's chat connection: a WebSocket to the room's chat server (the video's hcs_ip). On joining it sends the
 * room and the user; it sends comments, barrages, the likes gathered since the last report and requests for older
 * comments. Every frame the server sends is a JSON object {"type": ..., "data": ...}; it is decoded and handed to
 * the {@link ChatListener} on the main thread. While inactive (the room out of sight) the connection is closed; one
 * that fails while active (the network dropped) is opened again a few seconds later.
 */
public class ChatManager {

    /** What the room screen is told of the chat server. */
    public interface ChatListener {
        void onChatError(String error);

        void onJoinOK(JoinOk joinOk);

        void onGetComments(List<NewComment> comments);

        void onNewComment2(NewComment comment);

        void onLike(int count);

        void onStatusUpdate(int status, int reason);

        void onNewGift(List<ChatGiftEntity> gifts);

        void onUserJoinList2(List<WatchingUserEntity> joinedUsers);

        void onUserLeaveList(List<WatchingUserEntity> leftUsers);

        void onPermissionUpdate(ChatStatusEntity.PermissionInfoUpdate permissionInfo, boolean show);

        void onInfoUpdate2(InfoUpdate infoUpdate);

        void onRedPackInfoUpdate(Map<String, RedPackInfoEntity> redPacks);

        void onTitleUpdate(String title);

        void onTopicUpdate(String topic);

        void onMessage(List<ChatMessageEntity> messages);

        /** the gift rank of the room changed */
        void refreshGiftRank();

        /** the likes given since the last call, which the manager then reports */
        int takeLikeCount();
    }

    private static final long LIKE_REPORT_INTERVAL = 2000L;
    private static final long REJOIN_DELAY = 3000L;

    private final Context context;
    private final ChatListener listener;
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
    private VideoEntity video;
    private WebSocket socket;
    private boolean active;
    private String prefix = "";
    private String suffix = "";

    private final Runnable likeReporter = new Runnable() {
        @Override
        public void run() {
            if (!active) {
                return;
            }
            int count = listener.takeLikeCount();
            if (count > 0) {
                JsonObject frame = frame("like");
                frame.addProperty("count", count);
                send(frame);
            }
            mainHandler.postDelayed(this, LIKE_REPORT_INTERVAL);
        }
    };

    private final Runnable rejoin = new Runnable() {
        @Override
        public void run() {
            if (active) {
                connect();
            }
        }
    };

    public ChatManager(Context context, VideoEntity video, ChatListener listener) {
        this.context = context.getApplicationContext();
        this.video = video;
        this.listener = listener;
    }

    /** Connects (true) or disconnects (false) the room's chat. */
    public void setActive(boolean active) {
        if (this.active == active) {
            return;
        }
        this.active = active;
        if (active) {
            connect();
            mainHandler.postDelayed(likeReporter, LIKE_REPORT_INTERVAL);
        } else {
            mainHandler.removeCallbacks(likeReporter);
            close();
        }
    }

    /** Leaves the current room's chat and joins the chat of another video. */
    public void switchVideo(VideoEntity video) {
        close();
        this.video = video;
        if (active) {
            connect();
        }
    }

    /** Drops the connection; it is opened again for the current video while active. */
    public void reset() {
        close();
        if (active) {
            connect();
        }
    }

    public void sendComment(NewComment comment, boolean isBarrage) {
        JsonObject frame = frame(isBarrage ? "barrage" : "comment");
        frame.add("data", gson.toJsonTree(comment));
        send(frame);
    }

    /** Asks for the comments older than the one with the given id. */
    public void loadHistory(long lastItemId) {
        JsonObject frame = frame("history");
        frame.addProperty("before", lastItemId);
        send(frame);
    }

    /** The text put before a gift's name in the comment list, as the chat server configured it. */
    public String getPrefix() {
        return prefix;
    }

    /** The text put after a gift's name in the comment list. */
    public String getSuffix() {
        return suffix;
    }

    private JsonObject frame(String type) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        if (video != null) {
            frame.addProperty("vid", video.getVid());
        }
        return frame;
    }

    private synchronized void send(JsonObject frame) {
        if (socket != null) {
            socket.send(frame.toString());
        }
    }

    private synchronized void connect() {
        if (socket != null || video == null || TextUtils.isEmpty(video.getHcs_ip())) {
            return;
        }
        String host = video.getHcs_ip();
        String url = (host.startsWith("ws://") || host.startsWith("wss://") ? host
                : "ws://" + host + ":" + video.getHcs_port()) + "/chat";
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onChatError(e.getMessage());
            return;
        }
        socket = client.newWebSocket(request, new SocketListener());
        JsonObject join = frame("join");
        AppSysPrefs prefs = AppSysPrefs.getInstance(context);
        join.addProperty("name", prefs.getName());
        join.addProperty("sessionid", prefs.getSessionId());
        socket.send(join.toString());
    }

    private synchronized void close() {
        if (socket != null) {
            socket.close(1000, "leave");
            socket = null;
        }
    }

    private void dispatch(String text) {
        JsonObject frame;
        try {
            frame = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (!frame.has("type")) {
            return;
        }
        String type = frame.get("type").getAsString();
        JsonElement data = frame.get("data");
        switch (type) {
            case "config":
                JsonObject config = data.getAsJsonObject();
                prefix = config.has("lg_prex") ? config.get("lg_prex").getAsString() : "";
                suffix = config.has("lg_sufx") ? config.get("lg_sufx").getAsString() : "";
                break;
            case "join_ok":
                listener.onJoinOK(gson.fromJson(data, JoinOk.class));
                break;
            case "comments":
                listener.onGetComments(gson.<List<NewComment>>fromJson(data, listOf(NewComment.class)));
                break;
            case "comment":
                listener.onNewComment2(gson.fromJson(data, NewComment.class));
                break;
            case "like":
                listener.onLike(data.getAsInt());
                break;
            case "status":
                JsonObject status = data.getAsJsonObject();
                listener.onStatusUpdate(status.get("status").getAsInt(),
                        status.has("reason") ? status.get("reason").getAsInt() : 0);
                break;
            case "gifts":
                listener.onNewGift(gson.<List<ChatGiftEntity>>fromJson(data, listOf(ChatGiftEntity.class)));
                break;
            case "user_join":
                listener.onUserJoinList2(gson.<List<WatchingUserEntity>>fromJson(data, listOf(WatchingUserEntity.class)));
                break;
            case "user_leave":
                listener.onUserLeaveList(gson.<List<WatchingUserEntity>>fromJson(data, listOf(WatchingUserEntity.class)));
                break;
            case "permission":
                listener.onPermissionUpdate(gson.fromJson(data, ChatStatusEntity.PermissionInfoUpdate.class),
                        frame.has("show") && frame.get("show").getAsBoolean());
                break;
            case "info":
                listener.onInfoUpdate2(gson.fromJson(data, InfoUpdate.class));
                break;
            case "red_packs":
                Type redPacks = new TypeToken<Map<String, RedPackInfoEntity>>() {
                }.getType();
                listener.onRedPackInfoUpdate(gson.<Map<String, RedPackInfoEntity>>fromJson(data, redPacks));
                break;
            case "title":
                listener.onTitleUpdate(data.getAsString());
                break;
            case "topic":
                listener.onTopicUpdate(data.getAsString());
                break;
            case "messages":
                listener.onMessage(gson.<List<ChatMessageEntity>>fromJson(data, listOf(ChatMessageEntity.class)));
                break;
            case "rank":
                listener.refreshGiftRank();
                break;
            default:
                break;
        }
    }

    private static Type listOf(Class<?> type) {
        return TypeToken.getParameterized(List.class, type).getType();
    }

    private class SocketListener extends WebSocketListener {
        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (socket == webSocket) {
                        dispatch(text);
                    }
                }
            });
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            gone(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, final Throwable t, Response response) {
            if (gone(webSocket)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChatError(String.valueOf(t.getMessage()));
                    }
                });
                mainHandler.postDelayed(rejoin, REJOIN_DELAY);
            }
        }

        private boolean gone(WebSocket webSocket) {
            synchronized (ChatManager.this) {
                if (socket == webSocket) {
                    socket = null;
                    return true;
                }
                return false;
            }
        }
    }
}
