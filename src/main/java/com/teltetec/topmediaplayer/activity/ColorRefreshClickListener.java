/*
 * Opens the color screen's picker dialog whenever the attached view is clicked.
 */
package com.teltetec.topmediaplayer.activity;

import android.view.View;

class ColorRefreshClickListener implements View.OnClickListener {
	final ColorActivity activity;

	// 생성자로 데이터를 넘겨 받는다..
	ColorRefreshClickListener (ColorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showColorPicker();
	}
}
