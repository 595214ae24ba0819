/*
 * Shows the bracelet alarms held by BraceletManager in a swipeable list and keeps the server copy
 * in step. If no alarms are stored locally, initEvent fetches them with request 102, and
 * onRequestResult rebuilds AlarmInfo objects from the server's time, week and status strings.
 * Toggling an alarm, deleting it by swipe, or coming back from AddAlarmActivity with result 1379
 * saves locally and then re-uploads the full list as request 101. The add layout is shown only
 * while the list is empty, and the title's add icon is hidden when five alarms exist.
 */
package com.caldenex.khxt.activity.mine.braceletmanage;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.swrecy.factory.SwipeMenuFactory;
import com.caldenex.base.swrecy.menu.OnSwipeMenuItemClickListener;
import com.caldenex.base.swrecy.menu.SwipeMenuCloseable;
import com.caldenex.base.swrecy.menu.SwipeMenuCreator;
import com.caldenex.base.swrecy.recycle.SwipeMenuRecyclerView;
import com.caldenex.base.view.ListViewDecoration;
import com.caldenex.khxt.R;
import com.caldenex.khxt.adapter.mine.AlarmListAdapter;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.alarm.AlarmBean;
import com.caldenex.khxt.bracelet.BraceletManager;
import com.caldenex.khxt.callback.ObjectCallbacks;
import com.caldenex.khxt.view.TitleView;
import com.melrenia.zhbraceletsdk.bean.AlarmInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能设备>(手环)闹钟
 */
