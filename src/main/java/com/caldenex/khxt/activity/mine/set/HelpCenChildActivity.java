/*
 * Shows the child entries of one help category. The whole HelpCenterBean arrives from
 * HelpCenterActivity as the serializable extra "INTENT", so no request is made. The title and the
 * adapter are filled from that bean once in initView. Tapping a child opens HelpWebViewActivity
 * with the child's title and its id as a string.
 */
package com.caldenex.khxt.activity.mine.set;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.khxt.R;
import com.caldenex.khxt.adapter.mine.set.HelpCenChildAdapter;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.mine.set.HelpCenterBean;
import com.caldenex.khxt.view.TitleView;

import java.util.Map;

public class HelpCenChildActivity extends BaseActivity implements ItemClickListener {
    private RecyclerView recyclerView;
    private HelpCenChildAdapter adapter;
    private HelpCenterBean helpCenter;
    private TitleView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.act_help_cen_info_view;
    }

    @Override
    public void initView() {
        // Null when the extra is absent; initView then leaves the title and list untouched.
        helpCenter = (HelpCenterBean) getIntent().getSerializableExtra("INTENT");
        recyclerView = (RecyclerView) findViewById(R.id.helpInfoRecycleView);
        titleView = (TitleView) findViewById(R.id.titleView);
        // Adapter starts with null data and receives the children only when the list is non-empty.
        adapter = new HelpCenChildAdapter(context, null, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        if (helpCenter != null) {
            titleView.setTitleContent(helpCenter.getHelp_title());
            if (helpCenter.getChildren().size() > 0) {
                adapter.setData(helpCenter.getChildren());
            }
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initEvent() {


    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String responseMsg, String data, Map<String, Object> map) {

    }

    @Override
    public void initData() {
    }

    @Override
    public void onItemClick(int position) {
        // The position is checked against the same children list the adapter was given, so a stale
        // index is ignored.
        if(position < helpCenter.getChildren().size()){
            HelpCenterBean.HelpChild child = helpCenter.getChildren().get(position);
            if(child != null){
                Intent intent = new Intent(context, HelpWebViewActivity.class);
                intent.putExtra("title", child.getHelp_title());
                // The id is turned into a string because HelpWebViewActivity reads "helpId" with
                // getStringExtra.
                intent.putExtra("helpId", child.getHelp_id()+"");
                startActivity(intent);
            }
        }
    }

    @Override
    public void onItemChosen(Object object) {

    }
}
