/*
 * Caches chat user profiles as greenDAO rows that can be found by IM user or by number. The lookup
 * helpers return the first matching row, or null for an empty key. The two saveUserinfoToCache
 * overloads either merge new data into a found row or insert a new one, and updateUserNumber
 * changes a row's number. Of these methods only updateUserNumber catches exceptions; the others
 * let database errors reach the caller.
 */
package com.valvivio.video.chat_new;

import android.text.TextUtils;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntityDao;
import com.valvivio.video.chat_new.greendao.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

public class ChatUserUtil {

    /**
     * Calling limit(1) before unique() means that several rows with the same IM user return one of
     * them instead of throwing.
     */
    public static ChatUserEntity getChatUserinfo(String imUser) {
        if (!TextUtils.isEmpty(imUser)) {
            QueryBuilder<ChatUserEntity> q = YZBApplication.getDaoSession().getChatUserEntityDao().queryBuilder();
            q.where(ChatUserEntityDao.Properties.ImUser.eq(imUser));
            q.limit(1);
            return q.build().unique();
        }
        return null;
    }

    public static ChatUserEntity getChatUserinfoByNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            QueryBuilder<ChatUserEntity> q = YZBApplication.getDaoSession().getChatUserEntityDao().queryBuilder();
            q.where(ChatUserEntityDao.Properties.Number.eq(number));
            q.limit(1);
            return q.build().unique();
        }
        return null;
    }

    /**
     * Matches the incoming entity against a stored row by row id first, then by IM user, then by
     * number. Only non-empty incoming fields overwrite the stored ones, so a partial entity never
     * blanks existing data. With no match, the entity is inserted as given.
     */
    public static void saveUserinfoToCache(ChatUserEntity entity) {
        if (entity != null) {
            DaoSession session = YZBApplication.getDaoSession();
            ChatUserEntity localUserEntity = null;
            if (entity.getId() != null) {
                localUserEntity = session.getChatUserEntityDao().load(entity.getId());
            }
            if (localUserEntity == null) {
                localUserEntity = getChatUserinfo(entity.getImUser());
            }
            if (localUserEntity == null) {
                localUserEntity = getChatUserinfoByNumber(entity.getNumber());
            }
            if (localUserEntity != null) {
                if (!TextUtils.isEmpty(entity.getNickname())) {
                    localUserEntity.setNickname(entity.getNickname());
                }
                if (!TextUtils.isEmpty(entity.getImUser())) {
                    localUserEntity.setImUser(entity.getImUser());
                }
                if (!TextUtils.isEmpty(entity.getLogourl())) {
                    localUserEntity.setLogourl(entity.getLogourl());
                }
                if (!TextUtils.isEmpty(entity.getNumber())) {
                    localUserEntity.setNumber(entity.getNumber());
                }
                session.getChatUserEntityDao().update(localUserEntity);
            } else {
                session.getChatUserEntityDao().insert(entity);
            }
        }
    }

    /**
     * Moves the row found under oldNumber to newNumber. An empty oldNumber, or no row with that
     * number, leaves the table unchanged.
     */
    public static void updateUserNumber(String oldNumber, String newNumber) {
        try {
            DaoSession dao = YZBApplication.getDaoSession();
            ChatUserEntity entity = getChatUserinfoByNumber(oldNumber);
            if (entity != null) {
                entity.setNumber(newNumber);
                dao.update(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires both new_imuser and name to be non-empty, and stores the user's name in the number
     * field. A found row is overwritten with all four values, empty ones included, unless
     * local.equals(user) reports them equal.
     */
    public static void saveUserinfoToCache(User user) {
        if (user != null && !TextUtils.isEmpty(user.getNew_imuser()) && !TextUtils.isEmpty(user.getName())) {
            DaoSession session = YZBApplication.getDaoSession();
            ChatUserEntity local = getChatUserinfo(user.getNew_imuser());
            if (local != null) {
                if (!local.equals(user)) {
                    local.setLogourl(user.getLogourl());
                    local.setNumber(user.getName());
                    local.setImUser(user.getNew_imuser());
                    local.setNickname(user.getNickname());
                    session.getChatUserEntityDao().update(local);
                }
            } else {
                ChatUserEntity user_new = new ChatUserEntity();
                user_new.setImUser(user.getNew_imuser());
                user_new.setNumber(user.getName());
                user_new.setLogourl(user.getLogourl());
                user_new.setNickname(user.getNickname());
                session.getChatUserEntityDao().insert(user_new);
            }
        }

    }

}
