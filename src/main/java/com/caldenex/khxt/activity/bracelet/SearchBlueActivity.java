/*
 * Scans for Bluetooth wrist-band devices and lists them, keeping one entry per device address. The
 * scan starts in initData with this activity as the result callback. Each result grows the list,
 * which is passed whole to the adapter. Choosing a device binds it through BraceletManager, stores
 * its name, returns result code 21 and closes. The activity also finishes when an EventBus
 * IntHolder event with value 1 arrives; both the EventBus registration and the scan end in
 * onDestroy.
 */
package com.caldenex.khxt.activity.bracelet;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.khxt.R;
import com.caldenex.khxt.adapter.bracelet.SearchBlueAdapter;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bracelet.BleScanner;
import com.caldenex.khxt.bracelet.BraceletManager;
import com.caldenex.khxt.callback.BleDeviceCallbacks;
import com.caldenex.khxt.holder.IntHolder;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.view.SpaceItemDecoration;
import com.melrenia.zhbraceletsdk.bean.BleDeviceWrapper;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchBlueActivity extends BaseActivity implements ItemClickListener,BleDeviceCallbacks.BleDeviceCallback{
    /**
     * Devices found so far, in discovery order, with no two sharing a device address.
     */
    private ArrayList<BleDeviceWrapper> devices;
    private FrameLayout emptyLayout;
    private RecyclerView deviceListView;
    private SearchBlueAdapter deviceAdapter;
    private BleScanner scanController;
    @Override
    public void initView() {
        // Registering here pairs with unregistering in onDestroy; the IntHolder subscriber depends
        // on it.
        EventBus.getDefault().register(this);
        emptyLayout=(FrameLayout)this.findViewById(R.id.emptyBlue_layout);
        deviceListView=(RecyclerView)findViewById(R.id.blueListRecycleView);
        /*设置item间隔*/
        deviceListView.addItemDecoration(new SpaceItemDecoration(2));
        deviceListView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with no data; the first scan result replaces it via setData.
        deviceAdapter=new SearchBlueAdapter(context,null,this);
        deviceListView.setAdapter(deviceAdapter);
        devices=new ArrayList<>();
        String[] mPermissionList = new String[] { android.Manifest.permission.BLUETOOTH,
                android.Manifest.permission.BLUETOOTH_ADMIN, android.Manifest.permission.BLUETOOTH_PRIVILEGED };
        scanController=new BleScanner();
    }

    @Override
    public void initData() {
        startScan();
    }

    /*开始扫描蓝牙设备*/
    private void startScan(){
        scanController.startScan(this);
    }


    @Override
    public void initListener() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onItemChosen(Object object) {
        // The chosen object must be a BleDeviceWrapper, or the cast throws ClassCastException.
        final BleDeviceWrapper device= (BleDeviceWrapper)object;
        /*绑定手环*/
        BraceletManager.getInstance().bindDevice(device);
        PreferenceStore.getInstance(this).saveDeviceName(device.getDeviceName());
        // The caller sees result code 21 as the sign that a device was bound.
        setResult(21);
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /*显示有新蓝牙设备*/
    @Override
    public void onBleDeviceResult(BleDeviceWrapper deviceWrapper) {
        // Repeated reports of the same address are dropped, but the adapter is still refreshed on
        // every callback.
        if(isNewDevice(devices,deviceWrapper)){
            devices.add(deviceWrapper);
        }
        // The empty placeholder is hidden once any device has been found; nothing in this class
        // shows it again.
        if(devices.size()>0){
            emptyLayout.setVisibility(View.GONE);
        }
        deviceAdapter.setData(devices);

    }
    /**
     * A linear search comparing getDeviceAddress with equals. It returns false on the first
     * matching address, so the cost grows with the list size.
     */
    boolean isNewDevice(ArrayList<BleDeviceWrapper> devieslist,BleDeviceWrapper device){
        for(int i=0;i<devieslist.size();i++){
            if(devieslist.get(i).getDeviceAddress().equals(device.getDeviceAddress())){
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestResult(int i, int i1, String s, String s1, Map<String, Object> map) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_bluelist_view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the scan so results no longer reach this destroyed activity's callback.
        scanController.stopScan();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(IntHolder messageEvent) {
        // Only the value 1 closes the screen; other IntHolder values are ignored.
        if (messageEvent.getValue() == 1) {
            finish();
        }
    }
}