public class AlarmListActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    private LinearLayout addButtonLayout;
    private SwipeMenuRecyclerView recyclerView;
    /**
     * Built with no data and filled through setAlarms, which is called again after every change so
     * the rows follow the manager's current list.
     */
    private AlarmListAdapter adapter;
    private List<AlarmInfo> alarms;
    private TitleView titleView;
    @Override
    public int getLayoutId() {
        return R.layout.activity_alarmlist;
    }

    @Override
    public void initView() {
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.alarmlist_lv);
        titleView = (TitleView)findViewById(R.id.titleAlarmView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new ListViewDecoration(context));
        SwipeMenuCreator mSwipeMenuCreator = SwipeMenuFactory.with(context).create();
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(swipeMenuItemListener);

        adapter = new AlarmListAdapter(this,context,null);
        recyclerView.setAdapter(adapter);
        addButtonLayout = (LinearLayout) findViewById(R.id.alarmlist_add);
        // The list comes from BraceletManager; each change below re-reads it with getAlarmList
        // before handing it to the adapter.
        alarms = BraceletManager.getInstance().getAlarmList();
        adapter.setAlarms(alarms);

    }

    @Override
    public void initData() {
        // Hides the large add button when alarms exist; onRequestResult updates it again after
        // each successful request.
        if (alarms != null && alarms.size() > 0) {
            setAddVisible(false);
        }
        titleView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting without extras puts AddAlarmActivity in create mode; 1379 is the
                // request code and also the result code checked in onActivityResult.
                Intent intent = new Intent(context, AddAlarmActivity.class);
                startActivityForResult(intent, 1379);
            }
        });
        addButtonLayout.setOnClickListener(this);


        adapter.setListener(new ObjectCallbacks.ObjectIndexCallback() {
            @Override
            public void onItemSelected(Object o, int pos) {
                AlarmInfo alarm = (AlarmInfo) o;
                // Flips flag 0, the switch, and leaves the day flags unchanged; the new bitmask is
                // then stored, saved and uploaded.
                boolean[] info = BraceletManager.getInstance().fromBitmask((byte)alarm.getAlarmtData());//闹钟开关位为第一位
                info[0] = !info[0];
                alarm.setAlarmtData(BraceletManager.getInstance().toBitmask(info));
                BraceletManager.getInstance().updateAlarm(alarm,pos);
                BraceletManager.getInstance().saveAlarmList();
                alarms = BraceletManager.getInstance().getAlarmList();
                adapter.setAlarms(alarms);
                uploadAlarms();
            }

            @Override
            public void onItemChanged(Object o, int pos) {
                AlarmInfo alarm = (AlarmInfo) o;
                Intent intent = new Intent(context, AddAlarmActivity.class);
                // The JSON carries the alarmId, alarmtHour, alarmtMin and alarmtData fields that
                // AddAlarmActivity.parseAlarm reads back, and the position tells it which list
                // entry to overwrite.
                intent.putExtra("INTENT", JSON.toJSONString(alarm));
                intent.putExtra("alarmPosi",pos);
                startActivityForResult(intent, 1379);
            }
        }); //AlarmListAdapter 设置控件监听

    }

    @Override
    public void initListener() {
    }

    @Override
    public void initEvent() {
        // The server is asked only when nothing is stored locally, so a local list takes
        // precedence on later visits.
        if(alarms == null || alarms.size() ==0){
            loadData(); //http请求获取最新的闹钟信息
        }
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        //  请求闹钟数据
        params.put("userid", getUserManager().getUserInfo().getUserId());
        params.put("userPhone", getUserManager().getUserInfo().getUser_phone());
        requestWithProgress(102, ApiUrls.GET_ALARMS, params);
    }

    private OnSwipeMenuItemClickListener swipeMenuItemListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuCloseable rightMenu, int position, int sidePos, int direction) {
            rightMenu.closeMenu();
            // Only the first swipe menu item is handled, and it deletes the row.
            switch (sidePos) {
                case 0:
                    // Guards against a position that no longer exists in the list.
                    if (position >= alarms.size()) return;
                    alarms.remove(position);
                    BraceletManager.getInstance().saveAlarmList();
                    alarms = BraceletManager.getInstance().getAlarmList();
                    adapter.setAlarms(alarms);
                    uploadAlarms();
                    break;
                default:
                    break;
            }
        }
    };

    private void uploadAlarms() {
        // Uses the same conversion as AddAlarmActivity.saveAlarms: time as unpadded "h:m", week as
        // comma-separated "1"/"0" flags from index 1, and status from flag 0. An empty list
        // uploads "[]".
        List<AlarmBean> alarmBeenList = new ArrayList<>();
        if (alarms != null && alarms.size() > 0) {
            for (int i = 0; i < alarms.size(); i++) {
                com.caldenex.khxt.bean.alarm.AlarmBean alarmBean = new com.caldenex.khxt.bean.alarm.AlarmBean();
                alarmBean.setUser_clock_time(alarms.get(i).getAlarmtHour() + ":" + alarms.get(i).getAlarmtMin());
                boolean[] data = BraceletManager.getInstance().fromBitmask((byte) alarms.get(i).getAlarmtData());
                StringBuilder stringBuilder = new StringBuilder();
                for (int j = 1; j < data.length; j++) {
                    stringBuilder.append((data[j]?"1":"0")+",");
                }
                String alarmWeek = stringBuilder.toString();
                if(alarmWeek.contains(",")){
                    alarmWeek = alarmWeek.substring(0,alarmWeek.length()-1);
                }
                alarmBean.setUser_clock_week(alarmWeek);
                alarmBean.setUser_clock_status(data[0] ? "1" : "0");  //第一位为总开关
                alarmBeenList.add(alarmBean);
            }
            String str_data = "";
            try {
                str_data = JSON.toJSONString(alarmBeenList);
            } catch (Exception e) {
                String message = e.toString();
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userid", getUserManager().getUserInfo().getUserId());
        params.put("userPhone", getUserManager().getUserInfo().getUser_phone());
        params.put("data", JSON.toJSONString(alarmBeenList));
        requestWithProgress(101, ApiUrls.UPLOAD_ALARMS, params); //闹钟上传
    }


    // 网络请求回调
    @Override
    public void onRequestResult(int what, int statusCode, String tag, String response, Map<String, Object> parameter) {
        if (statusCode != 1) {
            Log.e("闹钟列表回调",tag+"返回数据："+response);
            return;
        }
        switch (what){
            case 102:
                Log.e("Alarm","闹钟数据"+response);
                // Each record is turned back into the eight-flag layout. "7:5" gives hour 7 and
                // minute 5, and a week string such as "1,0,1" sets Monday and Wednesday, with the
                // missing days padded to "0".
                List<AlarmBean> list_alarm = JSON.parseArray(response, AlarmBean.class);
                if (list_alarm != null && list_alarm.size() > 0) {
                    List<AlarmInfo> alarmInfos = new ArrayList<>();
                    // Reused for every record; each pass fills all seven slots, so nothing carries
                    // over from the previous record.
                    String[] alarmWeek = new String[7];
                    for (int i = 0; i < list_alarm.size(); i++) {
                        boolean[] alarmSt = new boolean[8];
                        String[] data1 = list_alarm.get(i).getUser_clock_time().split(":");
                        AlarmInfo alarmInfo = new AlarmInfo();
                        // Ids are assigned 1, 2, 3 and so on in response order, not taken from the
                        // server.
                        alarmInfo.setAlarmId(i + 1);
                        alarmInfo.setAlarmtHour(Integer.valueOf(data1[0]));
                        alarmInfo.setAlarmtMin(Integer.valueOf(data1[1]));
                        String[] data = list_alarm.get(i).getUser_clock_week().split(",");
                        // 缺少的星期位补 "0"
                        for(int k=0;k<alarmWeek.length;k++){
                            if(k>=data.length){
                                alarmWeek[k] = "0";
                            }else{
                                alarmWeek[k] = data[k];
                            }
                        }
                        // Any value other than "0" counts as on, both for the status and for each
                        // day.
                        alarmSt[0] = list_alarm.get(i).getUser_clock_status().equals("0")?false:true; //开关状态  第一位
                        alarmSt[1] = alarmWeek[0].equals("0")?false:true;
                        alarmSt[2] = alarmWeek[1].equals("0")?false:true;
                        alarmSt[3] = alarmWeek[2].equals("0")?false:true;
                        alarmSt[4] = alarmWeek[3].equals("0")?false:true;
                        alarmSt[5] = alarmWeek[4].equals("0")?false:true;
                        alarmSt[6] = alarmWeek[5].equals("0")?false:true;
                        alarmSt[7] = alarmWeek[6].equals("0")?false:true;
                        int isAlarm = BraceletManager.getInstance().toBitmask(alarmSt);
                        alarmInfo.setAlarmtData(isAlarm);
                        alarmInfos.add(alarmInfo);
                    }
                    // An empty or null reply skips this block and leaves the local list untouched.
                    BraceletManager.getInstance().saveAlarms(alarmInfos);
                    alarms = BraceletManager.getInstance().getAlarmList();
                    adapter.setAlarms(alarms);
                }
                break;
            case 101:
                break;
        }
        // Runs after every successful request, so the add button follows the adapter's count after
        // both a fetch and an upload.
        if (adapter.getItemCount() != 0) {
            setAddVisible(false);
        } else {
            setAddVisible(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.alarmlist_add) {
            Intent intent = new Intent(context, AddAlarmActivity.class);
            startActivityForResult(intent, 1379);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddAlarmActivity returns 1379 only after its own upload succeeds and the list is saved;
        // the list is then reloaded here and uploaded again.
        if (resultCode == 1379) {
            alarms = BraceletManager.getInstance().getAlarmList();
            adapter.setAlarms(alarms);
           uploadAlarms(); //设置成功以后上传到后台数据库 进行保存
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The add icon is hidden exactly when the adapter holds five alarms.
        if(adapter!= null && adapter.getItemCount() ==5 ){
            titleView.setRightImgVisiable(false);
        }else{
            titleView.setRightImgVisiable(true);
        }
    }

    @Override
    public void onItemChosen(Object o) {

    }

    @Override
    public void onItemClick(int pos) {

    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
     */
    private void setAddVisible(boolean b) {
        addButtonLayout.setVisibility(b ? View.VISIBLE : View.GONE);
    }


}
