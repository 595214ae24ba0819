/*
 * Process-wide handler for uncaught exceptions that writes a crash report, shows a short toast and
 * then kills the process. init must run once, early, to install the singleton as the default
 * handler and keep the application context that saveCrashLog and the toast need. On a crash,
 * uncaughtException writes a timestamped .trace file under a crash folder on external storage. It
 * then starts a Looper thread for the toast, waits two seconds so the toast can appear, and ends
 * the process.
 */
package com.caldenex.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{

	private static final String crashDir = Environment.getExternalStorageDirectory().getPath() +
			File.separator + "crash";

	/**
	 * Eager singleton, created at class load.
	 */
	private static CrashHandler instance = new CrashHandler();
	private Context context;
	
	/**
	 * The handler that was installed before init replaced it.
	 */
	private static Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler()
	{
	}

	public static CrashHandler getInstance()
	{
		return instance;
	}

	public void init(Context context)
	{
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		// The application context avoids holding an activity in this process-wide instance.
		this.context = context.getApplicationContext();
	}

	@Override
	public void uncaughtException(Thread t, Throwable e)
	{
		try
		{
			// IOException and NameNotFoundException are caught here so the toast and exit still
			// happen.
			saveCrashLog(e);
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		catch (PackageManager.NameNotFoundException e1)
		{
			e1.printStackTrace();
		}
		e.printStackTrace();
		showCrashToast();
		waitBeforeExit();
		// The process is killed right after the wait, so no further handler runs.
		android.os.Process.killProcess(android.os.Process.myPid()); 
	}
	
	private void waitBeforeExit()
	{
		try
		{
			// Gives the toast thread about 2000 ms to show before the process ends.
			Thread.sleep(2000);
		}
		catch (InterruptedException e)
		{
			Log.e("CrashHandler", "error : " + e);
		}
	}
	
	private void showCrashToast()
	{
		new Thread()
		{
			public void run()
			{
				// The crashing thread may lack a usable Looper, so a fresh thread prepares one;
				// Toast needs a Looper to show.
				Looper.prepare();
				Toast.makeText(context.getApplicationContext(), "未知错误", Toast.LENGTH_SHORT).show();
				Looper.loop();
			}
		}.start();
	}

	private void saveCrashLog(Throwable e) throws PackageManager.NameNotFoundException, IOException
	{
		String sdCardState = Environment.getExternalStorageState();
		// Without mounted external storage the method returns without writing anything.
		if(!sdCardState.equals(Environment.MEDIA_MOUNTED))
			return;
		
		File crashFileFolder = new File(crashDir);
		if (!crashFileFolder.exists())
		{
			crashFileFolder.mkdirs();
		}

		long time = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		String sDate = format.format(new Date(time));

		// One file per second of crash time, named "crash" plus the timestamp and ".trace";
		// FileWriter without append overwrites a file with the same name.
		File file = new File(crashDir + File.separator + "crash" + sDate + ".trace");
		PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));

		FileLogger.error("错误日志文件路径",file.getAbsolutePath() + "");

		pw.println(sDate);

		PackageManager pm = context.getPackageManager();
		// Throws NameNotFoundException if the package lookup fails, which uncaughtException
		// catches.
		PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
		pw.println("App Version:" + info.versionName + "_" + info.versionCode);
		pw.println("OS version:" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
		pw.println("Vendor:" + Build.MANUFACTURER);
		pw.println("Model:" + Build.MODEL);
		pw.println("CPU ABI:" + Build.CPU_ABI);

		// The stack trace follows the header lines: time, app version, OS, vendor, model and ABI.
		e.printStackTrace(pw);

		pw.close();
	}

}
