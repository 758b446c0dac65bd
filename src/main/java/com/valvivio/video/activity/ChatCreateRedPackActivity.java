/*
 * Builds the screen for sending a red pack in a chat. The chat type from the intent decides which
 * sections are shown. Text watchers on the quantity and amount fields keep their alignment and the
 * send button's enabled state current. A click hides the keyboard and runs validateInput with a
 * fixed amount of "1" and the quantity text. If that passes, it calls LiveApiClient.sendRedPack
 * with the quantity, "1" and the message, and a CreateRedPackCallback bound to this activity.
 */
package com.valvivio.video.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.api.LiveApiClient;
import app.util.ToastUtils;

import com.norretra.lib.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.db.AppSysPrefs;

public class ChatCreateRedPackActivity extends BaseActivity {

    /**
     * Cap on the amount field; the amount watcher checks it only while it is greater than 0.
     */
    private int maxAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_create_red_pack);
        setTitle(R.string.create_red_pack);
        final EditText amountEdit = (EditText)findViewById(R.id.et_red_pack_amount);
        final EditText quantityEdit = (EditText)findViewById(R.id.et_red_pack_quantity);
        final EditText messageEdit = (EditText)findViewById(R.id.et_red_pack_message);
        TextView viewTip = (TextView)findViewById(R.id.tv_red_pack_tip);
        final TextView sendButton = (TextView)findViewById(R.id.send);
        TextView redpackSection = (TextView)findViewById(R.id.section_send_redpack);

        // -1 when the extra is missing; 1 hides the separator line and the send section and shows
        // the first tip, 2 keeps the full layout, and any other value closes the screen.
        final int chatType = getIntent().getIntExtra("chatType", -1);
        // Sets the starting state before any typing, so an empty quantity starts with send
        // disabled.
        updateSendButton(sendButton, amountEdit, quantityEdit, chatType);
        if (chatType == 1) {
            findViewById(R.id.line).setVisibility(View.GONE);
            redpackSection.setVisibility(View.GONE);
            viewTip.setText(getResources().getString(R.string.red_pack_tip_1));
        } else if (chatType != 2) {
            // finish() only schedules the close, so the rest of onCreate still runs and attaches
            // the listeners below.
            this.finish();
        }

        quantityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is left-aligned and any input right-aligned.
                if (TextUtils.isEmpty(s.toString())) {
                    quantityEdit.setGravity(Gravity.LEFT);
                } else {
                    quantityEdit.setGravity(Gravity.RIGHT);
                }

                // Re-evaluates the send button after every quantity edit.
                updateSendButton(sendButton, amountEdit, quantityEdit, chatType);
            }
        });

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    amountEdit.setGravity(Gravity.LEFT);
                } else {
                    amountEdit.setGravity(Gravity.RIGHT);
                }
                // Example: with maxAmount 100, typing 150 clears the field and shows a toast of
                // the two strings around 100; the setText("") call fires this watcher again with
                // empty text, which skips this check.
                if (maxAmount > 0 && !TextUtils.isEmpty(s.toString()) && Integer.valueOf(s.toString()) > maxAmount) {
                    amountEdit.setText("");
                    ToastUtils.show(ChatCreateRedPackActivity.this, getString(R.string.single_red_pack_max_cash) + maxAmount + getString(R.string.cash));
                }

                updateSendButton(sendButton, amountEdit, quantityEdit, chatType);
            }
        });

        sendButton.setOnClickListener( v-> {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before validation, so its toast or dialog is not covered.
                imm.hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);

                amountEdit.getText().toString();
                String quantity = quantityEdit.getText().toString();
                String message = messageEdit.getText().toString();

                // Any failed check has already shown its own message, so the click just ends here.
                if (!validateInput("1", quantity, chatType)) {
                    return;
                }

                // An empty message is replaced by a default string resource before sending.
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.great_dest);
                }
                LiveApiClient.getInstance(this).sendRedPack(quantity, "1", message,
                        new CreateRedPackCallback(ChatCreateRedPackActivity.this));
            }
        );
    }

    /**
     * An activity receives touches that no child view consumed, so tapping blank space and lifting
     * the finger closes the keyboard; the event still goes to the base class.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            hideInputMethod();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Checks run in order, and the first failure shows its message and returns false. A leading
     * zero fails the second check, so "05" is rejected. Example: amount "1", quantity "50", stored
     * balance 30: 1 is not above 50, then 50 > 30 opens the cash dialog. The balance defaults to 0
     * when unset, so any quantity then stops at the balance check. The 99999 limit is reached only
     * when the balance covers the quantity.
     */
    private boolean validateInput(String amount, String quantity, int chatType) {

        long cashNum = AppSysPrefs.getInstance(ChatCreateRedPackActivity.this).getLong("key_param_asset_e_coin_account", 0L);

        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(quantity)) {
            ToastUtils.show(this, getString(R.string.total_amount_quantity));
            return false;
        } else if (amount.startsWith("0") || quantity.startsWith("0")) {
            ToastUtils.show(this, getString(R.string.total_amount_quantity));
            return false;
        } else if (Integer.valueOf(amount) > Integer.valueOf(quantity)) {
            ToastUtils.show(this, getString(R.string.red_pack_quantity_error));
            return false;
        } else if (Long.valueOf(quantity) > cashNum) {
            showCashDialog();
            return false;
        } else if (Long.valueOf(quantity) > 99999) {
            ToastUtils.show(this, getString(R.string.red_pack_quantity_max));
            return false;
        }

        return true;

    }

    /**
     * Send is enabled only for a non-empty quantity that does not start with "0"; the amount field
     * and chatType do not affect the result.
     */
    private void updateSendButton(TextView sendButton, EditText amountEdit, EditText quantityEdit, int chatType) {
        if (TextUtils.isEmpty(quantityEdit.getText().toString()) || quantityEdit.getText().toString().startsWith("0")) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }
    }
}
