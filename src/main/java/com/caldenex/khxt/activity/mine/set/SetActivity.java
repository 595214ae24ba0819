/*
 * Shows the signed-in user's settings screen and runs its actions: opening other screens,
 * switching push on or off, clearing the image disk cache, logging out, and checking for and
 * downloading an app update. Clicks on the list items all go to onClick, which either starts
 * another activity or runs one of these actions. The update flow is a chain: checkVersion sends
 * request 1124, onRequestResult reads the reply into the reused updateDialog, and its confirm
 * button calls startDownload. That method builds the progress dialog that the downloader listener
 * later updates from runOnUiThread and closes.
 */
package com.caldenex.khxt.activity.mine.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.caldenex.base.util.CacheSizeUtil;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.activity.login.LoginActivity;
import com.caldenex.khxt.activity.privacy.AccountSecurityActivity;
import com.caldenex.khxt.activity.privacy.PrivacyWebActivity;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.base.BaseWebActivity;
import com.caldenex.khxt.db.dao.SleepDao;
import com.caldenex.khxt.session.ApkDownloader;
import com.caldenex.khxt.session.AppUtils;
import com.caldenex.khxt.view.dialog.TipDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 *
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 修改密码
	 */
	private LinearLayout changePasswordItem;
	/**
	 * 关联人
	 */
	private LinearLayout relateItem;
	/**
	 * 清除缓存
	 */
	private LinearLayout clearCacheItem;

	/**
	 * 关于我们
	 */
	private LinearLayout aboutUsItem;
	/**
	 * 帮助中心
	 */
	private LinearLayout helpCenterItem;
	/**
	 * 更新版本
	 */
	private LinearLayout updateItem;
	/**
	 * 推送开关
	 */
	private ImageView newsTipSwitch;
	/**
	 * 注销
	 */
	private TextView logoutButton;
	/**
	 * 版本号
	 */
	private TextView versionText;
	/**
	 * 缓存大小
	 */
	private TextView memorySizeText;

	private SleepDao cacheManager;
	/**
	 * 用户协议
	 */
	private LinearLayout userAgreementItem;
	/**
	 * 隐私政策
	 */
	private LinearLayout privacyItem;
	/**
	 *账户安全
	 */
	private LinearLayout  accountSecurityItem;

	private int state = 0;
	
	private Handler emptyHandler = new Handler() {


		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	};

	private ProgressBar progressBar;
	private TextView progressText;
	private AlertDialog downloadDialog;

	private TipDialog updateDialog;
	private ApkDownloader downloader;
	private static final String externalStorageRoot = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Mirrors the stored push flag; onClick flips it together with the switch image, the push
	 * service state and the saved value.
	 */
	private boolean pushEnabled;

	/**
	 * Created as a field of the activity, so it handles messages on the main thread; the
	 * background cache-clearing thread sends it a message so the loading view, toast and size text
	 * are updated on the UI thread.
	 */
	private Handler cacheHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			hideLoading();
			showToast("缓存已清理");
			// Measures the cache size again so the label shows what is left after clearing.
			memorySizeText.setText(CacheSizeUtil.getCacheSize(context));
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.activity_set;
	}

	@Override
	public void initView() {
		changePasswordItem = (LinearLayout) findViewById(R.id.set_changepassword);
		relateItem = (LinearLayout) findViewById(R.id.set_relate);
		clearCacheItem = (LinearLayout) findViewById(R.id.set_clearcache);
		aboutUsItem = (LinearLayout) findViewById(R.id.set_aboutus);
		helpCenterItem = (LinearLayout) findViewById(R.id.helpCenLayout);
		updateItem = (LinearLayout) findViewById(R.id.set_update);
		newsTipSwitch = (ImageView) findViewById(R.id.set_newstip);
		logoutButton = (TextView) findViewById(R.id.set_logout);
		versionText = (TextView) findViewById(R.id.tvVersion);
		memorySizeText = (TextView) findViewById(R.id.set_memorysize);
        userAgreementItem = (LinearLayout)findViewById(R.id.user_agreement);
        privacyItem = (LinearLayout) findViewById(R.id.Privacy_policy);
		accountSecurityItem=(LinearLayout)findViewById(R.id.accountSecurity);

		// The downloader has no URL yet; onRequestResult sets it before the user can confirm a
		// download.
		downloader = new ApkDownloader(this);

		// One dialog is reused for every check; its content and buttons are filled in each time a
		// reply arrives.
		updateDialog = new TipDialog(context).setTitle("确定要更新到最新版本吗");
	}

	@Override
	public void initListener() {
		changePasswordItem.setOnClickListener(this);
		relateItem.setOnClickListener(this);
		clearCacheItem.setOnClickListener(this);
		aboutUsItem.setOnClickListener(this);
		updateItem.setOnClickListener(this);
		newsTipSwitch.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		helpCenterItem.setOnClickListener(this);
		userAgreementItem.setOnClickListener(this);
		privacyItem.setOnClickListener(this);
		accountSecurityItem.setOnClickListener(this);
		// The callbacks touch downloadDialog, progressBar and progressText, which startDownload
		// creates before it starts the downloader. They are posted with runOnUiThread so the views
		// are only changed on the UI thread.
		downloader.setListener(new ApkDownloader.DownloadListener() {

			@Override
			public void onComplete() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						downloadDialog.dismiss();
						// The progress dialog is closed first, then installation of the downloaded
						// package begins.
						downloader.installApk();
					}
				});

			}

			@Override
			public void onFailure() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						downloadDialog.dismiss();
						showToast("下载失败");
					}
				});

			}

			@Override
			public void onProgress(final int progress) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						progressBar.setProgress(progress);
						// The raw value is shown as a percent, e.g. 42 becomes "42%", which
						// matches the bar's maximum of 100.
						progressText.setText(progress + "%");
					}
				});

			}
		});
	}

	@Override
	public void initData() {
	 // Reads the saved flag so the switch image matches the stored setting when the screen opens.
	 pushEnabled = getUserManager().isOpen();
		if (pushEnabled) {
			
			newsTipSwitch.setImageResource(R.drawable.switch_on);
		} else {
			newsTipSwitch.setImageResource(R.drawable.switch_off);
		}
	}

	@Override
	public void initEvent() {

		// 获取版本名称
		String versionName = AppUtils.getVersionName(this);
		if (!TextUtils.isEmpty(versionName)) {
			versionText.setText("当前版本号:V"+versionName);
		}
		cacheManager = new SleepDao();

		memorySizeText.setText("" + CacheSizeUtil.getCacheSize(context));
	}

	@Override
	public void onRequestResult(int what, int status, String error,
			 String string, Map<String, Object> stringObjectMap) {
		switch (what) {
			// 1124 is the request id that checkVersion passes to requestWithProgress.
			case 1124:
				// Status 3 carries the update details. Status 1 means no update is needed. Any
				// other status is ignored.
				if (status == 3) {
					try {
						JSONObject obj = new JSONObject(string);
						// getString throws JSONException if any of the three keys is missing; that
						// is caught below and no dialog is shown.
						String isMust = obj.getString("version_must");
						String url = obj.getString("version_url");
						String msg = obj.getString("version_details");
						// The URL and the buttons are only set up when version_must is non-empty.
						if (!TextUtils.isEmpty(isMust)) {

							// The reply gives a path, which is appended to the base address to
							// form the download URL.
							downloader.setUrl(ApiUrls.BASE_URL + url);
                             updateDialog.setContent(msg);
							updateDialog.setCancelable(true);
							updateDialog.setFalseButton("取消",new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									updateDialog.dismiss();
								}
							}).setTrueButton("确定", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Builds and shows the progress dialog and starts the
									// download, then closes the prompt.
									startDownload();
									updateDialog.dismiss();
								}
							});

						}
						updateDialog.show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (status == 1) {
					ToastUtils.showMessage(SetActivity.this, "APP当前是最新版本");
				}
				break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.set_changepassword:
				startActivity(new Intent(context, ChangePasswordActivity.class));
				break;
			case R.id.set_relate:
				startActivity(new Intent(context, RelateListActivity.class));
				break;
			case R.id.set_clearcache:
				AlertDialog builder = new AlertDialog.Builder(this)
						.setMessage("确定要清除缓存吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
														int arg1) {
										// Glide's clearDiskCache has to run off the main thread,
										// so it runs on a new thread while the loading view is
										// shown; cacheHandler finishes the work on the UI thread.
										showLoading();
										new Thread(new Runnable() {
											@Override
											public void run() {
												Glide.get(context).clearDiskCache();
												cacheHandler
														.sendEmptyMessage(1);
											}
										}).start();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
														int arg1) {

									}
								}).show();
				// Runs after show(), so it is applied to a dialog that is already on screen.
				centerDialog(builder);
				break;
			case R.id.set_aboutus:
				startActivity(new Intent(context, BaseWebActivity.class));
				break;
			case R.id.set_update:

				checkVersion();
				break;
			case R.id.set_newstip:
				// Both branches keep four things in step: the image, the field, the push service
				// (stopPush or resumePush) and the saved flag.
				if (pushEnabled) {
					newsTipSwitch.setImageResource(R.drawable.switch_off);
					pushEnabled = false;
					JPushInterface.stopPush(context);
					getUserManager().saveIsOpen(false);
					showToast("推送提醒已关闭");
				} else {
					newsTipSwitch.setImageResource(R.drawable.switch_on);
					pushEnabled = true;
					JPushInterface.resumePush(context);
					getUserManager().saveIsOpen(true);
					showToast("推送提醒已开启");
				}
				break;
			case R.id.set_logout:
				AlertDialog builder1 = new AlertDialog.Builder(this)
						.setMessage("确定要退出登录吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
														int arg1) {
										showLoading();
										new Thread(new Runnable() {

											@Override
											public void run() {
												// Clears the saved credentials before the login
												// screen is opened.
												getUserManager().saveCredentials(
														null,null);

												Intent intent = new Intent(
														context,
														LoginActivity.class);
												// NEW_TASK together with CLEAR_TASK removes the
												// current task, so pressing back from login does not
												// return to this screen.
												intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
												startActivity(intent);
											}
										}).start();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
														int arg1) {

									}
								}).show();
				centerDialog(builder1);
				break;
            case R.id.user_agreement:  //用户协议
				Intent it=new Intent(this, PrivacyWebActivity.class);
				it.putExtra("title","用户协议");
			    startActivity(it);
                break;
			case R.id.Privacy_policy://隐私政策
				Intent its=new Intent(this, PrivacyWebActivity.class);
				its.putExtra("title","隐私政策");
				startActivity(its);
				break;
			case R.id.accountSecurity:
				startActivity(new Intent(this,AccountSecurityActivity.class));
				break;
			case R.id.helpCenLayout:
				startActivity(new Intent(context,HelpCenterActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * 检测版本更新
	 *
	 */
	public void checkVersion() {
		// versionCode is read from the installed package and sent with version_type "1". The reply
		// comes back through onRequestResult under id 1124.
		int versionCode;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(),
					0).versionCode;
			Map<String, Object> params = new HashMap<>();
			// 数据请求
			params.put("version_type", "1");
			params.put("version_code", versionCode);
			requestWithProgress(1124, ApiUrls.VERSION_CHECK_URL, params);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开启下载服务
	 */
	public void startDownload() {
		// The progress dialog is built in code. Because it cannot be cancelled, only its cancel
		// button or a finished or failed download closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle("正在下载，请稍后...");
		LinearLayout l = new LinearLayout(context);
		l.setPadding(50, 50, 50, 50);
		l.setOrientation(LinearLayout.VERTICAL);
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// A maximum of 100 lets onProgress pass its percent straight to the bar.
		progressBar.setMax(100);
		progressText = new TextView(context);

		l.addView(progressBar);
		l.addView(progressText);
		builder.setView(l);
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// The call can still be null if the download has not begun, so it is only
						// cancelled when it exists.
						if(downloader.getCall() != null){
							downloader.getCall().cancel();
						}
					}
				});

		// downloadDialog must be assigned before downloader.startDownload, because the listener
		// dismisses it when the download finishes or fails.
		downloadDialog = builder.show();
		centerDialog(downloadDialog);

		downloader.startDownload();

	}

	@Override
	public boolean needsAuth(String methodName) {
		return false;
	}

}
