/*
 * Lets the user pick one of six feedback categories, type feedback text, optionally attach a
 * cropped photo, and send it all to the server. Tapping a category restyles all six views and
 * records its label and 1-based index. A text watcher strips spaces and caps the text at 500
 * characters. A photo from the camera or gallery goes through PhotoPicker's crop, is
 * Base64-encoded and uploaded under request code 101, and the server's reply message is kept as
 * the image reference. Submitting checks the category and the length, then posts under request
 * code 102, and the reply to that finishes the screen.
 */
package com.caldenex.khxt.activity.mine.set;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.PhotoPicker;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.base.util.UriUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.session.BitmapBase64Util;
import com.caldenex.khxt.session.ImageFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggistActivity extends BaseActivity implements View.OnClickListener {

    private TextView typeAView;
    private TextView typeBView;
    private TextView typeCView;
    private TextView typeDView;
    private TextView typeEView;
    private TextView typeFView;
    private EditText detailEdit;
    /**
     * Label text of the highlighted category, written by selectType and checked before submitting.
     */
    private String selectedType;
    /**
     * 1-based position of the highlighted view in typeViews, sent as suggest_type; the first view
     * gives 1 and the sixth gives 6.
     */
    private int selectedTypeIndex;
    private TextView submitView;
    private ImageView addPicView;
    /**
     * Server reply message from the image upload, sent as suggest_img; while it is null or empty
     * the picture is left out of the submission.
     */
    private String imagePath;

    private PhotoPicker photoHelper;
    private List<TextView> typeViews;

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggist;
    }

    @Override
    public void initView() {
        typeAView = (TextView) findViewById(R.id.suggist_typea);
        typeBView = (TextView) findViewById(R.id.suggist_typeb);
        typeCView = (TextView) findViewById(R.id.suggist_typec);
        typeDView = (TextView) findViewById(R.id.suggist_typed);
        typeEView = (TextView) findViewById(R.id.suggist_typee);
        typeFView = (TextView) findViewById(R.id.suggist_typef);
        detailEdit = (EditText) findViewById(R.id.suggist_detail);
        addPicView = (ImageView) findViewById(R.id.suggist_addpic);
        submitView = (TextView) findViewById(R.id.suggist_submmit);
    }

    @Override
    public void initListener() {
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        typeAView.setOnClickListener(this);
        typeBView.setOnClickListener(this);
        typeCView.setOnClickListener(this);
        typeDView.setOnClickListener(this);
        typeEView.setOnClickListener(this);
        typeFView.setOnClickListener(this);

        submitView.setOnClickListener(this);
        addPicView.setOnClickListener(this);

        //有空格则去掉
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the current text into a String so the space check and replacement work on
                // a snapshot; setText with the stripped text fires this watcher again with the new
                // content.
                String str = String.valueOf(s.toString().toCharArray());
                if (str.contains(" ")) {
                    detailEdit.setText(str.replace(" ", ""));
                }
                //超出最大字符做截取
                if (s.length() > 500) {
                    s.delete(500, s.length());
                    ToastUtils.showMessage(SuggistActivity.this, "反馈意见应在10~500字之间");
                }
            }
        });
    }

    @Override
    public void initData() {
        // The order of these adds defines the category index, because selectType uses list
        // position plus one; reordering them changes the suggest_type the server receives.
        typeViews = new ArrayList<>();
        typeViews.add(typeAView);
        typeViews.add(typeBView);
        typeViews.add(typeCView);
        typeViews.add(typeDView);
        typeViews.add(typeEView);
        typeViews.add(typeFView);

        photoHelper = new PhotoPicker(context);
    }

    @Override
    public void initEvent() {
        // Preselects the first category; selectType walks typeViews, so initData must have filled
        // the list before this runs.
        selectType(typeAView);
    }

    /**
     * The argument is the Base64 string produced in onActivityResult, not a file path; the reply
     * arrives in onRequestResult under code 101.
     */
    private void uploadImage(final String path) {
        Map<String, Object> params = new HashMap<>();
        params.put("upload_file", path);
        requestWithProgress(101, ApiUrls.UPLOAD_FILE, params);
    }

    private void submitSuggestion() {
        String content = detailEdit.getText().toString();
        // Bounds are inclusive: 10 to 500 characters pass and 9 fails. Because the watcher strips
        // spaces, spaces do not count toward the length.
        if (content.length() < 10 || content.length() > 500) {
            showToast("反馈意见应在10~500之间");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Assumes a logged-in user, since the getUserInfo() result is dereferenced directly.
        params.put("suggest_userid", getUserManager().getUserInfo().getUserId());
        params.put("suggest_type", selectedTypeIndex);
        params.put("suggest_content", detailEdit.getText().toString());
        // The image key is added only after an upload reply has stored imagePath.
        if (!CommonUtils.isEmptyOrNull(imagePath)) {
            params.put("suggest_img", imagePath);
        }
        requestWithProgress(102, ApiUrls.ADD_SUGGEST, params);
    }

    @Override
    public void onRequestResult(int requestcode, int status, String resultCode, String message, Map<String, Object> resultMap) {
        // Branches only on the request code; status and resultCode are not consulted here.
        switch (requestcode) {
            case 101:
                // Stores the reply message as the image reference, then deletes the local cropped
                // file, whose content was already encoded and sent.
                imagePath = message;
                ImageFileUtils.deleteFile(context, new File(UriUtils.getPath(context, photoHelper.getCropUri())));
                break;
            case 102:
                showToast("提交成功");
                finish();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.suggist_typea:
            case R.id.suggist_typeb:
            case R.id.suggist_typec:
            case R.id.suggist_typed:
            case R.id.suggist_typee:
            case R.id.suggist_typef:
                selectType((TextView) view);
                break;
            case R.id.suggist_submmit:
                // Validation runs in this order: category, then non-empty text, then the 10 to 500
                // length check inside submitSuggestion.
                if (CommonUtils.isEmptyOrNull(selectedType)) {
                    showToast("请选择反馈类型");
                } else if (CommonUtils.isEmptyOrNull(detailEdit.getText().toString())) {
                    showToast("请输入反馈意见");
                } else {
                    submitSuggestion();
                }
                break;

            case R.id.suggist_addpic:
                pickPicture();
                break;
        }
    }

    private void selectType(TextView view) {
        // Matches by label text, not by view identity, so every view with the same label is
        // highlighted and the index comes from the last match; tapping the third view gives index
        // 3.
        selectedType = view.getText().toString();
        for (TextView suggistTypeView : typeViews) {
            if (suggistTypeView.getText().toString().equals(selectedType)) {
                suggistTypeView.setBackgroundResource(R.drawable.bg_greenbutton);
                suggistTypeView.setTextColor(ContextCompat.getColor(context, R.color.white));
                selectedTypeIndex = typeViews.indexOf(suggistTypeView) + 1;
            } else {
                suggistTypeView.setBackgroundResource(R.drawable.bg_graycorners);
                suggistTypeView.setTextColor(Color.parseColor("#aaaaaa"));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled camera or crop, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // After the camera returns, crops the photo just taken through PhotoPicker
                    // with these fixed arguments.
                    photoHelper.cropLastPhoto(300, 301, 300, 301);
                    break;
                case 200:
                    //相册选择
                    if (data != null) {
                        // This local variable shadows the imagePath field; only the upload reply
                        // in onRequestResult writes the field.
                        String imagePath = UriUtils.getPath(context, data.getData());
                        // A gallery URI that UriUtils cannot resolve to a file path ends the case
                        // without cropping.
                        if (imagePath == null) {
                            break;
                        }
                        File imageFile = new File(imagePath);
                        // Rebuilds a URI for the file through UriUtils with the app's provider
                        // authority before handing it to the crop.
                        Uri imageUri = UriUtils.getUriForFile(context, "com.caldenex.khxt.provider", imageFile);
                        photoHelper.startCrop(imageUri, 300, 301, 300, 301);
                    }
                    break;
                case 10:
                    // The crop has finished: shows the cropped image as the preview, encodes the
                    // file at the crop URI's path to Base64 and uploads it.
                    Uri cropUri = photoHelper.getCropUri();
                    if (cropUri != null) {
                        addPicView.setImageURI(cropUri);

                        String imagePath = BitmapBase64Util.encodeImageToBase64(cropUri.getPath());
                        uploadImage(imagePath);
                    }
                    break;
            }
        }
    }

    private void pickPicture() {
        // The pick dialog opens only once the camera permission is held or granted; on denial a
        // toast is shown and nothing opens.
        if (PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
            photoHelper.showPickDialog();
        } else {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    photoHelper.showPickDialog();
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    ToastUtils.showMessage(SuggistActivity.this, "权限拒绝");
                }
            }, Manifest.permission.CAMERA);
        }
    }
}
