// Part of the garnetro permissions library stand-in (see a_2.java): an invisible activity that asks the system for
// the missing permissions and hands the answer back to a_2.c. Needs a manifest entry (translucent, no title).
package com.garnetro.permissionslibrary;

import android.app.Activity;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class PermissionRequestActivity extends Activity {

    static final String EXTRA_ID = "com.garnetro.permissionslibrary.id";
    static final String EXTRA_REQUEST_CODE = "com.garnetro.permissionslibrary.requestCode";
    static final String EXTRA_PERMISSIONS = "com.garnetro.permissionslibrary.permissions";

    private int id;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra(EXTRA_ID, 0);
        if (savedInstanceState != null) return; // the request is already on screen
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        int requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        if (permissions == null || permissions.isEmpty()) {
            answer();
            return;
        }
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), requestCode & 0xffff);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        answer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) answer(); // closed without an answer: report what is granted now
    }

    private void answer() {
        if (answered) return;
        answered = true;
        a_2.c.finish(getApplicationContext(), id);
        if (!isFinishing()) finish();
        overridePendingTransition(0, 0);
    }
}
