package com.valvivio.video.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fragment.PackageRecordFragment;

import com.valvivio.video.base.BaseActivity;

/**
 * The history of the user's package (props): two tabs, the props received (type 1) and the props used
 * (type 2), each a {@link PackageRecordFragment}.
 */
public class PackageRecordActivity extends BaseActivity {

    private static final int TYPE_RECEIVED = 1;
    private static final int TYPE_USED = 2;

    private TextView receivedTab;
    private TextView usedTab;
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar(false);
        setContentView(buildContentView());
        showType(TYPE_RECEIVED);
    }

    private View buildContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int barHeight = dp(48);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(this);
        back.setText("\u2039");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(v -> finish());
        bar.addView(back, new LinearLayout.LayoutParams(barHeight, barHeight));
        receivedTab = createTab("获得记录", TYPE_RECEIVED);
        usedTab = createTab("使用记录", TYPE_USED);
        bar.addView(receivedTab, new LinearLayout.LayoutParams(0, barHeight, 1f));
        bar.addView(usedTab, new LinearLayout.LayoutParams(0, barHeight, 1f));
        bar.addView(new View(this), new LinearLayout.LayoutParams(barHeight, barHeight));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    private TextView createTab(String title, final int type) {
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tab.setOnClickListener(v -> showType(type));
        return tab;
    }

    private void showType(int type) {
        receivedTab.setTextColor(type == TYPE_RECEIVED ? Color.BLACK : Color.GRAY);
        usedTab.setTextColor(type == TYPE_USED ? Color.BLACK : Color.GRAY);
        PackageRecordFragment fragment = new PackageRecordFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
