package com.prirara.ymlive.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface IMSystemMessageListDao {

    @Insert
    void insert(IMSystemMessageListInfo messageList);

    @Update
    void update(IMSystemMessageListInfo messageList);

    @Query("UPDATE im_system_message_list_table SET UNREAD = :unreadCount  WHERE LOGIN_NAME = :loginName AND GROUP_ID = :groupId")
    int updateUnread(String loginName, String groupId, String unreadCount);


    @Query("DELETE  FROM im_system_message_list_table where LOGIN_NAME = :loginName")
    void deleteByLoginName(String loginName);

    /**
     * 获取群组列表
     * @param loginName 当前登陆人
     * @return 群组列表
     */
    @Query("SELECT * FROM im_system_message_list_table WHERE LOGIN_NAME = :loginName ORDER BY id ASC")
    List<IMSystemMessageListInfo> selectByLoginName(String loginName);

    @Query("SELECT * FROM im_system_message_list_table WHERE LOGIN_NAME = :loginName AND GROUP_ID = :groupId ORDER BY id ASC")
    List<IMSystemMessageListInfo> selectByLoginNameAndGroup(String loginName, String groupId);

}
