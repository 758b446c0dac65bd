package com.prirara.ymlive.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

@Dao
public interface UserCacheInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(UserCacheInfo user);

}
