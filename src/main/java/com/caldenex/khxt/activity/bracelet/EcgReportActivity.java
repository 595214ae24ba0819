/*
 * Builds a landscape ECG report from the point string stored under "ecgData" and fills in the
 * person's details from a user-info request. initEvent sets the order: read the "uid" extra, set
 * up the views, create the draw handler, then load data. loadData schedules startReport, whose
 * AsyncTask sends each point through drawHandler to EcgReportView while a progress dialog counts
 * them. When drawing ends, the buttons are hidden and the content layout is saved as an image.
 * saveCallback then restores the buttons and keeps the file path, which the share button sends
 * through ShareManager.
 */
package com.caldenex.khxt.activity.bracelet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.share.ShareManager;
import com.alibaba.fastjson.JSON;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.ScreenUtils;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.mine.UserInfoBean;
import com.melrenia.zhbraceletsdk.ui.EcgReportView;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 心脏报告
 */
public class EcgReportActivity extends BaseActivity {
    private final String tag = "EcgReportActivity.class";
    private String userId;
    private ImageView finishBtn;
    private ImageView shareBtn;
    private EcgReportView ecgView;
    ProgressDialog progressDialog;

    private Handler drawHandler;
    /**
     * Created when the activity is constructed, so it posts to that thread's Looper; loadData uses
     * it to delay startReport.
     */
    private Handler uiHandler = new Handler();
    private RelativeLayout contentLayout;

    // 基本信息
    private TextView nameText, sexText, weightText, heightText, ageText, createTimeText;

    /**
     * Set only by saveCallback.onSaveSuccess, so sharing works only after a report image was
     * saved.
     */
    private String imagePath;

    private File shareFile;

