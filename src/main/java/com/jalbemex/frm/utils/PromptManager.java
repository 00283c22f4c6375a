/*
 * Shows user prompts: short toasts, one shared progress dialog held in a static field, and a
 * no-network alert that can open the wireless settings. showProgressDialog always closes the
 * previous dialog first, and callers end it with closeProgressDialog. Dialogs need a live
 * Activity, so any other Context gets a toast or a log line instead. showToastTest always logs its
 * message but shows it only in debuggable builds.
 */
package com.jalbemex.frm.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.widget.Toast;

/**
 * 提示：Toast、全局共用的一个进度框、无网络提示
 */
public class PromptManager {
	/**
	 * The one progress dialog shared by every caller. It is null when none is open, and each new
	 * one replaces the old.
	 */
	private static ProgressDialog dialog;

	/**
	 * 显示进度框（同时只有一个，新的替换旧的）。对话框要依附 Activity，其他 Context 只记日志。
	 */
	public static void showProgressDialog(Context context) {
		// Closing first keeps at most one dialog open. The old one is dropped even when no new
		// dialog can be shown for a non-Activity context.
		closeProgressDialog();
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			LogTools.warnLog("进度框需要Activity：" + context);
			return;
		}
		dialog = new ProgressDialog(context);
		dialog.setMessage("请稍候...");
		dialog.setCancelable(true);
		dialog.show();
	}

	public static void closeProgressDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (IllegalArgumentException e) {
					// 所属 Activity 已销毁
				}
			}
			// The field is cleared even when the dialog was not showing, so a second close does
			// nothing.
			dialog = null;
		}
	}

	/**
	 * 无网络提示，可去设置网络
	 */
	public static void showNoNetWork(final Context context) {
		if (!(context instanceof Activity)) {
			showToast(context, "当前无网络，请检查网络设置");
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle("网络不可用")
				.setMessage("当前无网络，是否设置网络？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// The context was checked to be an Activity above, so starting the
						// settings screen needs no new-task flag.
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 调试用提示：只在可调试的包里弹出，总是写日志
	 */
	public static void showToastTest(Context context, String msg) {
		LogTools.infoLog(msg);
		// Only a build whose ApplicationInfo carries FLAG_DEBUGGABLE shows the toast. The log line
		// above is written in every build.
		if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
