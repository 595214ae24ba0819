/*
 * Shows one submitted suggestion and the replies to it. The suggestion arrives as a serializable
 * RepeatBean under the intent extra "bean", and its time, text and optional picture are filled in
 * from that bean. The replies are fetched from the server under request action 101 and handed to a
 * list adapter. The reply section is hidden when the server returns none. When the extra is
 * missing, nothing is loaded or filled in.
 */
package com.caldenex.khxt.activity.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.adapter.mine.SuggDetailAdapter;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.mine.RepeatBean;
import com.caldenex.khxt.bean.mine.SuggDetailBean;
import com.caldenex.khxt.bracelet.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepeatDetailActivity extends BaseActivity {

    private LinearLayout repeatLayout;
    /**
     * Created in initListener and used in initEvent, so it must be set before initEvent formats
     * the send time; the pattern gives two-digit year, month and day followed by 24-hour time.
     */
    private DateFormat dateFormat;
    private TextView sendTimeView;
    private TextView sendContentView;
    private ImageView sendPicView;
    private RecyclerView recyclerView;
    private SuggDetailAdapter suggAdapter;
    private RepeatBean repeatBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_repeat_detail;
    }

    @Override
    public void initView() {
        repeatLayout = (LinearLayout) findViewById(R.id.repeat_ll);
        sendTimeView = (TextView) findViewById(R.id.send_time);
        sendContentView = (TextView) findViewById(R.id.send_content);
        sendPicView = (ImageView) findViewById(R.id.send_pic);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        suggAdapter = new SuggDetailAdapter(context, null, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(suggAdapter);
    }

    @Override
    public void initListener() {
        dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        repeatBean = (RepeatBean) getIntent().getSerializableExtra("bean");
        if (repeatBean != null) {
            loadData();
            // The creation time is in seconds, so multiplying by 1000L gives the milliseconds Date
            // expects (for example 90 becomes 90000); the long literal also keeps the product in
            // long arithmetic, so large second counts do not overflow an int.
            sendTimeView.setText(dateFormat.format(new Date(repeatBean.getSuggest_createtime() * 1000L)));
            sendContentView.setText(repeatBean.getSuggest_content());
            // When the image address is empty or null, the picture view is collapsed with GONE so
            // it leaves no blank space.
            if (!CommonUtils.isEmptyOrNull(repeatBean.getSuggest_img())) {
                sendPicView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(context).display(repeatBean.getSuggest_img(), sendPicView);
            } else {
                sendPicView.setVisibility(View.GONE);
            }
        }
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("suggest_id", repeatBean.getSuggest_id());
        params.put("p", "1");
        // Page 1 with a page size of 1000 fetches the whole reply thread in one request, so this
        // screen has no paging.
        params.put("pnum", "1000");
        requestWithProgress(101, ApiUrls.SUGG_DETAIL_LIST, params);
    }


    @Override
    public void onRequestResult(int action, int errcode, String msg, String data, Map<String, Object> params) {
        if (action == 101) {
            // Only action 101 is handled, and errcode is not checked here; a null or empty parse
            // result hides the reply section instead of showing an empty list.
            List<SuggDetailBean> datas = JSON.parseArray(data, SuggDetailBean.class);
            if (datas == null || datas.size() == 0) {
                repeatLayout.setVisibility(View.GONE);
                return;
            }
            repeatLayout.setVisibility(View.VISIBLE);
            suggAdapter.setData(datas);
        }
    }

}
