/*
 * Keeps chat-room rows in the greenDAO database, one per combination of room id, room type and
 * host, and hands back their row ids. The two createOrQueryRoom methods look a room up by that
 * triple. When no room exists, they build one and store it through insertRoom. queryRoom and
 * updateRoomMessage use the same triple to find the row to refresh with last-message data. Each
 * method catches its own exceptions and prints them, so failures show up only as return values: -1
 * or 0 for ids, null for lookups, and no change for updates and deletes.
 */
package com.valvivio.video.chat_new;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.chat_new.greendao.ChatRoomEntity;
import com.valvivio.video.chat_new.greendao.ChatRoomEntityDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class ChatRoomUtil {

    /**
     * Returns the id of the room for the letter's sender and message type, hosted by the current
     * IM user. An existing room is returned as is, and its last message and unread count are not
     * touched here. A result of -1 means a null letter or an exception; greenDAO's unique() throws
     * when more than one row matches the triple. A result of 0 comes from insertRoom rejecting a
     * room with an empty key field.
     */
    public static long createOrQueryRoom(PrivateLetter letter) {
        if (letter == null) return -1;
        long l = -1;
        try {
            QueryBuilder<ChatRoomEntity> q = YZBApplication.getDaoSession().getChatRoomEntityDao().queryBuilder();
            q.where(
                    ChatRoomEntityDao.Properties.Room_id.eq(letter.getImUser()),
                    ChatRoomEntityDao.Properties.Room_type.eq(letter.getMessageType()),
                    ChatRoomEntityDao.Properties.Room_host.eq(YZBApplication.getImUser())
            );
            ChatRoomEntity room = q.build().unique();
            if (room != null) {
                l = room.getId();
            } else {
                //createNewRoom
                ChatRoomEntity newRoom = new ChatRoomEntity();
                newRoom.setRoom_type(letter.getMessageType());
                newRoom.setRoom_id(letter.getImUser());
                newRoom.setRoom_host(YZBApplication.getImUser());
                newRoom.setLast_message_id(letter.getMessageId());
                newRoom.setLast_message_time(letter.getMessageTime());
                newRoom.setLast_message_content_type(letter.getMessageContentType());
                newRoom.setLast_message_content(letter.getMessageContent());
                // A new room starts with the letter that created it counted as unread.
                newRoom.setUnread_message_count(1);
                l = insertRoom(newRoom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }


    /**
     * Only positive ids are deleted, so passing the -1 or 0 failure values from the create methods
     * does nothing.
     */
    public static void deleteRoom(long roomId) {
        if (roomId > 0) {
            try {
                YZBApplication.getDaoSession().getChatRoomEntityDao().deleteByKey(roomId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts the room and returns its new row id. It returns 0 without inserting when the room
     * id, host or type is empty, and also returns 0 when the insert throws.
     */
    public static long insertRoom(@NonNull ChatRoomEntity room) {
        long l = 0;
        try {
            AbstractDao<ChatRoomEntity, Long> dao = YZBApplication.getDaoSession().getChatRoomEntityDao();
            if (TextUtils.isEmpty(room.getRoom_id()) || TextUtils.isEmpty(room.getRoom_host())
                    || TextUtils.isEmpty(room.getRoom_type())) {
                return l;
            }
            l = dao.insert(room);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * Finds the stored room with the same id, type and host as the given one, ignoring the given
     * object's row id. Returns null when no row matches or the query fails.
     */
    public static ChatRoomEntity queryRoom(@NonNull ChatRoomEntity room) {
        ChatRoomEntity entity = null;
        try {
            QueryBuilder<ChatRoomEntity> q = YZBApplication.getDaoSession().getChatRoomEntityDao().queryBuilder();
            q.where(
                    ChatRoomEntityDao.Properties.Room_id.eq(room.getRoom_id()),
                    ChatRoomEntityDao.Properties.Room_type.eq(room.getRoom_type()),
                    ChatRoomEntityDao.Properties.Room_host.eq(room.getRoom_host())
            );
            entity = q.build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Copies the unread count and all last-message fields from room onto the stored row that
     * matches its key triple. Nothing is written when no row matches or a key field is empty. The
     * given object itself is not saved, so its own row id plays no part.
     */
    public static void updateRoomMessage(@NonNull ChatRoomEntity room) {
        try {
            AbstractDao<ChatRoomEntity, Long> dao = YZBApplication.getDaoSession().getChatRoomEntityDao();
            if (TextUtils.isEmpty(room.getRoom_id()) || TextUtils.isEmpty(room.getRoom_host())
                    || TextUtils.isEmpty(room.getRoom_type())) {
                return;
            }
            ChatRoomEntity entity = queryRoom(room);
            if (entity != null) {
                entity.setUnread_message_count(room.getUnread_message_count());
                entity.setLast_message_content(room.getLast_message_content());
                entity.setLast_message_content_type(room.getLast_message_content_type());
                entity.setLast_message_id(room.getLast_message_id());
                entity.setLast_message_time(room.getLast_message_time());
                dao.update(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same lookup as the letter overload but takes the key values directly. Empty input
     * returns -1. A room created here has no last message and no unread count set.
     */
    public static long createOrQueryRoom(String room_type, String room_id, String room_host) {
        if (TextUtils.isEmpty(room_type) || TextUtils.isEmpty(room_id) || TextUtils.isEmpty(room_host)) {
            return -1;
        }
        long l = -1;
        try {
            QueryBuilder<ChatRoomEntity> q = YZBApplication.getDaoSession().getChatRoomEntityDao().queryBuilder();
            q.where(
                    ChatRoomEntityDao.Properties.Room_id.eq(room_id),
                    ChatRoomEntityDao.Properties.Room_type.eq(room_type),
                    ChatRoomEntityDao.Properties.Room_host.eq(room_host)
            );
            ChatRoomEntity room = q.build().unique();
            if (room != null) {
                l = room.getId();
            } else {
                //createNewRoom
                ChatRoomEntity newRoom = new ChatRoomEntity();
                newRoom.setRoom_type(room_type);
                newRoom.setRoom_id(room_id);
                newRoom.setRoom_host(room_host);
                l = insertRoom(newRoom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }
}
