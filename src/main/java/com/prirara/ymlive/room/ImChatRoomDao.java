package com.prirara.ymlive.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ImChatRoomDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE) // 覆盖更新
    Long insert(IMChatRoomInfo roomInfo);

    @Query("DELETE FROM im_chat_room_table WHERE LOGIN_NAME = :loginName AND IM_USER = :imUser")
    void deleteRoom(String loginName, String imUser);

    @Query("SELECT IM_USER,logourl,nickname,MESSAGE_CONTENT,MESSAGE_TIME,UNREAD,MESSAGE_CONTENT_TYPE " +
            " from im_chat_room_table LEFT JOIN user_cache_info_table " +
            "ON im_chat_room_table.IM_USER = user_cache_info_table.new_imuser" +
            " WHERE im_chat_room_table.LOGIN_NAME = :loginName ORDER BY MESSAGE_TIME DESC")
    List<IMLastChatListInfo> getAllRooms(String loginName);

    @Query("SELECT IM_USER,logourl,nickname,MESSAGE_CONTENT,MESSAGE_TIME,UNREAD,MESSAGE_CONTENT_TYPE " +
            " from im_chat_room_table LEFT JOIN user_cache_info_table " +
            "ON im_chat_room_table.IM_USER = user_cache_info_table.new_imuser" +
            " WHERE im_chat_room_table.LOGIN_NAME = :loginName AND im_chat_room_table.IM_USER = :imUser")
    List<IMLastChatListInfo> getRoom(String loginName, String imUser);

    @Query("UPDATE im_chat_room_table SET MESSAGE_TIME = :messageTime, MESSAGE_CONTENT = :messageContent " +
            ", MESSAGE_CONTENT_TYPE = :messageContentType" +
            "  WHERE LOGIN_NAME = :loginName AND IM_USER = :imUser")
    void updateLastMessage(String loginName, String imUser, String messageTime, String messageContent, String messageContentType);

    @Query("UPDATE im_chat_room_table SET UNREAD = :unreadCount  WHERE LOGIN_NAME = :loginName AND IM_USER = :imUser")
    int updateUnread(String loginName, String imUser, String unreadCount);
}
