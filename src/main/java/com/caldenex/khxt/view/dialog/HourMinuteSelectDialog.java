/*
 * Bottom-anchored, full-width dialog with two wheels for picking an hour and a minute, reported to
 * a StringCallback as "HH-MM". The constructor finds the wheels and buttons, then initWheels fills
 * zero-padded lists and wires the listeners. Turning the hour wheel rebuilds the shared minutes
 * list through onHourChanged. setOnSaveListener must be called before the user presses save,
 * because the save handler calls the callback without a null check.
 */
package com.caldenex.khxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.view.wheel.WheelView;
import com.caldenex.khxt.R;
import com.caldenex.khxt.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HourMinuteSelectDialog extends Dialog {

    private WheelView hourWheel, minuteWheel;
    private List<String> hours, minutes;
    private Calendar calendar;
    private TextView cancelButton, saveButton;
    private StringCallback saveListener;

    public HourMinuteSelectDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_selecttimehour);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        hourWheel = (WheelView) findViewById(R.id.startHourWheel);
        minuteWheel = (WheelView) findViewById(R.id.startMinuteWheel);
        cancelButton = (TextView) findViewById(R.id.selectbirthday_cancle);
        saveButton = (TextView) findViewById(R.id.selectbirthday_save);
        calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        initWheels();
    }

    public void initWheels() {
        hours = new ArrayList<String>();
        minutes = new ArrayList<String>();
        // Hours run from 00 to 23 and are zero-padded so that the string checks elsewhere, such as
        // "00", match. resetWheels later adds "24".
        for (int i = 0; i < 24; i++) {
            String str = ""+i;
            if(i<10){
                str = "0"+i;
            }
            hours.add(str);
        }
        for (int i = 0; i < 60; i++) {
            String str = ""+i;
            if(i<10){
                str = "0"+i;
            }
            minutes.add(str);
        }
        // Both wheels start at position 0, which is "00:00".
        hourWheel.setItems(hours, 0);
        minuteWheel.setItems(minutes, 0);
        hourWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String value) {
                onHourChanged(value);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String startHour = hourWheel.getSelectedItem();
                String startMinute = minuteWheel.getSelectedItem();
                // "24" exists only after resetWheels, and it always saves as "24-00". "00" with
                // "00" becomes "00-01", so midnight is never returned.
                if(startHour.equals("24")){
                    startMinute = "00";
                }
                if(startHour.equals("00")&&startMinute.equals("00")){
                    startMinute = "01";
                }
                // For example, hour "08" and minute "05" give "08-05".
                saveListener.onStringResult(startHour+"-"+startMinute);
                dismiss();
            }
        });
    }

    public void onHourChanged(String hour){
        // The list is cleared and refilled in place, so setInitTime reads the same list object.
        minutes.clear();
        if(hour.equals("24")){
            minutes.add("00");
        }else if(hour.equals("00")||hour.equals("0")){
            for (int i = 1; i < 60; i++) {
                String str = ""+i;
                if(i<10){
                    str = "0"+i;
                }
                minutes.add(str);
            }
        }else {
            for (int i = 0; i < 60; i++) {
                String str = ""+i;
                if(i<10){
                    str = "0"+i;
                }
                minutes.add(str);
            }
        }
        // This keeps the wheel's index, not its value. Index 5 shows "05" under a normal hour but
        // "06" after switching to hour "00", whose list starts at 01.
        minuteWheel.setItems(minutes,minuteWheel.getSelectedPosition());
    }

    public void resetWheels(){
        hours.clear();
        minutes.clear();
        // Unlike initWheels, hours run to 24 inclusive, giving 25 entries, and both wheels go back
        // to position 0.
        for(int i=0;i<=24;i++){
            String str = ""+i;
            if(i<10){
                str = "0"+i;
            }
            hours.add(str);
        }
        for (int i = 0; i < 60; i++) {
            String str = ""+i;
            if(i<10){
                str = "0"+i;
            }
            minutes.add(str);
        }
        hourWheel.setItems(hours,0);
        minuteWheel.setItems(minutes,0);
    }

    /**
     * Expects "H:M" or "HH:MM". Single digits are padded to match the list entries, so "8:5"
     * selects "08" and "05". A value without a colon throws at s[1].
     */
    public void setInitTime(String hhMM){
        if(CommonUtils.isEmptyOrNull(hhMM))return;
        String[] s = hhMM.split(":");
        String hh = s[0].length()==1?"0"+s[0]:s[0];
        hourWheel.setInitPosition(hours.indexOf(hh));
        String mm = s[1].length()==1?"0"+s[1]:s[1];
        // The minute is looked up in the current minutes list, which onHourChanged may have
        // shortened. Setting the hour here does not rebuild that list.
        minuteWheel.setInitPosition(minutes.indexOf(mm));
    }

    public void setOnSaveListener(StringCallback callback) {
        this.saveListener = callback;
    }
}
