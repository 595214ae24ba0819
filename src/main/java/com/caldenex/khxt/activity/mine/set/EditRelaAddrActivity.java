/*
 * Collects a province, city and district plus a detail address and returns them to the calling
 * screen. initEvent loads the area list (101), and the reply feeds the AreaDialog. The dialog's
 * callback fills the three selected fields and the label. The title's right button validates
 * everything, then returns the three areas as a JSON list and the detail text, with result code
 * 101. Tapping the area row opens the dialog only once the list has entries.
 */
package com.caldenex.khxt.activity.mine.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.mine.AreaBean;
import com.caldenex.khxt.callback.AreaSelectCallback;
import com.caldenex.khxt.view.TitleView;
import com.caldenex.khxt.view.dialog.AreaDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditRelaAddrActivity extends BaseActivity implements View.OnClickListener {
    private TitleView titleView;
    private TextView cityText;
    private LinearLayout cityLayout;
    /**
     * Null until the area reply is parsed; onClick relies on that to refuse opening an empty
     * picker.
     */
    private List<AreaBean> areaList;
    private AreaDialog cityPicker;
    private AreaBean selectedProvince;
    private AreaBean selectedCity;
    private AreaBean selectedDistrict;
    private EditText detailInput;

    @Override
    public int getLayoutId() {
        return R.layout.activity_editaddress;
    }

    @Override
    public void initView() {
        cityText = (TextView) findViewById(R.id.editaddress_city);
        titleView = (TitleView) findViewById(R.id.editaddress_title);
        cityLayout = (LinearLayout) findViewById(R.id.editaddress_toselect);
        detailInput = (EditText) findViewById(R.id.editaddress_detail);

        // Start as fresh beans, not null. The save check rejects a bean whose getCity_district is
        // null or empty, the same as a null bean.
        selectedProvince = new AreaBean();
        selectedCity = new AreaBean();
        selectedDistrict = new AreaBean();

        cityPicker = new AreaDialog(context, new AreaSelectCallback() {
            @Override
            public void onAreaSelected(AreaBean province, AreaBean city, AreaBean district) {
                selectedProvince = province;
                selectedCity = city;
                selectedDistrict = district;
                // Label is the three area names joined by single spaces.
                cityText.setText(province.getCity_district() + " " + city.getCity_district() + " " + district.getCity_district());
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        cityLayout.setOnClickListener(this);
        titleView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure: province, city, district, then detail text.
                // The detail must be 5 to 50 characters inclusive, e.g. 4 is rejected and 50
                // accepted.
                if (selectedProvince == null || CommonUtils.isEmptyOrNull(selectedProvince.getCity_district())) {
                    showToast("请选择省份");
                } else if (selectedCity == null || CommonUtils.isEmptyOrNull(selectedCity.getCity_district())) {
                    showToast("请选择城市");
                } else if (selectedDistrict == null || CommonUtils.isEmptyOrNull(selectedDistrict.getCity_district())) {
                    showToast("请选择地区");
                } else if (CommonUtils.isEmptyOrNull(detailInput.getText().toString())) {
                    showToast("请输入详细地址");
                } else if (detailInput.getText().toString().length() < 5) {
                    showToast("详细地址不能小于5个字");
                } else if (detailInput.getText().toString().length() > 50) {
                    showToast("详细地址不能多于50个字");
                } else {
                    // List order is province, city, district. The caller receives it as JSON under
                    // "data" and the text under "detail", both inside a Bundle stored as the extra
                    // "data".
                    List<AreaBean> selectedAreaList = new ArrayList<>();
                    selectedAreaList.add(selectedProvince);
                    selectedAreaList.add(selectedCity);
                    selectedAreaList.add(selectedDistrict);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("data", JSON.toJSONString(selectedAreaList));
                    bundle.putString("detail", detailInput.getText().toString());
                    intent.putExtra("data", bundle);
                    // Result code 101 is used instead of RESULT_OK, so the caller must test for
                    // 101.
                    setResult(101, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void initEvent() {
        loadData();
    }

    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        // The area list needs no parameters; its reply arrives as request 101.
        requestWithProgress(101, ApiUrls.GET_AREA_LIST, params);
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String responseMsg, String data, Map<String, Object> map) {
        if (requestCode == 101) {
            // The parsed list replaces the field and is handed to the dialog, so the guard in
            // onClick and the picker share the same data.
            areaList = JSON.parseArray(data, AreaBean.class);
            cityPicker.setAreas(areaList);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.editaddress_toselect) {
            // Covers both a reply not yet arrived and an empty list; either shows a toast instead
            // of the picker.
            if (areaList != null && areaList.size() >= 1) {
                cityPicker.show();
            } else {
                showToast("获取城市列表失败");
            }
        }
    }
}
