/*
 * Bottom-anchored, full-width dialog with four wheels for a start time and an end time, reported
 * to a StringCallback as "startH-startM-endH-endM". initWheels fills unpadded lists and wires
 * cancel and save. Save accepts only an end strictly after the start within the same day.
 * setOnSaveListener must be called before save is pressed.
 */
package com.caldenex.khxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldenex.base.util.ToastUtils;
import com.caldenex.base.view.wheel.WheelView;
import com.caldenex.khxt.R;
import com.caldenex.khxt.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Dialog for selecting a start and an end time.
 */
public class TimeSelectDialog extends Dialog {
   
    private WheelView startHourWheel,endHourWheel,startMinuteWheel,endMinuteWheel;
    private List<String> hours,minutes,endHours,endMinutes;
    private Calendar calendar;
    private TextView  cancelButton,saveButton;
    private StringCallback saveListener;

	public TimeSelectDialog(@NonNull Context context) {
		super(context, R.style.MyDialog);
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(R.layout.dialog_selecttime);
		WindowManager.LayoutParams params = getWindow().getAttributes();
	    params.width = WindowManager.LayoutParams.MATCH_PARENT;
	    getWindow().setAttributes(params);
	    startHourWheel = (WheelView) findViewById(R.id.startHourWheel);
	    startMinuteWheel = (WheelView) findViewById(R.id.startMinuWheel);
	    endHourWheel = (WheelView) findViewById(R.id.endHourWheel);
	    endMinuteWheel = (WheelView) findViewById(R.id.endMinuWheel);
	    cancelButton = (TextView) findViewById(R.id.selectbirthday_cancle);
	    saveButton = (TextView) findViewById(R.id.selectbirthday_save);
        calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
	    initWheels();
	}	
	
	public void initWheels(){
		hours = new ArrayList<String>();
		minutes = new ArrayList<String>();		
		endHours = new ArrayList<String>();
		endMinutes = new ArrayList<String>();
		// Entries are unpadded ("0" to "23" and "0" to "59"), so Integer.parseInt reads them
		// directly and the result carries no leading zeros.
		for(int i=0;i<24;i++){
			hours.add(""+i);
			endHours.add(""+i);
		}
		for(int i=0;i<60;i++){			
			minutes.add(""+i);
			endMinutes.add(""+i);
		}
		startHourWheel.setItems(hours, 0);
		startMinuteWheel.setItems(minutes, 0);
		endHourWheel.setItems(endHours, 0);
		endMinuteWheel.setItems(endMinutes, 0);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
				// Compares minutes since midnight. 9:30 to 9:30 gives 570 >= 570 and is rejected.
				// Any range crossing midnight is also rejected, for example 22:00 to 1:00 (1320 >=
				// 60).
				if(Integer.parseInt(startHourWheel.getSelectedItem())*60+Integer.parseInt(startMinuteWheel.getSelectedItem())>=
						Integer.parseInt(endHourWheel.getSelectedItem())*60+Integer.parseInt(endMinuteWheel.getSelectedItem())){
					// A rejection shows a toast and leaves the dialog open for another choice.
					ToastUtils.showMessage(getContext(),"结束时间必须大于起始时间");
				}else {
                    // For example, 9:05 to 17:30 gives "9-5-17-30".
                    saveListener.onStringResult(startHourWheel.getSelectedItem() + "-" + startMinuteWheel.getSelectedItem() + "-"
                            + endHourWheel.getSelectedItem() + "-" + endMinuteWheel.getSelectedItem());
                    dismiss();
                }
            }
        });
	}

	public void setOnSaveListener(StringCallback callback){
		this.saveListener = callback;
	}

}
