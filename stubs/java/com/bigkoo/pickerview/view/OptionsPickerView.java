// Stand-in for Android-PickerView's OptionsPickerView: two linked NumberPicker wheels (the second lists the items of the
// first's choice) and calls the select listener with the chosen indices.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final PickerOptions options;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions options) {
        super(options.context, options.textContentConfirm, options.textContentCancel, options.cancelable, options.isDialog);
        this.options = options;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        wheels.removeAllViews();
        wheel1 = addWheel(null, options.cyclic1);
        fill(wheel1, options1Items, options.option1);
        wheel2 = null;
        if (options2Items != null) {
            wheel2 = addWheel(null, options.cyclic2);
            fill(wheel2, options2Items.get(wheel1.getValue()), options.option2);
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    int keep = OptionsPickerView.this.options.isRestoreItem ? 0 : wheel2.getValue();
                    fill(wheel2, OptionsPickerView.this.options2Items.get(newVal), keep);
                }
            });
        }
    }

    private void fill(NumberPicker picker, List<T> items, int selected) {
        String[] names = new String[Math.max(items.size(), 1)];
        for (int i = 0; i < names.length; i++) {
            names[i] = i < items.size() ? String.valueOf(items.get(i)) : "";
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(Math.min(selected, names.length - 1));
    }

    @Override
    protected void returnData(View submit) {
        if (options.optionsSelectListener != null && wheel1 != null) {
            // The third index is always 0 here, unlike Android-PickerView, which reports the third
            // wheel's position. This stub builds at most two wheels.
            options.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(), 0, submit);
        }
    }
}
