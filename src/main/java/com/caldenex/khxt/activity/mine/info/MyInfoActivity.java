/*
 * Lets the signed-in user view and edit their profile, and sends the changes to the server and to
 * the bracelet. loadData copies the stored user info into the views. The picker dialogs write
 * their results back into those TextViews, and the view text is the state that the save handler,
 * submit and setBraceletUserInfo all read back, after stripping the "cm" and "kg" suffixes. An
 * avatar goes through a camera permission check, the PhotoPicker dialog, then camera, crop or
 * gallery results in onActivityResult. The cropped image is uploaded as base64, and the returned
 * URL is sent with the next save. The address comes back from EditAddressActivity as three
 * AreaBeans plus a street string.
 */
package com.caldenex.khxt.activity.mine.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.UriUtils;
import com.caldenex.base.util.PhotoPicker;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bracelet.BraceletManager;
import com.caldenex.khxt.bracelet.ImageLoader;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.bean.mine.AreaBean;
import com.caldenex.khxt.bean.mine.UserInfoBean;
import com.caldenex.khxt.bean.mine.UserTypeBean;
import com.caldenex.khxt.callback.IntCallback;
import com.caldenex.khxt.callback.IntListener;
import com.caldenex.khxt.callback.StringCallback;
import com.caldenex.khxt.session.BitmapBase64Util;
import com.caldenex.khxt.session.ImageFileUtils;
import com.caldenex.khxt.view.CircleImageView;
import com.caldenex.khxt.view.TitleView;
import com.caldenex.khxt.view.dialog.BirthdayDialog;
import com.caldenex.khxt.view.dialog.HeightDialog;
import com.caldenex.khxt.view.dialog.SelectRelateDialog;
import com.caldenex.khxt.view.dialog.SexSelectDialog;
import com.caldenex.khxt.view.dialog.WeightPicker;
import com.melrenia.zhbraceletsdk.bean.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One screen that holds the form views, the picker dialogs and the values loaded from the user
 * manager; onClick handles every tappable row.
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * 基本信息  头像 姓名 身高 体重
     */
    private CircleImageView avatarView;
    private EditText nameInput;
    private TextView heightView;
    private TextView weightView;
    private TextView sexView;
    /**
     * 基本信息  生日 民族 类别 证件号 联系电话
     */
    private TextView birthdayView;
    private EditText nationInput;
    private TextView typeView;
    private EditText idCardInput;
    private TextView phoneView;
    /**
     * 联系地址
     */
    private RelativeLayout addressLayout;
    private TextView addressView;

    //省市
    private AreaBean province;
    private AreaBean city;
    private AreaBean district;
    //街道地址
    private String detailAddress;
    /**
     * 三个dialog
     */
    private HeightDialog heightPicker;
    private WeightPicker weightPicker;
    private BirthdayDialog birthdayPicker;

    private SexSelectDialog sexPicker;
    private SelectRelateDialog typePicker;
    private LinearLayout avatarSelectLayout;

    private PhotoPicker cameraHelper;
    private TitleView titleView;

    /**
     * Filled by the user category request. typePicker positions index straight into this list, so
     * its order must match the names passed to setRelates.
     */
    private List<UserTypeBean> userTypes;
    private UserInfoBean userInfo;
    /**
     * Starts as the stored avatar and is replaced by the upload response. submit sends it only
     * when it is non-empty.
     */
    private String avatarUrl;
    /**
     * The category id as a string, from loadData or from typePicker. submit sends this value, not
     * the name shown in typeView.
     */
    private String cateId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_myinfo;
    }

    @Override
    public void initView() {
        // Every view and picker must be created here before initData and loadData run, because
        // both dereference these fields.
        nameInput  = (EditText) findViewById(R.id.myinfo_nameinput);
        phoneView = (TextView) findViewById(R.id.myinfo_phone);
        heightView = (TextView) findViewById(R.id.myinfo_height);
        weightView = (TextView) findViewById(R.id.myinfo_weight);
        birthdayView = (TextView) findViewById(R.id.myinfo_birthday);
        typeView = (TextView) findViewById(R.id.myinfo_type);
        sexView = (TextView) findViewById(R.id.myinfo_sex);
        avatarView = (CircleImageView) findViewById(R.id.myinfo_pic);
        nationInput = (EditText) findViewById(R.id.myinfo_nation);
        idCardInput = (EditText) findViewById(R.id.myinfo_idcard);
        avatarSelectLayout = (LinearLayout) findViewById(R.id.myinfo_selectpic);
        titleView = (TitleView) findViewById(R.id.myinfo_title);
        addressView = (TextView) findViewById(R.id.myinfo_address);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_myinfo_address);
        heightPicker = new HeightDialog(context);
        weightPicker = new WeightPicker(context);
        birthdayPicker = new BirthdayDialog(context);

        sexPicker = new SexSelectDialog(context, new IntCallback() {
                    @Override
                    public void onIntResult(int sex) {
                        // Only 1 gives 男; any other value the dialog returns shows 女.
                        if(sex == 1){
                            sexView.setText("男");
                        }else {
                            sexView.setText("女");
                        }
                    }
                });


        typePicker = new SelectRelateDialog(context, new IntListener() {
                    @Override
                    public void onIntSelected(int position) {
                        // The position is an index into userTypes. For example, position 2 takes
                        // the id and name of the third category returned by the server.
                        cateId = userTypes.get(position).getUser_cate_id() + "";
                        typeView.setText(userTypes.get(position).getUser_cate_name());
                    }
                });

        // Default picker values. loadData replaces them with the stored height and
        // weight whenever those are nonzero.
        heightPicker.setHeight("173");
        weightPicker.setHeight("60");
        typePicker.setTitle("类别选择");
    }

    @Override
    public void initData() {
        heightView.setOnClickListener(this);
        weightView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        sexView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        avatarSelectLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);

        //保存键
        titleView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Save handler. Required fields are checked in the order birthday, height, weight,
                // sex; the first one missing shows a toast and nothing is sent. The name is
                // checked later, in submit.
                String height = heightView.getText().toString();
                // Strips the unit that loadData and the pickers append, so "173cm" becomes "173"
                // before the emptiness check.
                height = height.replace("cm", "");
                String weight = weightView.getText().toString();
                weight = weight.replace("kg", "");
                String sex = sexView.getText().toString();
                String idcard = idCardInput.getText().toString();
                String birthday = birthdayView.getText().toString();
                String[] temp = null;
                // temp is filled only for a non-empty birthday. For example, "1990-05-12" splits
                // into ["1990","05","12"].
                if (!birthday.isEmpty()) {
                    temp = birthday.split("-");
                }
                if (CommonUtils.isEmptyOrNull(birthday)) {
                    showToast("生日不能为空");
                } else if (CommonUtils.isEmptyOrNull(height)) {
                    showToast("请填写身高");
                } else if (CommonUtils.isEmptyOrNull(weight)) {
                    showToast("请填写体重");
                } else if (CommonUtils.isEmptyOrNull(sex)) {
                    showToast("请选择性别");
                } else {
                    // The id card checks run only when the field has text; an empty id card goes
                    // straight to submit.
                    if (idCardInput.getText().length() != 0) {

                        if (!CommonUtils.isValidIdCard(idcard)) {
                            showToast("请输入正确身份证号码");
                        } else {
                            if (temp != null) {
                                // Compares year, month and day of the card's birthday with the
                                // chosen birthday, one part at a time. Both are expected to have
                                // three dash-separated parts.
                                Map<String, String> idCardInfo = CommonUtils.parseIdCardInfo(idcard);
                                String cardBirthday = (String) idCardInfo.get("birthday");
                                String[] cardTemp = cardBirthday.split("-");
                                if (temp[0].equals(cardTemp[0]) && temp[1].equals(cardTemp[1]) && temp[2].equals(cardTemp[2])) {

                                } else {
                                    showToast("身份证信息与生日不符");
                                    return;
                                }
                            }
                            // The parsed sexCode must be "M" for 男 and "W" for 女. Any other sex
                            // text skips this check.
                            if (!sex.isEmpty()) {
                                Map<String, String> idCardInfo = CommonUtils.parseIdCardInfo(idcard);
                                String cardSex = (String) idCardInfo.get("sexCode");
                                if (sex.equals("男")) {
                                    if (!cardSex.equals("M")) {
                                        showToast("身份证信息与性别不符");
                                        return;
                                    }
                                } else if (sex.equals("女")) {
                                    if (!cardSex.equals("W")) {
                                        showToast("身份证信息与性别不符");
                                        return;
                                    }
                                }
                            }
                            submit();
                        }
                    } else {
                        submit();
                    }
                }
            }
        });

        /**
         * Three pickers for options of height ,weight ,birthdays
         */
        birthdayPicker.setOnSaveListener(new StringCallback() {
            @Override
            public void onStringResult(String result) {
                birthdayView.setText(result);
            }
        });

        heightPicker.setOnSaveListener(new StringCallback() {
            @Override
            public void onStringResult(String result) {
                heightView.setText(result);
            }
        });

        weightPicker.setOnSaveListener(new StringCallback() {
            @Override
            public void onStringResult(String result) {
                weightView.setText(result);
            }
        });


        nameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the name at most 11 characters; pasting 13 characters leaves the first 11.
                if (s.length() > 11) {
                    s.delete(11, s.length());
                }
                if (s.toString().indexOf("\n") >= 0) {
                    s.toString().replace("\r", "").replace("\n", "");
                }

            }
        });


        idCardInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the id card at 18 characters by deleting everything past index 18.
                if (s.length() > 18) {
                    s.delete(18, s.length());
                }

            }
        });
        nationInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes characters outside U+4E00 to U+9FFF, the CJK Unified Ideographs block,
                // so the nation field holds only Chinese characters.
                if (s.length() > 0) {
                    char start = 0x4e00;
                    char end = 0X9fff;
                    char character;
                    for (int i = 0; i < s.length(); i++) {
                        character = s.charAt(i);
                        if (character < start || character > end) {
                            s.delete(i, i + 1);
                        }
                    }
                }
                // After filtering, text past 10 characters is cut off and the user is told about
                // both rules.
                if (s.length() > 10) {
                    s.delete(10, s.length());
                    ToastUtils.showMessage(MyInfoActivity.this, "民族只能输入汉字且不得超过10个字");
                }
            }
        });

    }


    @Override
    public void initListener() {
        // loadData needs the pickers that initView created. cameraHelper is created only after it,
        // and pickAvatar and onActivityResult both depend on it.
        loadData();
        cameraHelper = new PhotoPicker(context);
    }

    @Override
    public void initEvent() {
        Map<String,Object> params = new HashMap<>();
        // Asks for the user category list with no parameters; the reply is handled under
        // REQUEST_USER_TYPE in onRequestResult.
        requestWithProgress(REQUEST_USER_TYPE, ApiUrls.USER_CATE_LIST, params);
    }

    @Override
    public void onRequestResult(int corder, int ecode, String emsg, String result, Map<String, Object> params) {
        switch (corder) {
            case 101:
                showToast("修改成功");
                break;
            case REQUEST_USER_TYPE:
                // The names are built in the same order as userTypes so that a picker position
                // maps back to the same bean.
                userTypes = JSON.parseArray(result, UserTypeBean.class);
                List<String> userTypeStrings = new ArrayList<String>();
                for (int i = 0; i < userTypes.size(); i++) {
                    userTypeStrings.add(userTypes.get(i).getUser_cate_name());
                }
                typePicker.setRelates(userTypeStrings);
                // Preselects the category currently shown, which is either the stored one or the
                // last one picked.
                typePicker.setSelectedRelate(typeView.getText().toString());
                break;
            case REQUEST_UPDATE_INFO:
                showToast("修改成功");
                // A successful profile update closes the screen.
                finish();
                break;
            case REQUEST_UPDATE_AVATAR:
                // The upload response body is taken as the new avatar URL. It is saved only on the
                // next submit, not here.
                avatarUrl = result;
                // Compresses the file behind the crop Uri that was just uploaded.
                File avatarFile = new File(UriUtils.getPath(context, cameraHelper.getCropUri()));
                ImageFileUtils.compressImage(context, avatarFile);
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.myinfo_birthday:
                birthdayPicker.show();
                // Passes the currently shown date to the dialog after showing it, so it starts
                // from that value.
                birthdayPicker.setBirthday(birthdayView.getText().toString());
                break;
            case R.id.myinfo_height:
                heightPicker.show();
                break;
            case R.id.myinfo_selectpic:
                pickAvatar();
                break;
            case R.id.myinfo_type:
                // Blocks the dialog while the category list is missing or empty, because
                // typePicker's callback indexes userTypes.
                if (userTypes == null || userTypes.size() <= 0) {
                    showToast("获取用户类别失败");
                    return;
                }
                typePicker.show();
                typePicker.setSelectedRelate(typeView.getText().toString());
                break;
            case R.id.myinfo_weight:
                weightPicker.show();
                break;

            case R.id.myinfo_sex:
                sexPicker.show();
                // Anything other than 男, including an empty field, preselects female.
                if(sexView.getText().toString().equals("男")){
                    sexPicker.selectMale();
                }else {
                    sexPicker.selectFemale();
                }
                break;
            case R.id.rl_myinfo_address:
                // Sends the address names from userInfo as loaded. The result comes back in
                // onActivityResult under REQUEST_GET_ADDRESS.
                Intent intent = new Intent(context,EditAddressActivity.class);
                intent.putExtra("province", userInfo.getUser_province_name());
                intent.putExtra("city", userInfo.getUser_city_name());
                intent.putExtra("area", userInfo.getUser_area_name());
                intent.putExtra("detail", userInfo.getUser_detail_address());
                startActivityForResult(intent,REQUEST_GET_ADDRESS);
                break;
            default:break;
        }
    }

    /**
     * Sends the base64 image as upload_file. The response URL is handled under
     * REQUEST_UPDATE_AVATAR.
     */
    private void uploadAvatar(String encode) {
        logLongString(encode);
        Map<String, Object> params = new HashMap<>();
        params.put("upload_file", encode);
        requestWithProgress(REQUEST_UPDATE_AVATAR, ApiUrls.UPLOAD_AVATAR, params);
    }


    /**
     * REQUEST_UPDATE_AVATAR and REQUEST_GET_ADDRESS are both 102. The first is a network request
     * code read by onRequestResult; the second is an activity request code read by
     * onActivityResult.
     */
    private static final int REQUEST_USER_TYPE = 103;
    private static final int REQUEST_UPDATE_INFO = 104;
    private static final int REQUEST_UPDATE_AVATAR = 102;

    private static final int REQUEST_GET_ADDRESS = 102;

    /**
     * Copies the stored UserInfoBean into the views and the area fields. It must run after
     * initView because it also presets the height and weight pickers.
     */
    private void loadData() {
        userInfo = this.getUserManager().getUserInfo();
        avatarUrl = userInfo.getUser_avatar();
        ImageLoader.getInstance(context).displayWithSize(userInfo.getUser_avatar(),R.drawable.login_pic,avatarView);
        nameInput.setText(userInfo.getUserName());
        // A zero height or weight counts as unset and shows empty; otherwise the unit is appended,
        // so 173 becomes "173cm".
        heightView.setText(userInfo.getUser_height() == 0 ? "" : userInfo.getUser_height() + "cm");
        weightView.setText(userInfo.getUser_weight() == 0 ? "" : userInfo.getUser_weight() + "kg");
        if (userInfo.getUser_height() != 0)
        {
            heightPicker.setHeight(userInfo.getUser_height() + "");
        }
        if (userInfo.getUser_weight() != 0)
        {
            weightPicker.setHeight(userInfo.getUser_weight() + "");
        }
        // 1 maps to 男 and 2 to 女; any other code leaves sex empty, which the save handler then
        // rejects.
        sexView.setText(userInfo.getUser_sex() == 1 ? "男" : userInfo.getUser_sex() == 2 ? "女" : "");
        birthdayView.setText(userInfo.getUser_birthday());
        nationInput.setText(userInfo.getUser_national());
        typeView.setText(userInfo.getUser_cate_name());
        cateId = userInfo.getUser_cateid() + "";
        idCardInput.setText(userInfo.getUser_idcard());
        phoneView.setText(userInfo.getUser_phone());
        addressView.setText(userInfo.getUser_province_name()+userInfo.getUser_city_name()+userInfo.getUser_area_name()+userInfo.getUser_detail_address());

        // A non-empty province id triggers parsing of the city and area ids with Integer.parseInt
        // as well, so those must be numeric strings too.
        if(!CommonUtils.isEmptyOrNull(userInfo.getUser_province())){
            province = new AreaBean();
            province.setCity_id(Integer.parseInt(userInfo.getUser_province()));
            province.setCity_district(userInfo.getUser_province_name());
            city = new AreaBean();
            city.setCity_id(Integer.parseInt(userInfo.getUser_city()));
            city.setCity_district(userInfo.getUser_city_name());
            district = new AreaBean();
            district.setCity_id(Integer.parseInt(userInfo.getUser_area()));
            district.setCity_district(userInfo.getUser_area_name());
            detailAddress = userInfo.getUser_detail_address();
        }
        // Once an id card is stored, the field is locked, so later saves send the stored number
        // unchanged.
        if (!CommonUtils.isEmptyOrNull(idCardInput.getText().toString()))
        {
            idCardInput.setFocusable(false);
            idCardInput.setEnabled(false);
        }
    }

    /**
     * 调用照相机
     */
    private static final int CODE_CAMERA_REQUEST = 100;
    /**
     * 裁剪图片
     */
    private static final int CODE_RESULT_REQUEST = 10;
    /**
     * 选择图片
     */
    private static final int REQUEST_PHOTO_ACTIVITY_OK = 200;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera, crop and gallery results are handled only on RESULT_OK. The address branch runs
        // only when the result is not RESULT_OK and data is present.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_CAMERA_REQUEST:
                    // A camera photo goes on to cropping, and its result comes back as
                    // CODE_RESULT_REQUEST.
                    cameraHelper.cropLastPhoto(100, 100, 100, 100);
                    break;
                case CODE_RESULT_REQUEST: {
                    // A null crop Uri does nothing. Otherwise the cropped image is shown at once,
                    // encoded to base64 from its file path, and uploaded.
                    Uri resultUri = cameraHelper.getCropUri();
                    if (resultUri != null) {
                        ImageLoader.getInstance(context).displayUri(resultUri, avatarView);
                        String encode = BitmapBase64Util.encodeImageToBase64(resultUri.getPath());
                        uploadAvatar(encode);
                    }
                }
                    break;
                case REQUEST_PHOTO_ACTIVITY_OK:
                    if (data != null)
                    {
                        // A gallery pick is not cropped directly. The helper calls cropImage now
                        // or after storage permission is granted.
                        PhotoPermissionHelper.openWithStorageAccess(this,data);
                    }
                    break;
            }
        } else if (requestCode == REQUEST_GET_ADDRESS && data != null) {
            Bundle extras = data.getBundleExtra("data");
            String jsonStr = extras.getString("data");
            detailAddress = extras.getString("detail");
            // The JSON array must have at least three entries, in the order province, city,
            // district.
            List<AreaBean> beans = JSON.parseArray(jsonStr,AreaBean.class);
            province = beans.get(0);
            city = beans.get(1);
            district = beans.get(2);
            addressView.setText(province.getCity_district()+city.getCity_district()+district.getCity_district()+detailAddress);
        }
    }

    /**
     * 裁剪图片
     */
    protected void cropImage(Intent data) {
        String filePath = UriUtils.getPath(context, data.getData());
        if (filePath != null) {
            File file = new File(filePath);
            cameraHelper.startCrop(UriUtils.getUriForFile(context, "com.caldenex.khxt.provider", file), 100, 100, 100, 100);
        }
    }

    /**
     * Reads the form again from the views instead of from the save handler's locals. Only the name
     * is checked here.
     */
    private void submit() {
        String user_name = nameInput.getText().toString();
        String user_height = heightView.getText().toString();
        user_height = user_height.replace("cm", "");
        String user_weight = weightView.getText().toString();
        user_weight = user_weight.replace("kg", "");
        String sex = sexView.getText().toString();
        String user_birthday = birthdayView.getText().toString();
        String user_national = nationInput.getText().toString();
        String user_cateid = typeView.getText().toString();
        String user_idcard = idCardInput.getText().toString();
        String user_address = addressView.getText().toString();

        if (CommonUtils.isEmptyOrNull(user_name)) {
            showToast("姓名不能为空");
        } else {
            Map<String, Object> params = new HashMap<String, Object>();

            params.put("userId", this.getUserManager().getUserInfo().getUserId());
            params.put("userName",user_name);
            if (!CommonUtils.isEmptyOrNull(avatarUrl)){
                params.put("user_avatar",avatarUrl);
            }
            params.put("user_height", user_height);
            params.put("user_weight", user_weight);
            // 男 sends 1 and every other value sends 2; the save handler has already required a
            // non-empty sex.
            params.put("user_sex", sex.equals("男") ? 1 : 2);
            if (!CommonUtils.isEmptyOrNull(user_birthday)) {
                params.put("user_birthday", user_birthday);
            }
            if (!CommonUtils.isEmptyOrNull(user_national)) {
                params.put("user_national", user_national);
            }
            // Optional fields are added only when non-empty, so clearing one leaves it out of the
            // request instead of sending an empty value.
            if (!CommonUtils.isEmptyOrNull(cateId)) {
                params.put("user_cateid", cateId);
            }
            if (!CommonUtils.isEmptyOrNull(user_idcard)) {
                params.put("user_idcard", user_idcard);
            }
            if(province != null){
                params.put("user_province",province.getCity_id());
                params.put("user_city",city.getCity_id());
                params.put("user_area",district.getCity_id());
                params.put("user_detail_address",detailAddress);
            }
            // The bracelet is updated before the request is sent, whatever the server replies.
            setBraceletUserInfo();
            requestWithProgress(REQUEST_UPDATE_INFO, ApiUrls.UPDATE_USER_INFO, params);
        }

    }

    /**
     * 设置手环的用户信息
     */
    private void setBraceletUserInfo()
    {
        //设置用户信息
        String sHeight = heightView.getText().toString();
        sHeight = sHeight.replace("cm", "");
        String sWeight = weightView.getText().toString();
        sWeight = sWeight.replace("kg", "");
        String sSexStr = sexView.getText().toString();
        String sBirthday = birthdayView.getText().toString();
        String[] birthdayStrs = null;
        if (!CommonUtils.isEmptyOrNull(sBirthday) && sBirthday.contains("-"))
        {
            birthdayStrs = sBirthday.split("-");
        }
        UserInfo userInfo = new UserInfo();
        // Without a dashed birthday, 30 is passed. Otherwise the age in years this year, e.g.
        // "1990-05-12" gives 36 in 2026.
        userInfo.setAge(birthdayStrs == null || birthdayStrs.length <= 0 ? 30 : java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - Integer.parseInt(birthdayStrs[0]));
        // true stands for 男; every other sex text gives false.
        userInfo.setSex(sSexStr.equals("男"));
        // Integer.parseInt on the stripped text, which the save handler has already checked is
        // non-empty.
        userInfo.setUserWeight(Integer.parseInt(sWeight));
        userInfo.setUserHeight(Integer.parseInt(sHeight));
        BraceletManager.getInstance().setUserInfo(userInfo);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every permission result; the helper acts only on its own request code 0.
        PhotoPermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * The pick dialog opens only with camera permission, granted now or already held. A denial
     * shows a toast and nothing else happens.
     */
    private void pickAvatar() {
        if(PermissionsUtil.hasPermission(this,new String[]{android.Manifest.permission.CAMERA})){
            cameraHelper.showPickDialog();
        }else {
            PermissionsUtil.requestPermission(this,new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    cameraHelper.showPickDialog();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    ToastUtils.showMessage(MyInfoActivity.this,"权限拒绝");
                }
            },new String[]{android.Manifest.permission.CAMERA});
        }
    }
}
