/*
 * Lists help categories and links to a feedback screen. initEvent requests GET_HELP_LIST (101).
 * The reply is parsed into helpCenters and handed to the adapter, so the adapter's rows and the
 * list share the same positions. Tapping a row passes that category's bean as the serializable
 * extra "INTENT" to HelpCenChildActivity. The feedback row opens SuggistActivity.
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
import com.caldenex.khxt.adapter.mine.set.HelpCenterAdapter;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.mine.set.HelpCenterBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpCenterActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {
    private RecyclerView recyclerView;
    private HelpCenterAdapter adapter;
    private LinearLayout suggestLayout;
    /**
     * Empty until the reply arrives, then replaced by the parsed list that onItemClick indexes.
     */
    List<HelpCenterBean> helpCenters = new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.act_help_center_view;
    }

    @Override
    public void initView() {
        suggestLayout = (LinearLayout) findViewById(R.id.set_suggist);
        recyclerView = (RecyclerView) findViewById(R.id.helpRecycleView);
        adapter = new HelpCenterAdapter(context, null, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        suggestLayout.setOnClickListener(this);
    }

    @Override
    public void initEvent(){
        // The list request sends no parameters; the reply is handled as request 101.
        HashMap<String,Object> params = new HashMap<>();
        requestWithProgress(101, ApiUrls.GET_HELP_LIST, params);
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String responseMsg, String data, Map<String, Object> map) {
        if (requestCode == 101){
            // The same list object goes to the adapter, keeping adapter positions and helpCenters
            // indexes aligned.
            helpCenters = JSON.parseArray(data,HelpCenterBean.class);
            adapter.setData(helpCenters);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Positions at or beyond the adapter's count are ignored.
        if(position<adapter.getItemCount()){
            HelpCenterBean bean = helpCenters.get(position);
            Intent intent = new Intent(context,HelpCenChildActivity.class);
            // The bean travels whole through the putExtra overload for a Serializable, which
            // HelpCenChildActivity reads back with getSerializableExtra.
            intent.putExtra("INTENT",bean);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.set_suggist){
            startActivity(new Intent(context,SuggistActivity.class));
        }
    }

    @Override
    public void onItemChosen(Object object) {

    }
}
