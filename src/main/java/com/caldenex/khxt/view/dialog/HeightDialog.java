/*
 * Shows a bottom-anchored, full-width dialog with one wheel of heights in whole centimetres,
 * starting on 173, and reports the choice with a "cm" suffix through a StringCallback. The
 * constructor builds the list and binds the buttons. setHeight moves the wheel to a stored value,
 * and setOnSaveListener must be called before save is tapped.
 */
package com.caldenex.khxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldenex.base.view.wheel.WheelView;
import com.caldenex.khxt.R;
import com.caldenex.khxt.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class HeightDialog extends Dialog {
	
	public Context context;
	public TextView cancelView;
	public TextView saveView;
	public WheelView heightWheel;
	public TextView unitView;
	public List<String> heights;
	public StringCallback saveListener;

	public HeightDialog(@NonNull Context context) {
		super(context, R.style.MyDialog);
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(R.layout.dialog_selectheight);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.context = context;
		heightWheel = (WheelView) findViewById(R.id.selectheight_wheel);
		unitView = (TextView) findViewById(R.id.selectheight_unit);
		cancelView = (TextView) findViewById(R.id.selectheight_cancle);
		saveView = (TextView) findViewById(R.id.selectheight_save);
		heights = new ArrayList<>();
		initHeights();
		bindListeners();
	}
	
	public void initHeights(){
		// Heights run from 70 to 250 inclusive, 181 entries, so "173" sits at index 173 - 70 =
		// 103.
		for(int i = 70; i < 251; i++){
			heights.add("" + i);
		}
		heightWheel.setItems(heights,0);
		heightWheel.setInitPosition(heights.indexOf("173"));

	}
	
	public void bindListeners(){
		cancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		saveView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// saveListener is called without a null check.
				saveListener.onStringResult(getSelectedHeight());
				dismiss();
			}
		});
	}

	/**
	 * Expects a bare number such as "173"; text with the unit, like "173cm", is not in the list,
	 * so indexOf gives -1.
	 */
	public void setHeight(String height){
		heightWheel.setInitPosition(heights.indexOf(height));
	}

	public String getSelectedHeight(){
		// For example, the label "173" is returned as "173cm".
		return heightWheel.getSelectedItem() + "cm";
	}

	public void setOnSaveListener(StringCallback listener){
		this.saveListener = listener;
	}

}
