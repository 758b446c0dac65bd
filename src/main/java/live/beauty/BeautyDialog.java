/*
 * Bottom sheet that sets three beauty levels (skin, white and red) and a beauty on/off toggle. The
 * constructor builds the views, loads saved values from AppSysPrefs and only then attaches the
 * seek listeners. User changes are saved at once under fixed prefs keys and forwarded to the
 * Listener given through setListener.
 */
package live.beauty;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvivio.video.R;
import com.valvivio.video.db.AppSysPrefs;

/**
 * 美颜美白
 */
public class BeautyDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private TextView skinText;
    private SeekBar skinSeekBar;
    private TextView whiteText;
    private SeekBar whiteSeekBar;
    private TextView redText;
    private SeekBar redSeekBar;
    private CheckedTextView beautyToggle;

    private AppSysPrefs settings;
    private Listener listener;

    /**
     * The window is made full width with wrap-content height and pinned to the bottom, and it
     * closes on back or an outside tap.
     */
    public BeautyDialog(Activity act) {
        super(act, R.style.AppTheme_Light_Dialog);

        activity = act;
        setContentView(R.layout.dialog_face_beauty);
        skinText = findViewById(R.id.tv_skin_value);
        skinSeekBar = findViewById(R.id.sb_skin);
        whiteText = findViewById(R.id.tv_white_value);
        whiteSeekBar = findViewById(R.id.sb_white);
        redText = findViewById(R.id.tv_red_value);
        redSeekBar = findViewById(R.id.sb_red);
        beautyToggle = findViewById(R.id.ctv_beauty_toggle);
        beautyToggle.setOnClickListener(this);

        Window window = this.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        settings = AppSysPrefs.getInstance(activity);
        loadSettings();
        bindListeners();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Flips the toggle and its label. When a listener is set, it also saves
     * key_is_live_beauty_enabled and reports enabled or disabled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctv_beauty_toggle:
                beautyToggle.toggle();
                if (beautyToggle.isChecked()) {
                    beautyToggle.setText(R.string.beauty_toggle_on);
                } else {
                    beautyToggle.setText(R.string.beauty_toggle_off);
                }
                if (listener != null) {
                    if (beautyToggle.isChecked()) {
                        listener.onBeautyEnabled();
                        settings.putBoolean("key_is_live_beauty_enabled", true);
                    } else {
                        settings.putBoolean("key_is_live_beauty_enabled", false);
                        listener.onBeautyDisabled();
                    }
                }
                break;
        }
    }

    /**
     * Falls back to enabled when the key was never saved.
     */
    private void refreshToggleState() {
        boolean enabled = settings.getBoolean("key_is_live_beauty_enabled", true);
        beautyToggle.setChecked(enabled);
        if (beautyToggle.isChecked()) {
            beautyToggle.setText(R.string.beauty_toggle_on);
        } else {
            beautyToggle.setText(R.string.beauty_toggle_off);
        }
    }

    /**
     * Missing keys fall back to skin 60, white 40 and red 30. Each label shows its text, then the
     * level, then a percent sign, so a skin level of 60 shows the skin label followed by 60%.
     */
    private void loadSettings() {
        settings.getBeautyParams();
        int skinLevel = settings.getInt("key_beauty_simple_skin", 60);
        int whiteLevel = settings.getInt("key_beauty_simple_white", 40);
        int redLevel = settings.getInt("key_beauty_simple_red", 30);
        skinSeekBar.setProgress(skinLevel);
        whiteSeekBar.setProgress(whiteLevel);
        redSeekBar.setProgress(redLevel);
        skinText.setText(activity.getString(R.string.live_video_beauty_skin) + skinLevel + "%");
        whiteText.setText(activity.getString(R.string.live_video_beauty_white) + whiteLevel + "%");
        redText.setText(activity.getString(R.string.live_video_beauty_red) + redLevel + "%");
    }

    /**
     * Runs after loadSettings, so the stored levels are in place before any change listener
     * exists.
     */
    private void bindListeners() {
        whiteSeekBar.setOnSeekBarChangeListener(seekListener);
        redSeekBar.setOnSeekBarChangeListener(seekListener);
        skinSeekBar.setOnSeekBarChangeListener(seekListener);
        refreshToggleState();
        if (this.listener != null) {
            this.listener.onTabSelected(1);
        }
    }

    /**
     * Maps each bar to a type (1 skin, 2 white, 3 red), updates its label, saves the level under
     * that bar's key, and passes type and level to the listener.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only user drags are handled, so setProgress calls made from code neither save nor
            // notify.
            if (fromUser) {
                String prefsKey = "";
                int type = 0;
                switch (seekBar.getId()) {
                    case R.id.sb_skin:
                        type = 1;
                        skinText.setText(activity.getString(R.string.live_video_beauty_skin) + progress + "%");
                        prefsKey = "key_beauty_simple_skin";
                        break;
                    case R.id.sb_white:
                        type = 2;
                        whiteText.setText(activity.getString(R.string.live_video_beauty_white) + progress + "%");
                        prefsKey = "key_beauty_simple_white";
                        break;
                    case R.id.sb_red:
                        type = 3;
                        redText.setText(activity.getString(R.string.live_video_beauty_red) + progress + "%");
                        prefsKey = "key_beauty_simple_red";
                        break;
                }
                settings.putInt(prefsKey, progress);
                if (listener != null) {
                    listener.onLevelChanged(type, progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * onLevelChanged receives the type code 1 to 3 and the bar's progress value.
     */
    public interface Listener {
        void onTabSelected(int index);

        void onBeautyEnabled();

        void onBeautyDisabled();

        void onLevelChanged(int key, int value);
    }
}
