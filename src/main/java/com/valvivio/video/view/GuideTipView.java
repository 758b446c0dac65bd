/*
 * A closable tip bubble whose background and text come from styled attributes or from setContent.
 * Calling setVisibility(VISIBLE) stores true under controlKey in AppSysPrefs and starts an RxJava
 * timer that hides the tip after five seconds. The timer waits on the io scheduler and hides the
 * view on the main thread. The close button hides the tip, notifies the listener and writes the
 * same preference flag.
 */
package com.valvivio.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirara.ymlive.R;
import com.valvivio.video.db.AppSysPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class GuideTipView extends FrameLayout {

    private TextView contentText;

    private String content;

    private Context context;

    private AppSysPrefs preferenceStore;

    /**
     * Preference key marked true whenever the tip is shown or closed; a null or empty key skips
     * every write.
     */
    private String controlKey;

    private GuideCloseListener closeListener;

    public interface GuideCloseListener {
        void onClose();
    }

    public GuideTipView(@NonNull Context context) {
        this(context, null);
    }

    public void setContent(String content) {
        this.content = content;
        contentText.setText(content);
        invalidate();
    }

    public void setControlKey(String controlKey) {
        this.controlKey = controlKey;
    }

    public void setOnCloseListener(GuideCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Every VISIBLE call schedules its own five-second timer. The timer's own GONE call comes back
     * through this override but does not start another timer. The auto-hide runs only when the
     * context is an Activity that is not finishing.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            if (!TextUtils.isEmpty(controlKey)) {
                preferenceStore.putBoolean(controlKey, true);
            }
            // 5秒后自动隐藏
            Observable
                    .timer(5L, TimeUnit.SECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                                setVisibility(GONE);
                            }
                        }
                    });
        }
    }

    public GuideTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        preferenceStore = AppSysPrefs.getInstance(context);

        LayoutInflater.from(context).inflate(R.layout.view_guide_tip, this, true);
        contentText = findViewById(R.id.guide_tip_text);
        ImageView closeButton = findViewById(R.id.close_button_image);
        FrameLayout bgContainer = findViewById(R.id.tip_bg_container);

        // Index 0 is the background resource, which falls back to quick_gift_guide_bg when unset.
        // Index 1 is the text, which may be null. The array is recycled after both reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GuideTipView);
        if (typedArray != null) {
            int background = typedArray.getResourceId(0, R.drawable.quick_gift_guide_bg);
            content = typedArray.getString(1);
            bgContainer.setBackgroundResource(background);
            contentText.setText(content);
            typedArray.recycle();
        }
        // Hides the tip before notifying the listener, then records the flag just as showing it
        // does.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (closeListener != null) {
                    closeListener.onClose();
                }
                if (!TextUtils.isEmpty(controlKey)) {
                    preferenceStore.putBoolean(controlKey, true);
                }
            }
        });
    }
}
