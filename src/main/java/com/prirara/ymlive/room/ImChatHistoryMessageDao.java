/*
 * Declares the Room reads, deletes and updates on im_chat_history_message_table, most of them
 * filtered by LOGIN_NAME and IM_USER; ImChatHistoryMessageDaoImpl binds the named parameters and
 * runs each one.
 */
package com.prirara.ymlive.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ImChatHistoryMessageDao {
    /**
     * Returns the new row id, or -1 when a conflicting row makes SQLite skip the insert.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE) // 忽略冲突
    Long insert(IMChatHistoryMessageInfo messageInfo);

    @Query("DELETE FROM im_chat_history_message_table WHERE LOGIN_NAME = :loginName AND IM_USER = :imUser AND MESSAGE_ID = :messageId")
    int deleteByMessageId(String loginName, String imUser, String messageId);

    @Query("SELECT * FROM im_chat_history_message_table WHERE LOGIN_NAME = :loginName AND IM_USER = :imUser ORDER BY MESSAGE_TIME ASC")
    List<IMChatHistoryMessageInfo> getMessagesForUser(String loginName, String imUser);

    /**
     * Changes both STATUS and MESSAGE_ID on the row found by IM_USER and local id.
     */
    @Query("UPDATE im_chat_history_message_table SET STATUS = :status, MESSAGE_ID = :messageId  where IM_USER = :imUser AND id = :id")
    void updateStatus(String imUser, Integer id, String messageId, Integer status);

    @Query("DELETE FROM im_chat_history_message_table WHERE LOGIN_NAME = :loginName AND IM_USER = :imUser AND id = :id")
    int deleteById(String loginName, String imUser, Integer id);

    @Query("DELETE FROM im_chat_history_message_table WHERE LOGIN_NAME = :loginName AND IM_USER = :imUser")
    void deleteByUser(String loginName, String imUser);

    /**
     * If several rows match, the one with the earliest MESSAGE_TIME is returned; no match gives
     * null.
     */
    @Query("SELECT * FROM im_chat_history_message_table WHERE LOGIN_NAME = :loginName AND IM_USER = :imUser AND MESSAGE_ID = :messageId ORDER BY MESSAGE_TIME ASC")
    IMChatHistoryMessageInfo getMessage(String loginName, String imUser, String messageId);

    /**
     * Returns the number of rows changed; a null flag stores NULL rather than false.
     */
    @Query("UPDATE im_chat_history_message_table SET IS_RED_PACKET_AND_OPENED = :isRedPacketAndOpened  where LOGIN_NAME = :loginName AND IM_USER = :imUser AND MESSAGE_ID = :messageId")
    int updateRedPacketAndOpened(String loginName, String imUser, String messageId, Boolean isRedPacketAndOpened);
}
