package app.util;

import android.content.Context;
import android.content.Intent;

/**
 * Keeps the rooms the user manages (see ActivityLauncher.hasManagedRoom) and tells the app's screens when the
 * user becomes or stops being a manager of a room, by the broadcast {@link #ACTION_MANAGER_CHANGED}.
 */
public class ManagerStateHelper {

    public static final String ACTION_MANAGER_CHANGED = "com.valvivio.video.action.MANAGER_CHANGED";
    public static final String EXTRA_USER_NAME = "user_name";
    public static final String EXTRA_ANCHOR_NAME = "anchor_name";
    public static final String EXTRA_IS_MANAGER = "is_manager";

    public static void notifyManagerChanged(Context context, String userName, String anchorName, boolean isManager) {
        if (isManager) {
            ActivityLauncher.addManagedRoom(anchorName);
        } else {
            ActivityLauncher.removeManagedRoom(anchorName);
        }
        Intent intent = new Intent(ACTION_MANAGER_CHANGED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_USER_NAME, userName);
        intent.putExtra(EXTRA_ANCHOR_NAME, anchorName);
        intent.putExtra(EXTRA_IS_MANAGER, isManager);
        context.sendBroadcast(intent);
    }
}
