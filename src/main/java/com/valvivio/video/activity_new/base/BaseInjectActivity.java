/*
 * Base activity with a fixed startup order: handle the launching intent, set the layout,
 * initialise views, then load data.
 */
package com.valvivio.video.activity_new.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.LayoutRes;

import com.valvivio.video.base.BaseActivity;

public abstract class BaseInjectActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent runs before setContentView, so overrides may read extras but must not touch
        // views yet.
        Intent intent = getIntent();
        if (intent != null) {
            handleIntent(intent);
        }
        setContentView(getLayoutId());
        initViews();
        loadData();
    }

    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles the intent returned by getIntent, with the same null guard as onCreate.
        Intent lastIntent = getIntent();
        if (lastIntent != null) {
            handleIntent(lastIntent);
        }
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected void handleIntent(Intent intent) {

    }

    protected abstract void initViews();

    protected abstract void loadData();
}
