// Stand-in for Android-PickerView 4.1.x (com.contrarywind / com.bigkoo.pickerview), which the registry does not serve.
// A date/time picker: one wheel (NumberPicker) per field the options enable, limited to the range,
// with cancel / confirm buttons; confirm hands the chosen time to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView implements View.OnClickListener {

    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] mWheels = new NumberPicker[FIELDS.length];
    private final Calendar mCalendar = Calendar.getInstance();

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context);
        mPickerOptions = pickerOptions;
        initView();
    }

    private void initView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText(mPickerOptions.textContentCancel);
        cancel.setTag(TAG_CANCEL);
        cancel.setOnClickListener(this);
        TextView title = new TextView(context);
        title.setText(mPickerOptions.textContentTitle);
        title.setGravity(Gravity.CENTER);
        Button submit = new Button(context);
        submit.setText(mPickerOptions.textContentConfirm);
        submit.setTag(TAG_SUBMIT);
        submit.setOnClickListener(this);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setWrapSelectorWheel(false);
            final boolean shown = mPickerOptions.type == null || i >= mPickerOptions.type.length || mPickerOptions.type[i];
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    readWheels();
                    clampToRange();
                    updateWheels();
                }
            });
            mWheels[i] = wheel;
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        setContentView(root);

        setDate(mPickerOptions.date);
    }

    /** Sets the time the wheels show (now if null), kept within the range. */
    public void setDate(Calendar date) {
        mCalendar.setTimeInMillis(date == null ? System.currentTimeMillis() : date.getTimeInMillis());
        clampToRange();
        updateWheels();
    }

    private void clampToRange() {
        if (mPickerOptions.startDate != null && mCalendar.before(mPickerOptions.startDate)) {
            mCalendar.setTimeInMillis(mPickerOptions.startDate.getTimeInMillis());
        }
        if (mPickerOptions.endDate != null && mCalendar.after(mPickerOptions.endDate)) {
            mCalendar.setTimeInMillis(mPickerOptions.endDate.getTimeInMillis());
        }
    }

    private void readWheels() {
        int year = mWheels[0].getValue();
        int month = mWheels[1].getValue() - 1;
        Calendar probe = Calendar.getInstance();
        probe.clear();
        probe.set(year, month, 1);
        int day = Math.min(mWheels[2].getValue(), probe.getActualMaximum(Calendar.DAY_OF_MONTH));
        mCalendar.set(year, month, day, mWheels[3].getValue(), mWheels[4].getValue(), mWheels[5].getValue());
    }

    private void updateWheels() {
        int minYear = mPickerOptions.startDate != null ? mPickerOptions.startDate.get(Calendar.YEAR) : 1900;
        int maxYear = mPickerOptions.endDate != null ? mPickerOptions.endDate.get(Calendar.YEAR) : 2100;
        setWheel(0, minYear, maxYear, mCalendar.get(Calendar.YEAR));
        setWheel(1, 1, 12, mCalendar.get(Calendar.MONTH) + 1);
        setWheel(2, 1, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        setWheel(3, 0, 23, mCalendar.get(Calendar.HOUR_OF_DAY));
        setWheel(4, 0, 59, mCalendar.get(Calendar.MINUTE));
        setWheel(5, 0, 59, mCalendar.get(Calendar.SECOND));
    }

    private void setWheel(int index, int min, int max, int value) {
        NumberPicker wheel = mWheels[index];
        wheel.setMinValue(Math.min(min, max));
        wheel.setMaxValue(Math.max(min, max));
        wheel.setValue(value);
    }

    /** The time the wheels show; fields whose wheel is hidden are zero (month/day: the first). */
    public Date getTime() {
        Calendar result = (Calendar) mCalendar.clone();
        boolean[] type = mPickerOptions.type;
        for (int i = FIELDS.length - 1; type != null && i >= 0; i--) {
            if (i < type.length && !type[i]) {
                if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                    result.set(Calendar.DAY_OF_MONTH, 1);
                } else if (FIELDS[i] != Calendar.YEAR && FIELDS[i] != Calendar.MONTH) {
                    result.set(FIELDS[i], 0);
                }
            }
        }
        result.set(Calendar.MILLISECOND, 0);
        return result.getTime();
    }

    @Override
    public void onClick(View v) {
        if (TAG_SUBMIT.equals(v.getTag())) {
            returnData();
        }
        dismiss();
    }

    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(getTime(), clickView);
        }
    }
}
