package com.valvivio.video.chat_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.api.ApiCallback;
import app.api.ApiUrls;
import app.api.LiveApiClient;
import app.http.client.HttpClient;
import app.http.client.callback.JsonCallback;

import com.lzy.okgo.model.Response;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatMessageEntityDao;
import com.valvivio.video.chat_new.greendao.ChatRoomEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.object.entity.UserEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The local private-chat store (greenDAO): messages of a chat room, sections, read state, deleting
 * conversations, opening the chat screen, and refreshing a chat partner's cached profile from the server.
 */
public class ChatUtil {

    /** Receives the number (account name) of a chat partner once the profile is known. */
    public interface UserNumberCallback {
        void onUserNumber(String number);
    }

    private static ChatMessageEntityDao messageDao() {
        return YZBApplication.getDaoSession().getChatMessageEntityDao();
    }

    /** The messages of a room, oldest first. */
    public static List<ChatMessageEntity> getPrivateChatMessage(long roomId) {
        try {
            return messageDao().queryBuilder()
                    .where(ChatMessageEntityDao.Properties.Chat_room_id.eq(roomId))
                    .orderAsc(ChatMessageEntityDao.Properties.Message_send_time, ChatMessageEntityDao.Properties.Id)
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** Server letters as local messages of a room. */
    public static List<ChatMessageEntity> getChatMessageEntityFromPrivateLetter(List<PrivateLetter> letters, long roomId) {
        List<ChatMessageEntity> messages = new ArrayList<>();
        if (letters != null) {
            for (PrivateLetter letter : letters) {
                messages.add(letter.getChatMessage(roomId));
            }
        }
        return messages;
    }

    public static void saveChatMessageList(List<ChatMessageEntity> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        try {
            messageDao().saveInTx(messages);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The latest message of a room that starts a time section (its time is shown above it). */
    public static ChatMessageEntity getLastChatSection(long roomId) {
        try {
            List<ChatMessageEntity> list = messageDao().queryBuilder()
                    .where(ChatMessageEntityDao.Properties.Chat_room_id.eq(roomId),
                            ChatMessageEntityDao.Properties.Time_section.isNotNull(),
                            ChatMessageEntityDao.Properties.Time_section.notEq(""))
                    .orderDesc(ChatMessageEntityDao.Properties.Message_send_time, ChatMessageEntityDao.Properties.Id)
                    .limit(1)
                    .list();
            return list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ChatMessageEntity getLastMessageFromRoom(long roomId) {
        if (roomId < 0) {
            return null;
        }
        try {
            List<ChatMessageEntity> list = messageDao().queryBuilder()
                    .where(ChatMessageEntityDao.Properties.Chat_room_id.eq(roomId))
                    .orderDesc(ChatMessageEntityDao.Properties.Message_send_time, ChatMessageEntityDao.Properties.Id)
                    .limit(1)
                    .list();
            return list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Whether the server message is already stored in the room. */
    public static boolean isMessageCacheExists(ChatMessageEntity message, long roomId) {
        if (message == null) {
            return false;
        }
        try {
            return messageDao().queryBuilder()
                    .where(ChatMessageEntityDao.Properties.Chat_room_id.eq(roomId),
                            ChatMessageEntityDao.Properties.Server_id.eq(message.getServer_id()))
                    .count() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The letter from imUser has been read: the room shows it as its last message and has nothing unread. */
    public static void readMessage(String imUser, PrivateLetter letter) {
        if (TextUtils.isEmpty(imUser) || letter == null) {
            return;
        }
        String type = TextUtils.isEmpty(letter.getMessageType())
                ? ChatMessageEntity.MESSAGE_TYPE_PRIVATE_CHAT : letter.getMessageType();
        ChatRoomEntity room = new ChatRoomEntity();
        room.setRoom_id(imUser);
        room.setRoom_type(type);
        room.setRoom_host(YZBApplication.getImUser());
        room.setLast_message_id(letter.getMessageId());
        room.setLast_message_time(letter.getMessageTime());
        room.setLast_message_content(letter.getMessageContent());
        room.setLast_message_content_type(letter.getMessageContentType());
        room.setUnread_message_count(0);
        ChatRoomUtil.updateRoomMessage(room);
    }

    public static void deleteChatMessage(ChatMessageEntity message) {
        if (message == null) {
            return;
        }
        try {
            if (message.getId() != null) {
                messageDao().deleteByKey(message.getId());
            } else {
                messageDao().delete(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteMessageFromRoomId(long roomId) {
        try {
            messageDao().queryBuilder()
                    .where(ChatMessageEntityDao.Properties.Chat_room_id.eq(roomId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            YZBApplication.getDaoSession().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Removes the private conversation with imUser: its messages and its room. */
    public static void deleteConversation(Context context, String imUser) {
        long roomId = ChatRoomUtil.createOrQueryRoom(ChatMessageEntity.MESSAGE_TYPE_PRIVATE_CHAT, imUser,
                YZBApplication.getImUser());
        if (roomId > 0) {
            deleteMessageFromRoomId(roomId);
            ChatRoomUtil.deleteRoom(roomId);
        }
    }

    public static void openChatRoomById(Activity activity, String imUser) {
        openChatRoomById(activity, imUser, null);
    }

    /** Opens the private chat with imUser (creating its room when needed). */
    public static void openChatRoomById(Activity activity, String imUser, String lastMessageId) {
        if (activity == null || TextUtils.isEmpty(imUser)) {
            return;
        }
        long roomId = ChatRoomUtil.createOrQueryRoom(ChatMessageEntity.MESSAGE_TYPE_PRIVATE_CHAT, imUser,
                YZBApplication.getImUser());
        if (roomId <= 0) {
            return;
        }
        Intent intent = new Intent(activity, SingleChatActivity.class);
        intent.putExtra("key_im_user", imUser);
        intent.putExtra(ChatRoomEntity.KEY_ID, roomId);
        ChatUserEntity cached = ChatUserUtil.getChatUserinfo(imUser);
        if (cached != null) {
            intent.putExtra("key_im_nickname", cached.getNickname());
        }
        if (!TextUtils.isEmpty(lastMessageId)) {
            intent.putExtra("last_message_id", lastMessageId);
        }
        activity.startActivity(intent);
    }

    /** Opens the private chat with the user whose number (account name) is given. */
    public static void openChatRoomByNumber(final Activity activity, String number) {
        if (activity == null || TextUtils.isEmpty(number)) {
            return;
        }
        ChatUserEntity cached = ChatUserUtil.getChatUserinfoByNumber(number);
        if (cached != null && !TextUtils.isEmpty(cached.getImUser())) {
            openChatRoomById(activity, cached.getImUser());
            return;
        }
        LiveApiClient.getInstance(activity).getUserByName(number, new ApiCallback<User>() {
            @Override
            public void onSuccess(User user) {
                if (user != null && !TextUtils.isEmpty(user.getNew_imuser()) && !activity.isFinishing()) {
                    ChatUserUtil.saveUserinfoToCache(user);
                    openChatRoomById(activity, user.getNew_imuser());
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Fetches the profile of imUser from the server into the chat-user cache, then posts an
     * {@link EventBusMessage} with eventCode (none when negative) so that the lists showing it refresh.
     */
    public static void syncUserBaseInfo(Context context, final String imUser, final int eventCode) {
        fetchUser(context, imUser, new UserNumberCallback() {
            @Override
            public void onUserNumber(String number) {
                if (eventCode >= 0) {
                    EventBus.getDefault().post(new EventBusMessage(eventCode, ChatUserUtil.getChatUserinfo(imUser))); // the user fetched and cached
                }
            }
        });
    }

    /** Fetches the profile of imUser into the chat-user cache and hands its number to the callback. */
    public static void syncUserBaseInfo(Context context, String imUser, UserNumberCallback callback) {
        fetchUser(context, imUser, callback);
    }

    private static void fetchUser(Context context, final String imUser, final UserNumberCallback callback) {
        if (TextUtils.isEmpty(imUser)) {
            return;
        }
        HttpClient.<UserEntity>post(ApiUrls.CHAT_USER_INFO)
                .tag(context).params("newimuser", imUser)
                .execute(new JsonCallback<UserEntity>() {
                    @Override
                    public void onSuccess(Response<UserEntity> response) {
                        UserEntity entity = response.body();
                        User user = entity != null ? entity.getRetinfo() : null;
                        if (user == null || TextUtils.isEmpty(user.getName())) {
                            return;
                        }
                        ChatUserEntity chatUser = new ChatUserEntity();
                        chatUser.setImUser(imUser);
                        chatUser.setNumber(user.getName());
                        chatUser.setNickname(user.getNickname());
                        chatUser.setLogourl(user.getLogourl());
                        ChatUserUtil.saveUserinfoToCache(chatUser);
                        if (callback != null) {
                            callback.onUserNumber(user.getName());
                        }
                    }
                });
    }
}
