/*
 * Edits one related person and posts the changes to the edit endpoint. The form is filled either
 * from a serialized RelateListBean passed as "bean" or, when an "id" extra is present, only from a
 * "phone" extra, with live-together set to "是". Two text watchers cut the relation and name fields
 * to 20 and 6 characters as the user types, a two-option dialog supplies live-together, and
 * EditRelaAddrActivity returns the address under request code 101. The title's right button runs
 * saveRelateInfo, which validates the fields and sends them, and response code 101 shows a toast
 * and closes the screen.
 */
package com.caldenex.khxt.activity.mine.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.mine.AreaBean;
import com.caldenex.khxt.bean.relate.RelateListBean;
import com.caldenex.khxt.callback.IntCallback;
import com.caldenex.khxt.view.TitleView;
import com.caldenex.khxt.view.dialog.SexSelectDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelateInfoActivity extends BaseActivity implements	View.OnClickListener {

	private TitleView titleView;
	private TextView phoneText;
	private EditText relateEdit;
	private EditText nameEdit;
	private TextView liveTogetherText;
	private TextView addressText;

	/**
	 * Non-null only when the screen is started with an "id" extra; it chooses the fill mode in
	 * initData and is sent as the by-user id on save.
	 */
	private String relateId;
	private String areaDetail;

	/**
	 * Set only when relateId is null, so onClick checks it for null before reading the previous
	 * address.
	 */
	private RelateListBean relateBean;

	private SexSelectDialog liveTogetherDialog;

	@Override
	public int getLayoutId() {
		return R.layout.activity_relateinfo;
	}

	@Override
	public void initView() {
		titleView = (TitleView) findViewById(R.id.relateinfo_title);
		phoneText = (TextView) findViewById(R.id.relateinfo_inputphone);
		relateEdit = (EditText) findViewById(R.id.relateinfo_relate);
		nameEdit = (EditText) findViewById(R.id.relateinfo_name);
		liveTogetherText = (TextView) findViewById(R.id.relateinfo_livetogether);
		addressText = (TextView) findViewById(R.id.relateinfo_address);

		// The callback treats 1 as the first option and any other value as "否", so
		// liveTogetherText always holds one of the two labels set below.
		liveTogetherDialog = new SexSelectDialog(context, new IntCallback() {

			@Override
			public void onIntResult(int value) {
				if (value == 1) {
					liveTogetherText.setText("是");
				} else {
					liveTogetherText.setText("否");
				}
			}
		});
		liveTogetherDialog.setNames("是", "否");
	}

	@Override
	public void initListener() {
		relateEdit.setOnClickListener(this);
		liveTogetherText.setOnClickListener(this);
		addressText.setOnClickListener(this);
		
		titleView.setOnRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveRelateInfo();
			}
		});
		
		relateEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Deleting inside afterTextChanged edits the Editable in place and fires this
				// watcher again; the second pass sees exactly 20 characters and stops. Pasting 25
				// characters, for example, deletes positions 20 to 25.
				if (s.length() > 20) {
					s.delete(20, s.length());
					showToast("关系限20字以内");
				}
			}
		});

		nameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same in-place trimming as the relation field, with a limit of 6: a 9-character
				// name keeps its first 6.
				if (s.length() > 6) {
					s.delete(6, s.length());
					showToast("姓名限6字以内");
				}
			}
		});
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		relateId = intent.getStringExtra("id");
		// Without an "id" extra, the "bean" extra is used without a null check, so a caller must
		// pass one of the two. RelateListActivity passes "bean".
		if (relateId == null) {
			relateBean = (RelateListBean) intent.getSerializableExtra("bean");
			relateEdit.setText(relateBean.getRelation_people_rel());
			nameEdit.setText(relateBean.getRelation_people_name());
			addressText.setText(relateBean.getRelation_people_address());
			phoneText.setText(relateBean.getUser_phone());
			// Only code 1 is shown as yes; every other value is shown as no.
			liveTogetherText
					.setText(relateBean.getRelation_people_live() == 1 ? "是"
							: "否");
		} else {
			phoneText.setText(intent.getStringExtra("phone"));
			// Defaults to the yes label, so the live-together check in saveRelateInfo passes
			// unless the user changes it.
			liveTogetherText.setText("是");
		}
	}

	@Override
	public void initEvent() {
	}

	private void saveRelateInfo() {
		String relation = relateEdit.getText().toString();
		String name = nameEdit.getText().toString();
		String address = addressText.getText().toString();
		String live = liveTogetherText.getText().toString();

		// The checks run in order: name, relation, the two lengths, then live-together. The first
		// one that fails shows its toast and returns, so only one message appears and nothing is
		// sent.
		if (CommonUtils.isEmptyOrNull(name)) {
			showToast("请填写关联人的姓名");
			return;
		}

		if (CommonUtils.isEmptyOrNull(relation)) {
			showToast("请填写关联人的关系");
			return;
		}

		// These checks repeat the watcher limits as a last guard before the values are sent.
		if (relation.length() > 20) {
			showToast("关系限20字以内");
			return;
		}

		if (name.length() > 6) {
			showToast("姓名限6字以内");
			return;
		}

		if (CommonUtils.isEmptyOrNull(live)) {
			showToast("请选择是否同住");
			return;
		}

		Map<String, Object> params = new HashMap<>();
		params.put("relation_people_userid", getUserManager().getUserInfo()
				.getUserId());
		// The intent's "id" is used when present; otherwise the bean's own by-user id is used.
		params.put("relation_people_by_userid", relateId == null ? relateBean
				.getRelation_people_by_userid() : relateId);
		params.put("relation_people_rel", relation);
		params.put("relation_people_name", name);
		// Maps the label back to a code, 1 for yes and 2 for no, while initData shows any value
		// other than 1 as no.
		params.put("relation_people_live", live.equals("是") ? 1 : 2);
		// An empty address is left out of the request rather than sent blank.
		if (!CommonUtils.isEmptyOrNull(address)) {
			params.put("relation_people_address", address);
		}
		// Request code 101 routes the response to the matching case in onRequestResult.
		requestWithProgress(101, ApiUrls.EDIT_RELATE_URL, params);
	}

	@Override
	public void onRequestResult(int what, int status, String error,
			String string, Map<String, Object> stringObjectMap) {
		// Only the request code is checked here, and code 101 always ends the screen after the
		// toast.
		switch (what) {
		case 101:
			showToast("编辑成功");
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relateinfo_address:
			Intent i = new Intent(context, EditRelaAddrActivity.class);

			// The previous address is passed as "INTENT" only in bean mode; in id mode the address
			// screen starts empty.
			if (relateBean != null) {
				i.putExtra("INTENT",
						relateBean.getRelation_people_address());
			}

			// This 101 is an activity request code matched in onActivityResult, separate from the
			// network request code 101.
			startActivityForResult(i, 101);

			break;
		case R.id.relateinfo_livetogether:
			liveTogetherDialog.show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 101) {
			// A null data Intent, for example after backing out, leaves the current address text
			// unchanged.
			if (data != null) {
				Bundle bundle = data.getBundleExtra("data");

				String temp = bundle.getString("data");
				areaDetail = bundle.getString("detail");

				// "data" is a JSON array of AreaBean read by position as province, city and
				// district. Their names are joined with the "detail" string with no separators, so
				// names A, B, C and detail "D" give "ABCD".
				List<AreaBean> beans = JSON.parseArray(temp, AreaBean.class);

				AreaBean province = beans.get(0);
				AreaBean city = beans.get(1);
				AreaBean district = beans.get(2);

				addressText.setText(province.getCity_district()
						+ city.getCity_district() + district.getCity_district()
						+ areaDetail);
			}
		}
	}
}
