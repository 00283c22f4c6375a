/*
 * A Dialog that reports its own showing and dismissing to an optional listener. It passes back the
 * flag given at construction, so one listener can tell several dialogs apart.
 */
package com.jalbemex.frm.game;

import android.app.Dialog;
import android.content.Context;

/**
 * 吃豆子弹窗
 */
public class EatDialog extends Dialog {

	private EatDialogDismissListener mDialogDismissListener;
	private int mFlag;

	/**
	 * Leaves the listener null and the flag 0, so show and dismiss make no callbacks.
	 */
	public EatDialog(Context context) {
		super(context);
	}

	public EatDialog(Context context,
			EatDialogDismissListener lintener, int flag) {
		super(context);
		mDialogDismissListener = lintener;
		mFlag = flag;
	}

	public EatDialog(Context context, int theme,
			EatDialogDismissListener lintener, int flag) {
		super(context, theme);
		mDialogDismissListener = lintener;
		mFlag = flag;
	}

	@Override
	public void dismiss() {
		// The listener hears of the dismissal before the base dismiss runs, while the dialog is
		// still on screen.
		if (mDialogDismissListener != null) {
			mDialogDismissListener.onEatDialogDismiss(mFlag);
		}
		super.dismiss();
	}

	@Override
	public void show() {

		if (mDialogDismissListener != null) {
			mDialogDismissListener.onEatDialogShow(mFlag);
		}
		super.show();

	}

	/**
	 * 弹窗显示和消失时的回调。
	 */
	public interface EatDialogDismissListener {
		public void onEatDialogDismiss(int flag);

		public void onEatDialogShow(int flag);
	}
}
