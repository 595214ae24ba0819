/*
 * Collects height, weight, sex and birthday through four picker dialogs, each writing its chosen
 * value into a TextView, then submits them to perfectInfoUrl. submit reads the values back from
 * those TextViews into fields and sends request 101. When the 101 result arrives, onRequestResult
 * copies the same field values into the stored UserInfoBean and closes the screen. The fields
 * therefore carry state between submit and the result callback, and a second submit before the
 * result would overwrite them.
 */
package com.caldenex.khxt.activity.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.mine.UserInfoBean;
import com.caldenex.khxt.callback.IntCallback;
import com.caldenex.khxt.callback.StringCallback;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.view.dialog.BirthdayDialog;
import com.caldenex.khxt.view.dialog.HeightDialog;
import com.caldenex.khxt.view.dialog.SexSelectDialog;
import com.caldenex.khxt.view.dialog.WeightPicker;

import java.util.HashMap;
import java.util.Map;

public class PerfectInforActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout heightLayout;
    private LinearLayout weightLayout;
    private LinearLayout sexLayout;
    private LinearLayout birthLayout;
    private TextView heightTextView;
    private TextView weightTextView;
    private TextView sexTextView;
    private TextView birthTextView;
    private HeightDialog heightPicker;
    private WeightPicker weightPicker;
    private SexSelectDialog sexPicker;
    private BirthdayDialog birthPicker;
    private TextView nurseView;
    /**
     * Set by submit (height and weight with their cm and kg units stripped) and read again in
     * onRequestResult, so they must stay unchanged between the two calls.
     */
    String heightValue;
    String weightValue;
    String sexValue;
    String birthdayValue;
    @Override
    public int getLayoutId() {
        return R.layout.act_perfect_infor_view;
    }

    @Override
    public void initView() {
        heightLayout = (LinearLayout) findViewById(R.id.heightLayout);
        weightLayout = (LinearLayout) findViewById(R.id.weightLayout);
        sexLayout = (LinearLayout) findViewById(R.id.sexLayout);
        birthLayout = (LinearLayout) findViewById(R.id.birLayout);
        heightTextView = (TextView) findViewById(R.id.heightTv);
        weightTextView = (TextView) findViewById(R.id.weightTv);
        sexTextView = (TextView) findViewById(R.id.sexTv);
        birthTextView = (TextView) findViewById(R.id.birthTv);
        nurseView = (TextView)findViewById(R.id.eurseTv);
        heightPicker = new HeightDialog(context);
        weightPicker = new WeightPicker(context);
        birthPicker = new BirthdayDialog(context);
        // A result of 1 shows 男 (male); any other value shows 女 (female).
        sexPicker = new SexSelectDialog(context, new IntCallback() {
            @Override
            public void onIntResult(int result) {
                if (result == 1){
                    sexTextView.setText("男");
                }else {
                    sexTextView.setText("女");
                }
            }
        });

        birthPicker.setOnSaveListener(new StringCallback() {
            @Override
            public void onStringResult(String result) {
                birthTextView.setText(result);
            }
        });
    }







    @Override
    public void initListener() {
        weightLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthLayout.setOnClickListener(this);
        nurseView.setOnClickListener(this);
        // The height and weight pickers' results are shown as they arrive; submit later strips
        // "cm" and "kg", so "170cm" is sent as "170".
        heightPicker.setOnSaveListener(new StringCallback() {
            @Override
            public void onStringResult(String result) {
                heightTextView.setText(result);
            }
        });

        weightPicker.setOnSaveListener(new StringCallback() {
            @Override
            public void onStringResult(String result) {
                weightTextView.setText(result);
            }
        });


    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.heightLayout:  //身高
                heightPicker.show();
                break;
            case R.id.weightLayout:
                weightPicker.show();
                break;
            case R.id.sexLayout:
                sexPicker.show();
                // Preselects the picker from the current text: 男 selects male, and anything else,
                // including an empty field, selects female.
                if(sexTextView.getText().toString().equals("男")){
                    sexPicker.selectMale();
                }else{
                    sexPicker.selectFemale();
                }
                break;
            case R.id.birLayout:
                birthPicker.show();
                // The currently shown birthday, which may be empty, is passed to the picker after
                // it has been shown.
                birthPicker.setBirthday(birthTextView.getText().toString());

                break;
            case R.id.eurseTv:
                submit();
                break;

        }
    }

    @Override
    public void initEvent() {

    }
/**
 * 点击确认时
 */

private void submit(){
    // Units are stripped first, so "65kg" becomes "65". The checks then stop at the first empty
    // value and show its toast, in this order: height, weight, sex, birthday.
    heightValue = heightTextView.getText().toString().replace("cm", "");
    weightValue = weightTextView.getText().toString().replace("kg", "");
    sexValue = sexTextView.getText().toString();
    birthdayValue = birthTextView.getText().toString();
    if (CommonUtils.isEmptyOrNull(heightValue)) {
        showToast("请选择身高");
        return;
    }
    if (CommonUtils.isEmptyOrNull(weightValue)) {
        showToast("请选择体重");
        return;
    }
    if (CommonUtils.isEmptyOrNull(sexValue)) {
        showToast("请选择性别");
        return;
    }
    if (CommonUtils.isEmptyOrNull(birthdayValue)) {
        showToast("请选择生日");
        return;
    }

    Map<String,Object> params=new HashMap<>();
    // userId comes from the stored user info, and sex is sent as 1 for 男 and 2 for anything else.
    params.put("userId",getUserManager().getUserInfo().getUserId());
    params.put("user_height",heightValue);
    params.put("user_weight",weightValue);
    params.put("user_sex",sexValue.equals("男")?1:2);
    params.put("user_birthday",birthdayValue);
    requestWithProgress(101, ApiUrls.perfectInfoUrl,params);
}

    @Override
    public void onRequestResult(int requestCode, int resultCode, String message, String response, Map<String, Object> params) {
        switch (requestCode) {
            case 101:
                 // Updates the stored user from the submitted fields rather than from the
                 // response. Height and weight are parsed as integers, so "65" becomes 65, and sex
                 // maps the same way as in submit. The bean is saved back before the screen
                 // closes.
                 UserInfoBean bean=PreferenceStore.getInstance(context).getUserInfo();
                 bean.setUser_height(Integer.parseInt(heightValue));
                 bean.setUser_weight(Integer.parseInt(weightValue));
                 bean.setUser_birthday(birthdayValue);
                 bean.setUser_sex(sexValue.equals("男")?1:2);
                 PreferenceStore.getInstance(context).saveUserInfo(bean);
                 finish();
                 break;
        }

    }

}
