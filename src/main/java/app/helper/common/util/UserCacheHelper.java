package app.helper.common.util;

import android.content.Context;

import app.util.ActivityLauncher;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * In-memory cache of the managers the current user appointed for his room, loaded from the
 * manager list stored with the preferences (ActivityLauncher.saveUsers).
 */
public class UserCacheHelper {

    private static final Set<String> managers = Collections.synchronizedSet(new HashSet<String>());

    /** reloads the cache from the stored manager list */
    public static void updateUserManagerCache(Context context) {
        List<String> names = ActivityLauncher.getManagerNames(context);
        synchronized (managers) {
            managers.clear();
            managers.addAll(names);
        }
    }

    /** whether name is one of the current user's room managers */
    public static boolean isManager(String name) {
        return name != null && managers.contains(name);
    }
}
