/*
 * Shows a bottom-anchored, full-width year/month/day picker for a birth date and passes the choice
 * to a StringCallback as year-month-day text. The constructor reads today's date once, then
 * initWheels builds the lists, starts the year wheel at 1960 and wires the listeners. Year and
 * month changes store the chosen indexes in yearIndex and monthIndex and call updateDays, which
 * installs a day list of 28, 29, 30 or 31 entries, or only days up to today in the current month.
 * setBirthday places the wheels from a saved value or from today. setOnSaveListener must be called
 * before save is tapped.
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

public class BirthdayDialog extends Dialog{

	private TextView cancelView;
	private TextView saveView;

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private Calendar calendar;
	private List<String> years;
	private List<String> months;
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	private int yearIndex;
	private int monthIndex;
	private StringCallback callback;
	private int yearPosition = 1960;
	private int monthPosition = 1;
	private int dayPosition =1;
	/**
	 * The four fixed day lists are built once; updateDays points currentDays at one of them, or at
	 * currentMonthDays, which it refills on every call.
	 */
	private List<String> currentMonthDays;
	private List<String> currentYearMonths;
	private List<String> currentDays;
	private List<String> days31;
	private List<String> days30;
	private List<String> days29;
	private List<String> days28;

	public BirthdayDialog(@NonNull Context context) {
		super(context, R.style.MyDialog);
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(R.layout.dialog_selectbirthday);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		yearWheel = (WheelView) findViewById(R.id.selectbirthday_year);
		monthWheel = (WheelView) findViewById(R.id.selectbirthday_month);
		dayWheel = (WheelView) findViewById(R.id.selectbirthday_day);
		cancelView = (TextView) findViewById(R.id.selectbirthday_cancle);
		saveView = (TextView) findViewById(R.id.selectbirthday_save);

		calendar = Calendar.getInstance();
		calendar.setTime(new Date(System.currentTimeMillis()));
		currentYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH starts at 0, so adding 1 gives 1 for January, matching the month labels
		// and the limits used below.
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		initWheels();
	}
	
	public void initWheels(){
		years = new ArrayList<>();
		months = new ArrayList<>();
		currentYearMonths = new ArrayList<>();
		currentDays = new ArrayList<>();
		days31 = new ArrayList<>();
		days30 = new ArrayList<>();
		currentMonthDays = new ArrayList<>();
		days28 = new ArrayList<>();
		days29 = new ArrayList<>();
		// Years run from 1900 through the current year inclusive; the start index 60 on the wheel
		// below is 1900 + 60 = 1960.
		for(int i = 1900; i < currentYear + 1; i++){
			years.add("" + i);
		}
		yearWheel.setItems(years,60);
		
		for(int i = 1; i< 13; i++){
			months.add(CommonUtils.padZero(i));
		}
		for(int i = 1; i< 32; i++){
			days31.add(CommonUtils.padZero(i));
		}
		for(int i = 1; i< 31; i++){
			days30.add(CommonUtils.padZero(i));
		}
		for(int i = 1; i< 30; i++){
			days29.add(CommonUtils.padZero(i));
		}
		for(int i = 1; i< 29; i++){
			days28.add(CommonUtils.padZero(i));
		}
		monthWheel.setItems(months,0);
		dayWheel.setItems(days31,0);
		
		yearWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(int selectedIndex, String item) {
				yearIndex = selectedIndex;
				boolean isCurrentYear = Integer.parseInt(item) == currentYear;
				int selectedMonth = Integer.parseInt(monthWheel.getSelectedItem());
				// in the current year only the months up to now are offered
				if(isCurrentYear){
					currentYearMonths.clear();
					// In both month lists index i stands for month i + 1, so passing monthIndex
					// keeps the same month when the list is swapped; the current-year labels have
					// no leading zero, unlike months.
					for(int i = 0; i < currentMonth ; i++){
						currentYearMonths.add("" + (i+1));
					}
					monthWheel.setItems(currentYearMonths, monthIndex);
				}
				else{
					monthWheel.setItems(months, monthIndex);
				}
				// The day list must follow the new year, because February's length and the cut-off
				// at today both depend on it.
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
				// Joins the three displayed labels with hyphens, e.g. 1990, 05 and 07 give
				// "1990-05-07"; callback is called without a null check.
				callback.onStringResult(yearWheel.getSelectedItem() + "-"+ monthWheel.getSelectedItem() + "-" + dayWheel.getSelectedItem());
				dismiss();
			}
		});
	}

	/**
	 * True for the seven months 1, 3, 5, 7, 8, 10 and 12.
	 */
	private boolean hasThirtyOneDays(int month) {
		return  month == 1||month == 3||month == 5||month == 7||month == 8 ||month == 10 ||month == 12;
	}

	private void updateDays(){

		int selectedYear = Integer.parseInt(years.get(yearIndex));
		// Reading by index from the padded months list gives the same number as the shorter
		// current-year list, because both start at month 1.
		int selectedMonth = Integer.parseInt(months.get(monthIndex));
		boolean isCurrentMonth = selectedMonth == currentMonth;
		boolean isCurrentYear = selectedYear == currentYear;
		if(isCurrentYear && isCurrentMonth){
			currentMonthDays.clear();
			// For example, on the 15th of the current month this lists "01" to "15".
			for(int i = 0; i < currentDay ; i++){
				currentMonthDays.add(padTwoDigits(i + 1));
			}
			currentDays = currentMonthDays;
		}
		else if(selectedMonth == 2){

			// For example, 2000 gives 29 days and 1900 gives 28.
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
		// Every rebuild resets the day wheel to its first entry, so an earlier chosen day is not
		// kept across year or month changes.
		dayWheel.setItems(currentDays, 0);
	}
	
	private boolean isLeapYear(int value){
		// Gregorian rule: 2024 is a leap year, 1900 is not because it divides by 100 but not 400,
		// and 2000 is because it divides by 400.
		return (value % 4 == 0 && value % 100 != 0) || (value % 400 == 0);
	}
	
	/**
	 * Null or empty input places the wheels on today; otherwise the text needs at least three
	 * hyphen-separated parts whose month and day match the wheel labels exactly, e.g.
	 * "1990-05-07", because indexOf returns -1 when nothing matches.
	 */
	public void setBirthday(String birthday){
		if(CommonUtils.isEmptyOrNull(birthday)){
			Calendar calendar = Calendar.getInstance();
			yearPosition = years.indexOf("" +calendar.get(Calendar.YEAR));
			yearWheel.setInitPosition(yearPosition);
			int month = calendar.get(Calendar.MONTH) + 1;
			monthPosition = monthWheel.getItems().indexOf(padTwoDigits(month));
			monthWheel.setInitPosition(monthPosition);
			// monthIndex and yearIndex are set before updateDays so the day list fits the restored
			// month and year; yearIndex keeps its old value if the year is not in the list.
			monthIndex = monthPosition;
			if (yearPosition >= 0) yearIndex = yearPosition;
			updateDays();
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// The day is looked up only after updateDays, in the list it just installed.
			dayPosition = dayWheel.getItems().indexOf(padTwoDigits(day));
			dayWheel.setInitPosition(dayPosition);
		}
		else{
			String[] dateValues = birthday.split("-");
			String year = dateValues[0];
			String month = dateValues[1];
			String day = dateValues[2];
			yearPosition = years.indexOf(year);
			yearWheel.setInitPosition(yearPosition);
			monthPosition = monthWheel.getItems().indexOf(month);
			monthWheel.setInitPosition(monthPosition);
			monthIndex = monthPosition;
			if (yearPosition >= 0) yearIndex = yearPosition;
			updateDays();
			dayPosition = dayWheel.getItems().indexOf(day);
			dayWheel.setInitPosition(dayPosition);
		}
		
	}
	
	public String padTwoDigits(int value){
		// For example 7 gives "07" and 12 gives "12".
		return value < 10 ? "0" + value : "" + value;
	}
	
	public void setOnSaveListener(StringCallback listener){
		this.callback = listener;
	}
	
}
