/*
 * Shows a bottom-anchored, full-width dialog with three linked wheels for picking a province, a
 * city within it and a district within that city, and hands the three chosen AreaBean objects to
 * an AreaSelectCallback on save. setAreas must run before the wheels are used. It fills all three
 * wheels from the first entry at each level, and each selection listener then rebuilds the wheels
 * below it from the chosen bean's children. Name lists and bean lists are kept in the same order,
 * so a wheel index is also an index into the matching bean list.
 */
package com.caldenex.khxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldenex.base.view.wheel.WheelView;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.mine.AreaBean;
import com.caldenex.khxt.callback.AreaSelectCallback;

import java.util.ArrayList;
import java.util.List;

public class AreaDialog extends Dialog{

    private TextView cancelView;
    private TextView saveView;

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;

    private List<String> provinceNames;
    private List<String> cityNames;
    private List<String> districtNames;

    /**
     * The full tree passed to setAreas; cities and districts hold the children of the currently
     * selected province and city, and each is replaced whenever the level above changes.
     */
    private List<AreaBean> areas;
    private List<AreaBean> districts;
    private List<AreaBean> cities;

    private AreaBean selectedProvince;
    private AreaBean selectedCity;
    private AreaBean selectedDistrict;

    private AreaSelectCallback selectListener;

    public AreaDialog(@NonNull Context context,final  AreaSelectCallback listener) {
        super(context, R.style.MyDialog);
        getWindow().setGravity(Gravity.BOTTOM);
        // The birthday layout is reused, so its year, month and day wheels serve as the province,
        // city and district wheels.
        setContentView(R.layout.dialog_selectbirthday);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        selectListener = listener;
        provinceWheel = (WheelView) findViewById(R.id.selectbirthday_year);
        cityWheel = (WheelView) findViewById(R.id.selectbirthday_month);
        districtWheel = (WheelView) findViewById(R.id.selectbirthday_day);
        cancelView = (TextView) findViewById(R.id.selectbirthday_cancle);
        saveView = (TextView) findViewById(R.id.selectbirthday_save);

        provinceNames = new ArrayList<>();
        cityNames = new ArrayList<>();
        districtNames = new ArrayList<>();

        provinceWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                // Choosing a province resets the city wheel to its first city and the district
                // wheel to that city's first district, so the three selections always form one
                // chain. A province with no cities, or a first city with no districts, makes
                // get(0) throw here.
                selectedProvince = areas.get(selectedIndex);
                cities = selectedProvince.getChildren();
                cityNames = toNameList(cities);
                cityWheel.setItems(cityNames,0);
                selectedCity = cities.get(0);

                districts = selectedCity.getChildren();
                districtNames = toNameList(districts);
                districtWheel.setItems(districtNames,0);
                selectedDistrict = districts.get(0);
            }
        });

        cityWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                try {

                    selectedCity = cities.get(selectedIndex);
                    districts = selectedCity.getChildren();
                    districtNames = toNameList(districts);
                    districtWheel.setItems(districtNames,0);
                    selectedDistrict = districts.get(0);
                }catch (Exception e){
                    // errors while switching the city are ignored
                }
            }
        });
        districtWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                // Only the district changes, and districts always holds the children of the city
                // picked last, so the index matches the wheel.
                selectedDistrict = districts.get(selectedIndex);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        saveView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the beans as last selected; if setAreas was never called, all three are
                // still null.
                listener.onAreaSelected(selectedProvince,selectedCity,selectedDistrict);
                dismiss();
            }
        });
    }

    /**
     * Expects a non-empty list whose first province has at least one city, and whose first city
     * has at least one district, because every level reads index 0 without a check.
     */
    public void setAreas(List<AreaBean> beans){
        areas = beans;
        provinceNames = toNameList(areas);
        provinceWheel.setItems(provinceNames,0);

        selectedProvince = areas.get(0);
        cities = areas.get(0).getChildren();
        cityNames = toNameList(cities);
        cityWheel.setItems(cityNames,0);
        selectedCity = cities.get(0);

        districts = cities.get(0).getChildren();
        districtNames = toNameList(districts);
        districtWheel.setItems(districtNames,0);
        selectedDistrict = districts.get(0);


    }

    /**
     * Keeps list order, so position i on a wheel maps to list.get(i); each label is the bean's
     * getCity_district value.
     */
    private List<String> toNameList(List<AreaBean> list){
        List<String> names = new ArrayList<>();
        for(AreaBean areaBean:list){
            names.add(areaBean.getCity_district());
        }
        return  names;
    }

}
