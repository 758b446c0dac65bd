// Stands in for the garnetro permissions library's entry class `com.garnetro.permissionslibrary.a` (in-house SDK,
// not served): a(requestCode, permissions, listener) asks for the permissions exactly like a_2.c (see a_2.java).
package com.garnetro.permissionslibrary;

import com.garnetro.permissionslibrary.listener.OnRequestPermissionsListener;

import java.util.ArrayList;

public final class a {

    private a() {
    }

    public static void a(int requestCode, ArrayList<String> permissions, OnRequestPermissionsListener listener) {
        a_2.c.a(requestCode, permissions, listener);
    }
}
