/*
 * Installs itself as the process-wide uncaught exception handler and, through its activity
 * lifecycle callbacks, keeps a list of live activities plus the most recent one. On a crash,
 * uncaughtException first writes device details and the stack trace to a timestamped file on
 * external storage, then dumpAndExit waits briefly and ends the process. getInstance creates the
 * singleton once, and the constructor sets the handler, so it takes effect on that first call. The
 * lifecycle code also finishes an older PlayerActivity whenever a new one is created.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CrashReporter implements Thread.UncaughtExceptionHandler, Application.ActivityLifecycleCallbacks {
    public static final String TAG = CrashReporter.class.getSimpleName();

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile CrashReporter instance = null;
    /**
     * Read once when the class loads; the crash folder is built under this path.
     */
    private final static String storageDir = Environment.getExternalStorageDirectory().toString();
    private Context context;

    /**
     * Activities created and not yet destroyed, in creation order; onActivityCreated adds each one
     * at most once.
     */
    private List<Activity> activities = new ArrayList<Activity>();
    private Activity currentActivity;
    static String currentClassName;

    private CrashReporter(Context context) {
        this.context = context;
        // Replaces whatever default handler was set before; a handler set after this one would
        // replace it in turn.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static CrashReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (CrashReporter.class) {
                // Only the first call's context is kept; contexts passed on later calls are
                // ignored.
                if (instance == null) {
                    instance = new CrashReporter(context);
                }
            }
        }
        return instance;
    }

    /**
     * Collect mobile information.
     */
    private HashMap<String, String> collectDeviceInfo(Context context) {
        HashMap<String, String> infos = new HashMap<String, String>();
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        infos.put("versionName", info.versionName);
        infos.put("versionCode", "" + info.versionCode);
        infos.put("MODEL", "" + Build.MODEL);
        infos.put("SDK_INT", "" + Build.VERSION.SDK_INT);
        infos.put("PRODUCT", "" + Build.PRODUCT);
        return infos;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Stored in a static field, so the class name of the latest created activity can be read
        // without an instance.
        CrashReporter.currentClassName = activity.getComponentName().getClassName();
        currentActivity = activity;
        if (activities.size() > 0) {
            // The new activity is added only after this loop, so the search finds an earlier
            // PlayerActivity; the first one found is finished, leaving the new one on top.
            if (CrashReporter.currentClassName.equals("com.valvivio.video.activity.PlayerActivity")) {
                for (Activity a : activities) {
                    if (a.getComponentName().getClassName().equals("com.valvivio.video.activity.PlayerActivity")) {
                        a.finish();
                        break;
                    }
                }
            }

        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);

        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Created, started and resumed all update currentActivity, so it ends on whichever
        // activity came forward last.
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The log is written before dumpAndExit, since that call ends the process.
        saveCrashLog(context, throwable);
        dumpAndExit(throwable);
    }

    /**
     * Save crash log.
     *
     * @return the path of the log file, or null when external storage is not mounted
     */
    private String saveCrashLog(Context context, Throwable ex) {
        // Stays null when external storage is not mounted. It is assigned before the file opens,
        // so a path is returned even if the write then fails.
        String fp = null;
        StringBuffer sb = new StringBuffer();
        // Writes one "key = value" line per device field; HashMap iteration gives no fixed order.
        for (Map.Entry<String, String> entry : collectDeviceInfo(context).entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + " = " + value + "\n");
        }
        sb.append(getStackTraceString(ex));
        String data = sb.toString();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File crashPath = new File(storageDir + File.separator + "AppCrashFolder" + File.separator);
            if (!crashPath.exists()) {
                // mkdir creates only this last folder level under the storage root.
                crashPath.mkdir();
            }

            try {
                long timestamp = System.currentTimeMillis();
                String time = formatTime(timestamp);
                // The name follows the yyyy-MM-dd-HH-mm-ss pattern plus .log, so two crashes in
                // the same second write to the same file name.
                String fn = time + ".log";
                StringBuffer sBuffer = new StringBuffer();
                sBuffer.append(crashPath.toString());
                sBuffer.append(File.separator);
                sBuffer.append(fn);
                fp = sBuffer.toString();
                FileOutputStream fos = new FileOutputStream(fp);
                fos.write(data.getBytes());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fp;
    }

    /**
     * Get error information
     */
    private String getStackTraceString(Throwable e) {
        Writer info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        e.printStackTrace(printWriter);
        printWriter.close();
        return info.toString();
    }

    /**
     * Collect the stack traces of the throwable and its causes, then exit the process.
     */
    private void dumpAndExit(Throwable ex) {
        // A null throwable returns without waiting or exiting.
        if (ex == null) {
            return;
        }

        StringBuffer sb = new StringBuffer("Oh Madan player is crash !!!!!!!!!!!!! \n");
        Writer info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        sb.append(info.toString());

        try {
            // Pauses 500 ms, then ends the process with status 0; nothing after this call runs.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.exit(0);
    }

    /**
     * Format timestamp
     */
    private String formatTime(long timestamp) {
        String dateFormat = "yyyy-MM-dd-HH-mm-ss";
        // Sets the user.timezone property and the JVM default zone to Asia/Shanghai before
        // formatting. The file name therefore uses that zone, and so does every later default-zone
        // date call in the process.
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone.setDefault(tz);

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(timestamp);
        String str = sdf.format(date);
        return str;
    }

    /**
     * Returns the activity last created, started or resumed, or null before any of those callbacks
     * has run.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
