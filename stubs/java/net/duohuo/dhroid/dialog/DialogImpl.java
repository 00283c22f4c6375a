/*
 * Working replacement for dhroid's DialogImpl, written from this app's use: Android toasts and an
 * AlertDialog with OK/cancel that reports the pressed button to the callback.
 */
package net.duohuo.dhroid.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class DialogImpl implements IDialog {

	@Override
	public void showToastShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showToastLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public Dialog showDialog(Context context, String title, String msg, final DialogCallBack callBack) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callBack != null) {
					callBack.onClick(which);
				}
			}
		};
		return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", listener).setNegativeButton("取消", listener).show();
	}
}