    @Override
    protected void initBeforeView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ecgreport;
    }

    @Override
    public void initView() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void setUpViews() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ecgView = (EcgReportView) findViewById(R.id.ecg_peport_view);
        finishBtn = (ImageView) findViewById(R.id.finishImg);
        shareBtn = (ImageView) findViewById(R.id.shareImg);
        // Sharing is offered only when the report belongs to the logged-in user.
        if (userId.equals(getUserManager().getUserInfo().getUserId())) {
            shareBtn.setVisibility(View.VISIBLE);
        } else {
            shareBtn.setVisibility(View.GONE);
        }
        contentLayout = (RelativeLayout) findViewById(R.id.content_main);
        nameText = (TextView) findViewById(R.id.ecg_report_name);
        sexText = (TextView) findViewById(R.id.ecg_report_sex);
        weightText = (TextView) findViewById(R.id.ecg_report_weigh);
        heightText = (TextView) findViewById(R.id.ecg_report_stature);
        ageText = (TextView) findViewById(R.id.ecg_report_age);
        createTimeText = (TextView) findViewById(R.id.ecg_creat_time);

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareFile is rebuilt only when a path exists; without one it keeps any earlier
                // value, and the toast appears when no existing file is found.
                if (!CommonUtils.isEmptyOrNull(imagePath))
                    shareFile = new File(imagePath);
                if (shareFile != null && shareFile.exists()) {
                    UMImage image = new UMImage(EcgReportActivity.this, shareFile);
                    // The scaled image becomes the thumbnail of a second image made from the same
                    // file, and that second image is what gets shared.
                    image.compressStyle = UMImage.CompressStyle.SCALE;
                    UMImage thumb = new UMImage(EcgReportActivity.this, shareFile);
                    thumb.setThumb(image);
                    ShareManager.getInstance().share(EcgReportActivity.this, thumb, shareListener);
                } else {
                    ToastUtils.showMessage(EcgReportActivity.this, "图片错误");
                }
            }
        });
    }

    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.i("UMSHARE", "onStart" + share_media.getName());
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.i("UMSHARE", "onResult" + share_media.getName());

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.i("UMSHARE", "onError" + share_media.getName() + "**" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.i("UMSHARE", "onCancel" + share_media.getName());
        }
    };

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        // userId must be read before setUpViews, which compares it with the logged-in
        // user.
        userId = getIntent().getStringExtra("uid");
        setUpViews();
        // The draw handler has to exist before loadData schedules drawing, because
        // sendEcgPoint posts to it.
        createDrawHandler();
        loadData();
    }

    private String[] ecgPoints = null;

    private void loadData() {
        String points = getUserManager().getString("ecgData", "");
        String dateStr = getIntent().getStringExtra("date");

        // With an empty point string nothing is drawn, but the measurement time is still shown.
        if (points != null) {  // 绘制心电图
            if (!CommonUtils.isEmptyOrNull(points)) {
                // EcgReportView splits the stored string into one string per point, and ReportTask
                // later parses each one as a float.
                ecgPoints = ecgView.getData(points);
                // startReport runs on uiHandler's thread 100 ms later, after loadData has returned
                // and sent the user-info request.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startReport(); // 匀速画图并保存图片到本地
                    }
                }, 100);
            }
            createTimeText.setText("测量时间：" + dateStr);
        } else {
            Toast.makeText(this, getString(R.string.no_ecg_data), Toast.LENGTH_SHORT).show();
        }

        // User info is requested whether or not there is ECG data, and the reply arrives in
        // onRequestResult as request code 101.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        requestWithProgress(101, ApiUrls.USER_INFO, params);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String msg, String result, Map<String, Object> resultMap) {
        if (requestCode == 101) {
            UserInfoBean info = JSON.parseObject(result, UserInfoBean.class);
            // If the reply does not parse into a user, the info labels keep their layout text.
            if (info == null)
                return;
            nameText.setText("姓名:" + info.getUserName());
            String strBirthday = info.getUser_birthday();
            // The birthday is split on "-" into year, month and day. Age is the year difference,
            // less one when this year's birthday has not come yet. For example, birth month 8 with
            // current month 6 subtracts one, and birth month 8 day 20 on month 8 day 15 also
            // subtracts one. The adjustment applies only when the current year is later than the
            // birth year.
            int age = 0;
            if (!CommonUtils.isEmptyOrNull(strBirthday)) {
                Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                age = c.get(Calendar.YEAR) - Integer.parseInt(strBirthday.split("-")[0]);
                if (c.get(Calendar.YEAR) > Integer.parseInt(strBirthday.split("-")[0])) {
                    if ((c.get(Calendar.MONTH) + 1) == Integer.parseInt(strBirthday.split("-")[1])) {
                        if (c.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(strBirthday.split("-")[2]))
                            age--;
                    } else if ((c.get(Calendar.MONTH) + 1) < Integer.parseInt(strBirthday.split("-")[1])) {
                        age--;
                    }
                }
            }
            ageText.setText("年龄:" + age);
            // The male label is used when the sex value is 1 or its text form is empty; any other
            // value gives the female label.
            sexText.setText("性别:" + (CommonUtils.isEmptyOrNull(info.getUser_sex() + "") || info.getUser_sex() == 1 ? "男" : "女"));
            // Height falls back to 170 cm, and weight to 60 kg, when the value's text form is
            // empty.
            heightText.setText("身高:" + (CommonUtils.isEmptyOrNull(info.getUser_height() + "") ? "170" : info.getUser_height()) + "cm");
            weightText.setText("体重:" + (CommonUtils.isEmptyOrNull(info.getUser_weight() + "") ? "60" : info.getUser_weight()) + "kg");
        }
    }

    /**
     * 绘制相关Handler设置
     */
    void createDrawHandler() {
        // handleMessage runs on the thread whose Looper this handler was created with, so ecgView
        // is drawn there rather than on ReportTask's background thread.
        drawHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {  // 绘图
                    // Each point is multiplied by -3, which flips its sign and triples it; for
                    // example 0.5 is drawn as -1.5.
                    float adc = (Float) msg.obj * -3;
                    ecgView.setLinePoint(adc);
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Both outcomes show the buttons again, since onReportDone hid them before the capture; only
     * success records the path used for sharing.
     */
    ScreenUtils.SaveCallback saveCallback = new ScreenUtils.SaveCallback() {
        @Override
        public void onSaveSuccess(String s) {
            imagePath = s;
            finishBtn.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(userId.equals(getUserManager().getUserInfo().getUserId()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onSaveFailed(String s) {
            finishBtn.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(userId.equals(getUserManager().getUserInfo().getUserId()) ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * 发送一个点数据
     *
     * @param data 数据点
     */
    void sendEcgPoint(float data) {
        // The message uses what = 1, the only code drawHandler draws, and carries the point as a
        // boxed Float.
        Message message = new Message();
        message.what = 1;
        message.obj = data;
        drawHandler.sendMessage(message);
    }

    /**
     * 画图
     */
    private void startReport() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIcon(R.mipmap.ic_launcher);
        progressDialog.setTitle(getString(R.string.generating_report));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog maximum is the number of points, and onProgressUpdated sends index + 1, so
        // the last point fills the bar.
        progressDialog.setMax(ecgPoints.length);
        progressDialog.setCancelable(false);
        new ReportTask(this).execute();
    }

    class ReportTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        ReportTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // Any exception, such as a point that is not a number, ends sending early;
                // onPostExecute still runs, so only the part drawn so far is saved.
                for (int i = 0; i < ecgPoints.length; ++i) {  // 逐点发送绘制
                    sendEcgPoint(Float.parseFloat(ecgPoints[i]));
                    publishProgress(i);
                }
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            onReportDone(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            onProgressUpdated(values);
        }

        /**
         * Runs on the main thread after sending ends. The buttons are hidden so the saved image
         * holds only the report, and saveCallback shows them again.
         */
        protected void onReportDone(Integer result) {  // 心电图绘制完毕
            progressDialog.dismiss();
            finishBtn.setVisibility(View.INVISIBLE);
            shareBtn.setVisibility(View.INVISIBLE);
            ScreenUtils.saveViewImage(contentLayout, saveCallback);
        }

        protected void onProgressUpdated(Integer... values) {
            // Progress indices start at 0, so one is added; with 500 points the last index, 499,
            // sets the bar to 500.
            progressDialog.setProgress(values[0] + 1);
        }
    }

}
