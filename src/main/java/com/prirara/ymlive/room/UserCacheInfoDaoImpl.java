/*
 * Persists UserCacheInfo rows into user_cache_info_table through Room. The constructor builds an
 * insertion adapter whose SQL lists 42 columns and whose bind step copies each getter into the
 * matching placeholder. insert runs that adapter inside a transaction and returns the new row id.
 * Strings are bound as text, Boolean fields as 1 or 0, and any null as SQL NULL.
 */
package com.prirara.ymlive.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UserCacheInfoDaoImpl implements UserCacheInfoDao {
  /**
   * The database supplies the transaction used by insert and is shared with the statements built
   * in the constructor.
   */
  private final RoomDatabase database;

  /**
   * Reused for every insert; Room compiles its SQL once and rebinds values on each call.
   */
  private final EntityInsertionAdapter<UserCacheInfo> insertAdapter;

  public UserCacheInfoDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<UserCacheInfo>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a unique or primary key
        // constraint is deleted and the new one written, so caching the same user again overwrites
        // instead of failing. The column order here fixes the placeholder positions used in bind.
        return "INSERT OR REPLACE INTO `user_cache_info_table`(`uid`,`nickname`,`logourl`,`register_time`,`gender`,`vip`,`level`,`vip_level`,`anchor_level`,`signature`,`birthday`,`location`,`imuser`,`new_imuser`,`followed`,`fans_count`,`live_count`,`living_count`,`audio_count`,`images_count`,`living`,`like`,`dislike`,`live_time`,`follow_count`,`watch_count`,`like_count`,`distance`,`followed_flag`,`remarks`,`score`,`sign_days`,`signed`,`sendecoin`,`recvgift`,`guarded_count`,`send_immsg`,`send_immsg_reason`,`usercenterbg`,`solo_permission`,`subscribed`,`name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are 1-based and follow the column list: uid is 1, nickname 2, and so on up to
      // name at 42. Adding or moving a column means changing the query and every later index
      // together.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserCacheInfo value) {
        // Each nullable text field follows this pattern: null becomes SQL NULL, otherwise the
        // string is bound as is.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickname());
        }
        if (value.getLogourl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLogourl());
        }
        if (value.getRegisterTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRegisterTime());
        }
        if (value.getGender() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGender());
        }
        if (value.getVip() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVip());
        }
        if (value.getLevel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLevel());
        }
        if (value.getVipLevel() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVipLevel());
        }
        if (value.getAnchorLevel() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAnchorLevel());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSignature());
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBirthday());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocation());
        }
        if (value.getImuser() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getImuser());
        }
        if (value.getNewImuser() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getNewImuser());
        }
        if (value.getFollowed() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFollowed());
        }
        if (value.getFansCount() == null) {
          stmt.bindNull(16);
        } else {
          // Count-like values such as fans_count are bound with bindString, so SQLite receives
          // text for them.
          stmt.bindString(16, value.getFansCount());
        }
        if (value.getLiveCount() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLiveCount());
        }
        if (value.getLivingCount() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLivingCount());
        }
        if (value.getAudioCount() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAudioCount());
        }
        if (value.getImagesCount() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getImagesCount());
        }
        if (value.getLiving() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLiving());
        }
        if (value.getLike() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLike());
        }
        if (value.getDislike() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDislike());
        }
        if (value.getLiveTime() == null) {
          stmt.bindNull(24);
        } else {
          // live_time, like register_time and birthday, is stored as whatever string the getter
          // returns, with no parsing here.
          stmt.bindString(24, value.getLiveTime());
        }
        if (value.getFollowCount() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getFollowCount());
        }
        if (value.getWatchCount() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getWatchCount());
        }
        if (value.getLikeCount() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getLikeCount());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getDistance());
        }
        if (value.getFollowedFlag() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getFollowedFlag());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getRemarks());
        }
        if (value.getScore() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getScore());
        }
        if (value.getSignDays() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getSignDays());
        }
        if (value.getSigned() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getSigned());
        }
        if (value.getSendecoin() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getSendecoin());
        }
        if (value.getRecvgift() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getRecvgift());
        }
        if (value.getGuardedCount() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getGuardedCount());
        }
        // Boolean fields go through an Integer: null stays null and becomes SQL NULL, true becomes
        // 1 and false becomes 0, bound with bindLong.
        final Integer _tmp;
        if (value.getSendImmsg() == null) {
          _tmp = null;
        } else {
          // The null check above guards this unboxing, and the getter is called twice, so it must
          // return the same value both times.
          _tmp = value.getSendImmsg() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, _tmp);
        }
        final Integer _tmp_1;
        if (value.getSendImmsgReason() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getSendImmsgReason() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, _tmp_1);
        }
        if (value.getUsercenterbg() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getUsercenterbg());
        }
        // solo_permission at position 40 uses the same Boolean mapping, so its stored value is 1,
        // 0 or NULL.
        final Integer _tmp_2;
        if (value.getSoloPermission() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getSoloPermission() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, _tmp_2);
        }
        if (value.getSubscribed() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getSubscribed());
        }
        // The last column, name, is filled from getUserName, so the getter name and the column
        // name differ here.
        if (value.getUserName() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getUserName());
        }
      }
    };
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_cache_info_table";
        return _query;
      }
    };
  }

  /**
   * Returns the SQLite row id of the inserted or replacing row as a boxed Long.
   */
  @Override
  public Long insert(final UserCacheInfo userCacheInfo) {
    // The transaction wraps the single insert so that a failure inside the adapter leaves the
    // table unchanged.
    database.beginTransaction();
    try {
      long _result = insertAdapter.insertAndReturnId(userCacheInfo);
      // Marked successful only after the insert returns; if it throws, this line is skipped and
      // endTransaction rolls back.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both paths so the transaction is always closed, including when the insert throws.
      database.endTransaction();
    }
  }
}
