/*
 * Sets its layout, shows a short toast from a string resource and finishes at once, so the screen
 * is visible only briefly.
 */
package com.valvivio.video.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norretra.lib.R;

public class BlankActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);

        Toast.makeText(this, R.string.process_crash_test, Toast.LENGTH_SHORT).show();
        finish();
    }
}
