/*
 * Appends timestamped log lines to files under a Logs folder. initLogDir must be called first to
 * fix that folder; until then info, warn and error only print a warning to Logcat and drop the
 * message. Each of these calls goes through writeLog, which opens a file in append mode, writes
 * one line and closes it.
 */
package com.caldenex.base.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 输出日志到文件
 */
public class FileLogger {
    /**
     * The same second-resolution pattern is used both for file names and for line timestamps.
     */
    private static SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
    private static String logTag = "LogToFile";
    private static String logDir;

    /**
     * 初始化路径
     *
     * @param context
     */
    public static void initLogDir(Context context) {
        // With external storage available, the folder is the app's external files directory plus
        // "/Logs".
        logDir = resolveLogDir(context) + "/Logs";
    }

    /**
     * 获取日志放置的路径
     *
     * @param context
     * @return
     */
    private static String resolveLogDir(Context context) {
        // External app storage is used when it is mounted or built in; otherwise internal files
        // are used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            return context.getExternalFilesDir(null).getPath();
        } else {
            return context.getFilesDir().getPath();
        }
    }

    /**
     * info级别日志
     *
     * @param tag
     * @param msg
     */
    public static void info(String tag, String msg) {
        writeLog('i', tag, msg);
    }

    /**
     * warn级别日志
     *
     * @param tag
     * @param msg
     */
    public static void warn(String tag, String msg) {
        writeLog('w', tag, msg);
    }

    /**
     * error级别日志
     *
     * @param tag
     * @param msg
     */
    public static void error(String tag, String msg) {
        writeLog('e', tag, msg);
    }

    /**
     * 输出日志通用方法
     *
     * @param priority
     * @param tag
     * @param msg
     */
    private static void writeLog(char priority, String tag, String msg) {
        if (logDir == null) {
            Log.e(logTag, "logPath == null ，未初始化LogToFile");
            return;
        }
        // The file name carries the current second, so calls in different seconds write to
        // different files and calls within one second append to the same file.
        String fullPath = logDir + "/log_" + fileNameFormat.format(new Date()) +".log";
        String dateString = fileNameFormat.format(new Date());
        // Line format: timestamp, priority letter i, w or e, tag and message, separated by spaces.
        String logString = dateString + " " + priority + " " + tag + " " + msg + "\n";
        File fileDir = new File(logDir);
        if (!fileDir.exists()) {
            // Creates the folder on first use; if creation fails, opening the file below throws
            // FileNotFoundException, which is only printed.
            fileDir.mkdirs();
        }

        FileOutputStream fileOutputStream;
        BufferedWriter bufferedWriter = null;
        try {
            // true opens in append mode, so earlier lines in the same file are kept.
            fileOutputStream = new FileOutputStream(fullPath, true);
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
            bufferedWriter.write(logString);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            // Closing the buffered writer flushes the line and closes the underlying stream.
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
