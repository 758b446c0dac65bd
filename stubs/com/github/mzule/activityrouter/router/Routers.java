// Stand-in for ActivityRouter (com.github.mzule.activityrouter), which the registry does not serve.
// The real library maps URLs to activities through @Router annotations and generated code; this
// project has no @Router classes, so a URL is resolved to the app's own activity whose manifest
// intent-filter accepts it. The URL's query parameters become String extras, as in the library.
package com.github.mzule.activityrouter.router;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public final class Routers {

    private Routers() {
    }

    /** An Intent that opens url in this app (an explicit one when an activity of the app accepts it). */
    public static Intent resolve(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
        if (matches != null && !matches.isEmpty() && matches.get(0).activityInfo != null) {
            intent.setComponent(new ComponentName(context.getPackageName(), matches.get(0).activityInfo.name));
        }
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        return intent;
    }

    /** Opens url in this app; false when no activity of the app accepts it. */
    public static boolean open(Context context, String url) {
        Intent intent = resolve(context, url);
        if (intent.getComponent() == null) {
            return false;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
