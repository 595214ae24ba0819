/*
 * Reuses HeightDialog's wheel and list for body weight from 20 to 250 kg, starting at 60 and
 * labeled "kg".
 */
package com.caldenex.khxt.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

public class WeightPicker extends HeightDialog {
    public WeightPicker(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initHeights() {
        for (int i = 20; i < 251; i++) {
            heights.add("" + i);
        }
        heightWheel.setItems(heights, 0);
        heightWheel.setInitPosition(heights.indexOf("60"));
        heightWheel.setTextCenterRight("kg");
    }

    @Override
    public String getSelectedHeight() {
        // Returns the value with its unit, for example "72kg".
        return heightWheel.getSelectedItem()+"kg";
    }

    @Override
    public void setHeight(String weight) {
        heightWheel.setInitPosition(heights.indexOf(weight));
    }
}
