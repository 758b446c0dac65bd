/*
 * Collects a pay amount for a live stream and returns it to the caller. The top-bar finish action
 * and the complete button run the same check: the trimmed text must be non-empty, or a toast asks
 * for input. A valid amount is stored in payMoney, the keyboard is hidden, and returnResult sends
 * it back as text under "extra_key_pay_money" with RESULT_OK. The back button finishes without
 * setting a result.
 */
package com.valvivio.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvivio.video.R;
import com.valvivio.video.base.BaseActivity;

public class SetLivePayActivity extends BaseActivity {

    private EditText moneyEdit;

    private ImageView backButton;
    private TextView titleView;
    private TextView actionText;
    /**
     * Holds the trimmed input from the latest confirm tap; returnResult reads it, so it has to be
     * set first.
     */
    private String payMoney;
    private LinearLayout confirmLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_live_pay);
        setTitle(R.string.set_live_pay);
        getIntent().getStringExtra("extra_video_id");
        moneyEdit = (EditText) findViewById(R.id.edt_live_money_fill);
        backButton = (ImageView) findViewById(R.id.img_topbar_back);
        titleView = (TextView) findViewById(R.id.text_topbar_title);
        confirmLayout = (LinearLayout) findViewById(R.id.ll_topbar_right);
        actionText = findViewById(R.id.text_topbar_right);
        actionText.setVisibility(View.VISIBLE);
        actionText.setText(R.string.finish);
        titleView.setText(R.string.set_live_pay);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set here, so the caller receives the default cancel result.
                hideInputMethod();
                finish();
            }
        });
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, and the amount is returned as the trimmed string
                // without parsing. Example: "  25 " becomes "25", while "   " trims to empty and
                // shows the toast.
                payMoney = moneyEdit.getText().toString().trim();
                if (TextUtils.isEmpty(payMoney)) {
                    Toast.makeText(SetLivePayActivity.this, R.string.please_input_money, Toast.LENGTH_SHORT).show();
                } else {
                    hideInputMethod();
                    returnResult();
                }
            }
        });

        // The complete button in the layout runs the same check as the top-bar action.
        findViewById(R.id.text_complete_pay_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMoney = moneyEdit.getText().toString().trim();
                if (TextUtils.isEmpty(payMoney)) {
                    Toast.makeText(SetLivePayActivity.this, R.string.please_input_money, Toast.LENGTH_SHORT).show();
                } else {
                    hideInputMethod();
                    returnResult();
                }
            }
        });
    }

    /**
     * Called only after payMoney has passed the empty check; it sets RESULT_OK with the amount and
     * closes the screen.
     */
    private void returnResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("extra_key_pay_money", payMoney);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
