/*
 * Shows a bottom-anchored, full-width year/month/day picker whose choice goes to a StringCallback
 * as year-month-day text. The constructor reads today's date and calls initWheels. That builds a
 * year list from 2017 to nine years past the current year, plus zero-padded month and day lists,
 * fills the day wheel once through updateDays and wires the listeners. Each year or month change
 * records its index and rebuilds the day wheel. setDateTime places the wheels from a given value
 * or from fixed defaults.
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

public class DateTimeDialog extends Dialog{

	private TextView cancelView;
	private TextView saveView;

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private Calendar calendar;
	private List<String> years;
	private List<String> months;
	private List<String> days;
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	private int yearIndex;
	private int monthIndex;
	private StringCallback callback;
	private int yearPosition = 1960;
	private int monthPosition = 1;
	private int dayPosition =1;
	private List<String> currentMonthDays;
	private List<String> currentDays;
	private List<String> days31;
	private List<String> days30;
	private List<String> days29;
	private List<String> days28;

	public DateTimeDialog(@NonNull Context context) {
		super(context, R.style.MyDialog);
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(R.layout.dialog_selectdatetime);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		yearWheel = (WheelView) findViewById(R.id.startYearWheel);
		monthWheel = (WheelView) findViewById(R.id.startMonthWheel);
		dayWheel = (WheelView) findViewById(R.id.startDayWheel);
		cancelView = (TextView) findViewById(R.id.selectbirthday_cancle);
		saveView = (TextView) findViewById(R.id.selectbirthday_save);

		calendar = Calendar.getInstance();
		calendar.setTime(new Date(System.currentTimeMillis()));
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		initWheels();
	}
	
	public void initWheels(){
		years = new ArrayList<>();
		days = new ArrayList<>();
		currentDays = new ArrayList<>();
		days31 = new ArrayList<>();
		currentMonthDays = new ArrayList<>();
		months = new ArrayList<>();
		days30 = new ArrayList<>();
		days28 = new ArrayList<>();
		days29 = new ArrayList<>();
		// For example, in 2020 this lists 2017 through 2029.
		for(int i = 2017; i < currentYear +10; i++){
			years.add(""+i);
		}
		yearWheel.setItems(years,0);
		
		for(int i = 1; i< 13; i++){
			// Single digits get a leading zero, so 3 becomes "03", which is the form setDateTime
			// looks up.
			String s = "" + i;
			if(i < 10){
				s = "0" + i;
			}
			months.add(s);
		}
		monthWheel.setItems(months,0);
		
		for(int i = 1; i< 32; i++){
			String s = "" + i;
			if(i < 10){
				s = "0" + i;
			}
			days31.add(s);
		}
		for(int i = 1; i< 31; i++){
			String s = "" + i;
			if(i < 10){
				s = "0" + i;
			}
			days30.add(s);
		}
		for(int i = 1; i< 30; i++){
			String s = "" + i;
			if(i < 10){
				s = "0" + i;
			}
			days29.add(s);
		}
		for(int i = 1; i< 29; i++){
			String s = "" + i;
			if(i < 10){
				s = "0" + i;
			}
			days28.add(s);
		}
		// Runs before any listener is set, with yearIndex and monthIndex still 0, so the day wheel
		// first holds the days for the first listed year and month "01".
		updateDays();
		yearWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(int selectedIndex, String item) {
				yearIndex = selectedIndex;
				boolean isCurrentYear = Integer.parseInt(item) == currentYear;
				int selectedMonth = Integer.parseInt(monthWheel.getSelectedItem());
				// The month list does not depend on the year, so it is reloaded at the same index
				// and the chosen month stays put.
				monthWheel.setItems(months, monthIndex);
				updateDays();
			}

		});

		monthWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(int selectedIndex, String item) {
				monthIndex = selectedIndex;
				updateDays();
			}
		});
		
		cancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		saveView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For example, wheels on 2018, 03 and 03 produce "2018-03-03".
				callback.onStringResult(yearWheel.getSelectedItem() + "-"+ monthWheel.getSelectedItem() + "-" + dayWheel.getSelectedItem());
				dismiss();
			}
		});
	}

	private boolean hasThirtyOneDays(int month) {
		return  month == 1||month == 3||month == 5||month == 7||month == 8 ||month == 10 ||month == 12;
	}

	private void updateDays(){

		int selectedYear = Integer.parseInt(years.get(yearIndex));
		// The month wheel always shows months, so monthIndex reads back the displayed label as a
		// number, e.g. index 2 gives 3.
		int selectedMonth = Integer.parseInt(months.get(monthIndex));

		boolean isCurrentMonth = selectedMonth == currentMonth;
		boolean isCurrentYear = selectedYear == currentYear;
		// When the year and month match the stored current values, the list stops at currentDay
		// instead of using a fixed month length.
		if(isCurrentYear && isCurrentMonth){
			currentMonthDays.clear();
			for(int i = 0; i < currentDay ; i++){
				currentMonthDays.add(CommonUtils.padZero(i + 1));
			}
			currentDays = currentMonthDays;
		}
		else if(selectedMonth == 2){

			if(isLeapYear(selectedYear)){
				currentDays = days29;
			}
			else{
				currentDays = days28;
			}

		}
		else if(hasThirtyOneDays(selectedMonth)){
			currentDays = days31;
		}
		else{
			currentDays = days30;
		}
		// Resets the day wheel to its first entry on each rebuild, so a chosen day is not kept.
		dayWheel.setItems(currentDays, 0);
	}
	
	private boolean isLeapYear(int value){
		return (value % 4 == 0 && value % 100 != 0) || (value % 400 == 0);
	}
	
	public void setDateTime(String dateTime){
		if(CommonUtils.isEmptyOrNull(dateTime)){
			// With no input, the wheels go to the labels "2018", "03" and "03" if present.
			// yearIndex, monthIndex and updateDays are left alone here, so the day is looked up in
			// whatever day list is current.
			yearPosition = years.indexOf("2018");
			yearWheel.setInitPosition(yearPosition);
			monthPosition = months.indexOf("03");
			monthWheel.setInitPosition(monthPosition);
			dayPosition = currentDays.indexOf("03");
			dayWheel.setInitPosition(dayPosition);
		}
		else{
			String[] dateValues = dateTime.split("-");
			String year = dateValues[0];
			String month = dateValues[1];
			String day = dateValues[2];
			yearPosition = years.indexOf(year);
			yearWheel.setInitPosition(yearPosition);
			// Accepts one- or two-digit parts: "2019-3-7" is looked up as "03" and "07".
			monthPosition = months.indexOf(month.length() == 2 ? month : "0" + month);
			monthWheel.setInitPosition(monthPosition);
			monthIndex = monthPosition;
			if (yearPosition >= 0) yearIndex = yearPosition;
			// The indexes are set first so the day list is rebuilt for the restored month, and the
			// day is then found in that new list.
			updateDays();
			dayPosition = currentDays.indexOf(day.length() == 2 ? day : "0" + day);
			dayWheel.setInitPosition(dayPosition);
		}
		
	}
	
	public void setOnSaveListener(StringCallback listener){
		this.callback = listener;
	}
	
}
