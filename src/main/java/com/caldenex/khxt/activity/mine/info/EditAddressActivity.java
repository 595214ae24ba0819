/*
 * Lets the user edit a three-level address (province, city, area) plus a free-text detail line,
 * then hands the result back to the calling screen. The current address arrives as intent extras
 * and is shown at start, with ids taken from the stored user info. The area list is fetched under
 * request id 101 and passed to an AreaDialog, whose callback replaces the three selected beans.
 * Saving checks each level and the detail text, then returns the beans as JSON with result code
 * 101.
 */
package com.caldenex.khxt.activity.mine.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.caldenex.khxt.bean.mine.UserInfoBean;
import com.caldenex.khxt.callback.AreaSelectCallback;
import com.caldenex.khxt.view.TitleView;
import com.caldenex.khxt.view.dialog.AreaDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private LinearLayout toSelectLayout;
    private EditText detailEdit;
    private TextView cityText, countText;
    private String province, city, area, detail;
    private AreaDialog areaPicker;
    private List<AreaBean> areaList;
    private AreaBean provinceBean, cityBean, areaBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_editaddress;
    }

    @Override
    public void initView() {
        // Each extra overwrites its field only when non-empty, so a missing extra leaves that
        // field null.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("province"))) {
            province = getIntent().getStringExtra("province");
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("city"))) {
            city = getIntent().getStringExtra("city");
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("area"))) {
            area = getIntent().getStringExtra("area");
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("detail"))) {
            detail = getIntent().getStringExtra("detail");
        }

        cityText = (TextView) findViewById(R.id.editaddress_city);
        titleView = (TitleView) findViewById(R.id.editaddress_title);
        toSelectLayout = (LinearLayout) findViewById(R.id.editaddress_toselect);
        detailEdit = (EditText) findViewById(R.id.editaddress_detail);
        countText = (TextView) findViewById(R.id.tv_et_num);

        // Empty beans stand in until a selection exists, so the save checks see an empty district
        // name rather than a null bean.
        provinceBean = new AreaBean();
        cityBean = new AreaBean();
        areaBean = new AreaBean();

        UserInfoBean userInfoBean = getUserManager().getUserInfo();
        // Prefill happens only when a province extra was given. For example, province A, city B
        // and area C display as "A-B-C".
        if (!CommonUtils.isEmptyOrNull(province)) {
            String add = province + "-" + city + "-" + area;
            cityText.setText(add);
            detailEdit.setText(detail);
            if (!CommonUtils.isEmptyOrNull(userInfoBean.getUser_province())) {
                // The numeric id comes from the stored user info, while the display name comes
                // from the extras. parseInt throws if the stored value is not numeric text.
                provinceBean.setCity_id(Integer.parseInt(userInfoBean.getUser_province()));
                provinceBean.setCity_district(province);
            }
            if (!CommonUtils.isEmptyOrNull(userInfoBean.getUser_city())) {
                cityBean.setCity_id(Integer.parseInt(userInfoBean.getUser_city()));
                cityBean.setCity_district(city);
            }
            if (!CommonUtils.isEmptyOrNull(userInfoBean.getUser_area())) {
                areaBean.setCity_id(Integer.parseInt(userInfoBean.getUser_area()));
                areaBean.setCity_district(area);
            }
        }
        // A picker selection replaces all three beans at once. The label it writes uses spaces,
        // whereas the prefilled label uses hyphens.
        areaPicker = new AreaDialog(context, new AreaSelectCallback() {
            @Override
            public void onAreaSelected(AreaBean province, AreaBean city, AreaBean area) {
                provinceBean = province;
                cityBean = city;
                areaBean = area;
                cityText.setText(province.getCity_district() + " " + city.getCity_district() + " " + area.getCity_district());
            }
        });

    }

    @Override
    public void initData() {
        toSelectLayout.setOnClickListener(this);

        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining characters out of the 50 allowed
                int num = 50 - s.length();
                countText.setText(String.valueOf(num));
            }
        });

        titleView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: province, city, area, then detail text. The first
                // failure shows a toast and stops the save.
                if (provinceBean == null || CommonUtils.isEmptyOrNull(provinceBean.getCity_district())){
                    showToast("请选择省份");
                    return;
                }
                if (cityBean == null || CommonUtils.isEmptyOrNull(cityBean.getCity_district())){
                    showToast("请选择城市");
                    return;
                }
                if (areaBean == null || CommonUtils.isEmptyOrNull(areaBean.getCity_district())){
                    showToast("请选择地区");
                    return;
                }
                if (CommonUtils.isEmptyOrNull(detailEdit.getText().toString())){
                    showToast("请输入详细地址");
                    return;
                }
                // String.split drops trailing empty strings, so text made only of spaces, such as
                // "   ", splits to an empty array and is rejected here.
                if (detailEdit.getText().toString().split(" ").length == 0){
                    showToast("请输入详细地址");
                    return;
                }

                // The allowed length is 5 to 50 inclusive. A 4-character entry stops here and a
                // 51-character entry stops at the next check.
                if (detailEdit.getText().toString().length() < 5) {
                    showToast("详细地址应为5~50字符");
                    return;
                }

                if (detailEdit.getText().toString().length() > 50) {
                    showToast("详细地址应为5~50字符");
                    return;
                }
                // The list is in fixed order (province, city, area), so the receiver can read it
                // by position.
                List<AreaBean> lsArea = new ArrayList<>();
                lsArea.add(provinceBean);
                lsArea.add(cityBean);
                lsArea.add(areaBean);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("data", JSON.toJSONString(lsArea));
                bundle.putString("detail", detailEdit.getText().toString());
                // The JSON and the detail text sit in a Bundle stored under the "data" extra, not
                // directly on the intent.
                intent.putExtra("data", bundle);
                // The caller must check for result code 101 to pick up this data.
                setResult(101, intent);
                finish();
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initEvent() {
        // The area list is requested once, when events are initialised.
        loadData();
    }

    // Requests the province/city/area list
    private void loadData() {
        HashMap<String, Object> parmas = new HashMap<>();
        // The id 101 here is what onRequestResult matches on, and the request sends no parameters.
        requestWithProgress(101, ApiUrls.CITY_LIST_URL, parmas);
    }

    @Override
    public void onRequestResult(int requestId, int code, String errMsg, String result, Map<String, Object> requestParams) {
        if (requestId == 101) {
            // The response body is parsed as a JSON array of AreaBean, kept for the click check
            // and handed to the picker.
            areaList = JSON.parseArray(result, AreaBean.class);
            areaPicker.setAreas(areaList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editaddress_toselect:
                // The picker opens only after a non-empty area list has loaded. Otherwise a toast
                // is shown instead.
                if (areaList != null && areaList.size() >= 1) {
                    areaPicker.show();
                } else {
                    showToast("获取城市列表失败");
                }
                break;

            default:
                break;
        }
    }
}
