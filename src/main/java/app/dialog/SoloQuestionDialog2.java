/*
 * Shows a centred, full-width dialog for a one-to-one question. The title line is built from the
 * question's price and title, with the price in red, and the question content appears below it.
 * The add_bt button closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.prirara.commonlibrary.R;
import com.valvivio.video.bean.socket.ChatMessageEntity;

public class SoloQuestionDialog2 extends Dialog {

    public SoloQuestionDialog2(@NonNull Context context, ChatMessageEntity.SoloQuestionEntity entity) {
        super(context, R.style.LXUserInformationV2Dialog);
        setContentView(R.layout.layout_demo_question_dialog);
        TextView price = (TextView) findViewById(R.id.tv_question_title);
        TextView content = (TextView) findViewById(R.id.tv_question_content);
        findViewById(R.id.add_bt).setOnClickListener(v -> dismiss());
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // The price is formatted first and then embedded in the title template, so that its
        // position in the final text can be looked up for the span.
        String coin = String.format(context.getString(R.string.question_1v1_price), entity.getPrice());
        String text = String.format(context.getString(R.string.question_1v1_title), coin, entity.getTitle());
        SpannableString styledText = new SpannableString(text);
        // Colours the first occurrence of the price text. For example, if coin is 8 characters
        // long and first appears at index 5, characters 5 to 12 turn red.
        styledText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red_ff4741)),
                           text.indexOf(coin),
                           text.indexOf(coin) + coin.length(),
                           Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        price.setText(styledText);
        content.setText(entity.getContent());
    }
}
