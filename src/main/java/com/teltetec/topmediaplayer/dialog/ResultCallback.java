/*
 * The two outcomes InputDialog reports: onConfirm after OK, onCancel after cancel.
 */
package com.teltetec.topmediaplayer.dialog;

public interface ResultCallback {
	
	public void onConfirm();
	public void onCancel();
}
