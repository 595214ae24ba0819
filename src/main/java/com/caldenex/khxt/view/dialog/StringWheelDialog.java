/*
 * Shows a bottom-anchored, full-width single-wheel picker for any list of strings set through
 * setItems. On save the chosen string goes to a StringCallback, an OnWheelTypeListener, or both.
 * The listener also gets back the wheelType tag the caller set, so one listener can serve several
 * fields. While the wheel turns, the unit label is shown only for items made of digits.
 */
package com.caldenex.khxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.view.wheel.WheelView;
import com.caldenex.khxt.R;
import com.caldenex.khxt.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class StringWheelDialog extends Dialog {

	public Context context;
	public TextView cancelView, saveView;
	public WheelView wheel;
	private TextView unitView;
	public List<String> items;
	public StringCallback saveListener;
	public OnWheelTypeListener wheelTypeListener;
	/**
	 * A caller-chosen tag, 0 unless setWheelType runs, handed back unchanged with the value so one
	 * listener can tell which picker it came from.
	 */
	private int wheelType;

	public StringWheelDialog(@NonNull Context context) {
		super(context, R.style.MyDialog);
		getWindow().setGravity(Gravity.BOTTOM);
		// This layout uses the same view ids as the height dialog, which is why the ids below name
		// height.
		setContentView(R.layout.dialog_selecthour);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.context = context;
		wheel = (WheelView) findViewById(R.id.selectheight_wheel);
		cancelView = (TextView) findViewById(R.id.selectheight_cancle);
		saveView = (TextView) findViewById(R.id.selectheight_save);
		unitView = (TextView) findViewById(R.id.selectheight_unit);
		items = new ArrayList<>();
		bindListeners();
	}

	/**
	 * Each call replaces the list and the selection listener, and starts the wheel at index 0.
	 */
	public void setItems(List<String> items){
		this.items = items;
		wheel.setItems(items,0);
		wheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int selectedIndex, String item) {
				// the unit is only shown for numeric entries
				if (!CommonUtils.isEmptyOrNull(item)) {
					// For example "8" shows the unit, while "8.5" or "ten" hides it, because
					// isDigitsOnly accepts only digit characters; null or empty items leave the
					// visibility unchanged.
					if(TextUtils.isDigitsOnly(item)) {
						unitView.setVisibility(View.VISIBLE);
					} else {
						unitView.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}

	public void bindListeners() {
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		saveView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both listeners are optional and both fire if set, the string callback first.
				if (saveListener!=null) saveListener.onStringResult(getSelectedValue());
				if (wheelTypeListener != null) {
					wheelTypeListener.onWheelTypeSelected(getSelectedValue(), wheelType);
				}
				dismiss();
			}
		});
	}

	public String getSelectedValue() {
		// Prefixing an empty string turns the selected item into a String result.
		return "" + wheel.getSelectedItem();
	}

	public void setOnSaveListener(StringCallback listener) {
		this.saveListener = listener;
	}

	public void setOnWheelTypeListener(OnWheelTypeListener listener) {
		this.wheelTypeListener = listener;
	}

	public void setWheelType(int wheelType) {
		this.wheelType = wheelType;
	}

	public interface OnWheelTypeListener {
		void onWheelTypeSelected(String value, int wheelType);
	}
}
