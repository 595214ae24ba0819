// Stand-in for Android-PickerView's TimePickerView: one NumberPicker per field switched on by setType; the date starts at
// now, or at the range start when now is outside the range.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final PickerOptions options;
    private final Calendar date = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options.context, options.textContentConfirm, options.textContentCancel, options.cancelable, options.isDialog);
        this.options = options;
        if (options.startDate != null && options.endDate != null
                && (date.before(options.startDate) || date.after(options.endDate))) {
            date.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) {
                continue;
            }
            NumberPicker picker = addWheel(options.labels[i], options.cyclic);
            int value = date.get(FIELDS[i]);
            if (i == 0) {
                picker.setMinValue(options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900);
                picker.setMaxValue(options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100);
            } else if (i == 1) {
                picker.setMinValue(1);
                picker.setMaxValue(12);
                value++;
            } else if (i == 2) {
                // The day wheel always runs 1 to 31 here, unlike Android-PickerView, which fits
                // the day range to the chosen month. returnData clamps the day instead, so 31 with
                // April chosen gives the 30th.
                picker.setMinValue(1);
                picker.setMaxValue(31);
            } else {
                picker.setMinValue(0);
                picker.setMaxValue(i == 3 ? 23 : 59);
            }
            picker.setValue(value);
            pickers[i] = picker;
        }
    }

    @Override
    protected void returnData(View submit) {
        Calendar chosen = (Calendar) date.clone();
        for (int i = 0; i < 6; i++) {
            if (pickers[i] == null) {
                continue;
            }
            int value = pickers[i].getValue();
            if (i == 1) {
                chosen.set(Calendar.DAY_OF_MONTH, 1);
                chosen.set(Calendar.MONTH, value - 1);
            } else if (i == 2) {
                chosen.set(Calendar.DAY_OF_MONTH, Math.min(value, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
            } else {
                chosen.set(FIELDS[i], value);
            }
        }
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(chosen.getTime(), submit);
        }
    }
}
