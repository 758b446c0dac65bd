package app.api;

import android.text.TextUtils;

import app.helper.common.util.UserCacheHelper;
import app.util.ActivityLauncher;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.db.AppSysPrefs;

/**
 * Room permissions: whether a user manages an anchor's room.
 */
public class PermissionChecker {

    /**
     * Whether userName is a manager of the room of anchorName: for the current user's own room the
     * cached manager list decides; for the current user in another room, the rooms he manages.
     */
    public static boolean isManager(String userName, String anchorName) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(anchorName)) return false;
        String me = AppSysPrefs.getInstance(YZBApplication.getContext()).getName();
        if (anchorName.equals(me)) {
            return UserCacheHelper.isManager(userName);
        }
        return userName.equals(me) && ActivityLauncher.hasManagedRoom(anchorName);
    }
}
