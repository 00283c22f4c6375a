/*
 * Working replacement for dhroid's IDialog, written from this app's use (bound to DialogImpl in the
 * Ioc container): toasts and a simple confirm dialog.
 */
package net.duohuo.dhroid.dialog;

import android.app.Dialog;
import android.content.Context;

public interface IDialog {

	interface DialogCallBack {
		/** which: DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE */
		void onClick(int which);
	}

	void showToastShort(Context context, String msg);

	void showToastLong(Context context, String msg);

	Dialog showDialog(Context context, String title, String msg, DialogCallBack callBack);
}
