/*
 * Centered dialog with two choices. It reports 1 for the first layout and 2 for the second to the
 * IntCallback given at construction, marks the chosen icon and closes. setNames replaces both
 * labels, so the same dialog can offer any pair of options.
 */
package com.caldenex.khxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.khxt.R;
import com.caldenex.khxt.callback.IntCallback;

public class SexSelectDialog extends Dialog {

	private LinearLayout maleLayout;
	private LinearLayout femaleLayout;
	private ImageView maleIcon;
	private ImageView femaleIcon;
	private TextView maleText;
	private TextView femaleText;
	private IntCallback listener;
	

	public SexSelectDialog(@NonNull Context context,IntCallback listener) {
		super(context, R.style.MyDialog);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.dialog_selectsex);
		maleLayout = (LinearLayout) findViewById(R.id.selectsex_male);
		femaleLayout = (LinearLayout) findViewById(R.id.selectsex_female);
		maleIcon = (ImageView) findViewById(R.id.selectsex_maleiv);
		femaleIcon = (ImageView) findViewById(R.id.selectsex_femaliv);
		maleText = (TextView) findViewById(R.id.selectsex_maletext);
		femaleText = (TextView) findViewById(R.id.selectsex_femaletext);
		this.listener = listener;
	}	

	/**
	 * Click listeners are attached here because Dialog runs onCreate on the first show. The views
	 * were already found in the constructor after setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		maleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The icon changes before the callback runs and stays changed, so a reused
                // instance shows the last choice when it is opened again.
                selectMale();
                listener.onIntResult(1);
				dismiss();
			}
		});
		femaleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectFemale();
                listener.onIntResult(2);
				dismiss();
			}
		});
	}

	public void selectMale(){
	    maleIcon.setImageResource(R.drawable.selectpoint_select);
	    femaleIcon.setImageResource(R.drawable.selectpoint_unselect);
    }

	public void selectFemale(){
        maleIcon.setImageResource(R.drawable.selectpoint_unselect);
        femaleIcon.setImageResource(R.drawable.selectpoint_select);
    }

    public void setNames(String name1,String name2){
	    maleText.setText(name1);
	    femaleText.setText(name2);
    }
}
