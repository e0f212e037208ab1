/*
 * Records uncaught exceptions in a log file, then hands them to whatever default handler was in
 * place when this instance was built. uncaughtException calls handleException, which appends a
 * dated stack trace through saveErrorLog and then returns false. Because of that, the captured
 * default handler, when not null, still runs after every logged crash. Writing happens only while
 * external storage is mounted. A crash that occurs while the log is being written is caught and
 * printed rather than thrown.
 */
package com.wu.simon.zhongke;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class AppException implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private MyApplication mApplication;

	private AppException(MyApplication context) {
		// Captures the default handler that exists at construction time; uncaughtException
		// forwards every exception to this one.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		mApplication = context;
	}

	public static AppException getAppExceptionHandler(MyApplication application) {
		return new AppException(application);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false for every input, so the saved handler always receives the
		// exception when it is not null.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	public void saveErrorLog(Throwable excp) {
		String errorlog = "errorlog.txt";
		String savePath = "";
		String logFilePath = "";
		FileWriter fw = null;
		PrintWriter pw = null;
		try {
			String state = Environment.getExternalStorageState();
			// Only mounted external storage yields a path; otherwise logFilePath stays empty and
			// the check below skips all writing.
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				// 获取缓存目录下的 Log 文件夹路径
				savePath = StorageUtils.getCacheDirectory(mApplication)
						+ "/Log/";
				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				logFilePath = savePath + errorlog;
			}

			if (!TextUtils.isEmpty(logFilePath)) {
				File logFile = new File(logFilePath);
				if (!logFile.exists()) {
					logFile.createNewFile();
				}
				// The true flag opens the file in append mode, so each crash adds a new dated
				// block below the earlier ones instead of replacing them.
				fw = new FileWriter(logFile, true);

				pw = new PrintWriter(fw);
				pw.println("--------------------" + (new Date().toString())
						+ "---------------------");
				excp.printStackTrace(pw);
				pw.close();
				fw.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (pw != null) {
				pw.close();
			}
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {

				}
			}
		}
	}

	private boolean handleException(Throwable ex) {
		if (ex == null)
			return false;
		saveErrorLog(ex);
		return false;
	}

	// 获取APP崩溃异常报告
	private String getCrashReport(Throwable ex) {
		// Builds a text report: a line with the Android release and device model, a line with the
		// message, then one line for each stack frame.
		StringBuffer exceptionStr = new StringBuffer();
		exceptionStr.append("Android: " + Build.VERSION.RELEASE + "("
				+ Build.MODEL + ")\n");
		exceptionStr.append("Exception: " + ex.getMessage() + "\n");
		StackTraceElement[] elements = ex.getStackTrace();
		for (int i = 0; i < elements.length; i++) {
			exceptionStr.append(elements[i].toString() + "\n");
		}
		return exceptionStr.toString();
	}

}
