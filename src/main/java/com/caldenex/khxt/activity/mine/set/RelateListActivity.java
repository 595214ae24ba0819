/*
 * Lists the current user's related people in a RecyclerView, fetched from the relate list endpoint
 * under request code 101 on start and on each resume. Tapping an item opens RelateInfoActivity
 * with the serialized bean. The adapter's RelateListCallback passes a bean into selectedRelate and
 * opens a confirm dialog; its OK button sends an unbind under code 102, and a successful unbind
 * reloads the list. When the list is empty an add view replaces it, and both that view and the
 * title's right button open AddRelateActivity.
 */
package com.caldenex.khxt.activity.mine.set;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.khxt.R;
import com.caldenex.khxt.adapter.mine.RelateAdapter;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.relate.RelateListBean;
import com.caldenex.khxt.callback.RelateListCallback;
import com.caldenex.khxt.view.TitleView;
import com.caldenex.khxt.view.dialog.TipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关联人列表
 */
public class RelateListActivity extends BaseActivity implements View.OnClickListener,ItemClickListener,RelateListCallback {
	
	private RecyclerView listView;//列表
	private LinearLayout emptyView;//空视图
	private RelateAdapter adapter;
	
	private List<RelateListBean> relates;
	/**
	 * Written by onRelateListLoaded just before the unbind dialog opens, and read by the dialog's
	 * OK button.
	 */
	private RelateListBean selectedRelate;

	/**
	 * Nothing in this class changes pageIndex, so every code-101 response clears the list before
	 * adding the new rows.
	 */
	private int pageIndex = 1;
	private TipDialog unbindDialog;
	private TitleView titleView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_relatelist;
	}

	@Override
	public void initView() {
		titleView = (TitleView) findViewById(R.id.relate_title);
		emptyView = (LinearLayout) findViewById(R.id.relate_add);
		listView = (RecyclerView) findViewById(R.id.relate_lv);
		listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		// The adapter starts with no data, and this activity is passed twice: once as item click
		// listener and once as RelateListCallback.
		adapter = new RelateAdapter(context, null, this,this);
		listView.setAdapter(adapter);
		unbindDialog = new TipDialog(context).setTitle("确定要解绑该用户吗?")
				.setContent(null).setTrueButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog is closed first, then the unbind is sent for the bean stored
						// by onRelateListLoaded.
						if (unbindDialog.isShowing())
							unbindDialog.dismiss();
						requestUnbind(selectedRelate);
					}
				}).setFalseButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
	}

	@Override
	public void initListener() {
		emptyView.setOnClickListener(this);
		titleView.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, AddRelateActivity.class);
				startActivity(i);
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {
		requestRelateList();
	}

	private void requestRelateList() {
		Map<String, Object> params = new HashMap<>();
		params.put("userId", getUserManager().getUserInfo().getUserId());
		requestWithProgress(101, ApiUrls.RELATE_LIST_URL, params);
	}

	private void requestUnbind(RelateListBean relateBean) {
		Map<String, Object> params = new HashMap<>();
		params.put("relation_people_id", relateBean.getRelation_people_id());
		requestWithProgress(102, ApiUrls.UNBIND_RELATE_URL, params);
	}

	@Override
	public void onRequestResult(int what, int status, String error,
			String string, Map<String, Object> stringObjectMap) {
		switch (what) {
			case 101:
				// The list is created once and then reused, so the adapter and onItemClick always
				// refer to the same instance.
				if (relates == null) {
					relates = new ArrayList<>();
				}

				if (pageIndex == 1) {
					relates.clear();
				}

				List<RelateListBean> tmp = JSON.parseArray(string,
						RelateListBean.class);

				// A null parse result adds nothing; the list stays empty and the empty view is
				// shown.
				if (tmp != null) {
					relates.addAll(tmp);
				}

				adapter.setData(relates);

				// Exactly one of the two views is visible: the empty add view when there are no
				// rows, the list otherwise.
				if (relates.size() < 1) {
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					emptyView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
				break;
			case 102:
				showToast("解绑成功");
				// After a successful unbind the list is fetched again rather than changed locally.
				requestRelateList();
				break;
		}
	}

	@Override
	public void onItemChosen(Object o) {

	}

	@Override
	public void onItemClick(int position) {
		Intent i = new Intent(context, RelateInfoActivity.class);
		// The position indexes relates, the same list given to the adapter, so rows and beans stay
		// in step.
		i.putExtra("bean", relates.get(position));
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relate_add:
			startActivity(new Intent(context, AddRelateActivity.class));
			break;
		}
	}

	@Override
	public void onRelateListLoaded(RelateListBean bean) {
		selectedRelate = bean;
		unbindDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once initView has created the adapter, every resume reloads the list, so returning from
		// the add or detail screens shows fresh data.
		if (adapter != null) {
			requestRelateList();
		}
	}
}
