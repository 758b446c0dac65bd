// Stands in for the garnetro permissions library (in-house SDK, not served), class `com.garnetro.permissionslibrary.a.c`
// of the shipped SDK; the decompiler renamed its package `a` to `a_2` because it clashes with the class
// `com.garnetro.permissionslibrary.a`, and the app calls it as `a_2.c`, so `a_2` is a holder class here.
// c.a(app) starts it; c.a([activity,] requestCode, permissions, listener) checks the permissions with ContextCompat,
// asks for the missing ones through PermissionRequestActivity (ActivityCompat.requestPermissions) and answers the
// OnRequestPermissionsListener: onPermissionsAuthorized when all are granted, else onPermissionsNoAuthorization
// with the ones still lacking.
package com.garnetro.permissionslibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.garnetro.permissionslibrary.listener.OnRequestPermissionsListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class a_2 {

    private a_2() {
    }

    public static final class c {

        private static Application application;
        private static WeakReference<Activity> resumedActivity = new WeakReference<>(null);
        private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
        private static final Map<Integer, PendingRequest> PENDING = new ConcurrentHashMap<>();

        private c() {
        }

        static final class PendingRequest {
            final int requestCode;
            final ArrayList<String> permissions;
            final OnRequestPermissionsListener listener;

            PendingRequest(int requestCode, ArrayList<String> permissions, OnRequestPermissionsListener listener) {
                this.requestCode = requestCode;
                this.permissions = permissions;
                this.listener = listener;
            }
        }

        /** Starts the library: keeps the application and follows which activity is in front. */
        public static void a(Application app) {
            if (application == app) return;
            application = app;
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (!(activity instanceof PermissionRequestActivity)) {
                        resumedActivity = new WeakReference<>(activity);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (resumedActivity.get() == activity) resumedActivity = new WeakReference<>(null);
                }
            });
        }

        /** Requests permissions for the listener, from the listener's own activity when it is one. */
        public static void a(int requestCode, ArrayList<String> permissions, OnRequestPermissionsListener listener) {
            a(contextFor(listener), requestCode, permissions, listener);
        }

        public static void a(Activity activity, int requestCode, ArrayList<String> permissions,
                             OnRequestPermissionsListener listener) {
            a((Context) activity, requestCode, permissions, listener);
        }

        private static void a(Context context, int requestCode, ArrayList<String> permissions,
                              OnRequestPermissionsListener listener) {
            if (context == null) {
                throw new IllegalStateException("permissions library not started: call a_2.c.a(application) first");
            }
            ArrayList<String> wanted = permissions == null ? new ArrayList<>() : new ArrayList<>(permissions);
            ArrayList<String> lacking = lacking(context, wanted);
            if (lacking.isEmpty()) {
                listener.onPermissionsAuthorized(requestCode, wanted);
                return;
            }
            int id = NEXT_ID.getAndIncrement();
            PENDING.put(id, new PendingRequest(requestCode, wanted, listener));
            Intent intent = new Intent(context, PermissionRequestActivity.class)
                    .putExtra(PermissionRequestActivity.EXTRA_ID, id)
                    .putExtra(PermissionRequestActivity.EXTRA_REQUEST_CODE, requestCode)
                    .putStringArrayListExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, lacking);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        static ArrayList<String> lacking(Context context, ArrayList<String> permissions) {
            ArrayList<String> lacking = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    lacking.add(permission);
                }
            }
            return lacking;
        }

        /** Called by PermissionRequestActivity once the user answered (or the request was dropped). */
        static void finish(Context context, int id) {
            PendingRequest pending = PENDING.remove(id);
            if (pending == null) return;
            ArrayList<String> lacking = lacking(context, pending.permissions);
            if (lacking.isEmpty()) {
                pending.listener.onPermissionsAuthorized(pending.requestCode, pending.permissions);
            } else {
                pending.listener.onPermissionsNoAuthorization(pending.requestCode, lacking);
            }
        }

        private static Context contextFor(OnRequestPermissionsListener listener) {
            if (listener instanceof Activity) return (Activity) listener;
            if (listener instanceof androidx.fragment.app.Fragment) {
                Activity activity = ((androidx.fragment.app.Fragment) listener).getActivity();
                if (activity != null) return activity;
            }
            Activity front = resumedActivity.get();
            if (front != null) return front;
            return application;
        }
    }
}
