/*
 * Mirrors a checkbox into the "color_act" preference through the color screen's shared editor,
 * committing on each toggle so the stored value follows the box.
 */
package com.teltetec.topmediaplayer.activity;

import android.widget.CompoundButton;

class ColorActCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final ColorActivity activity;

	// 생성자로 데이터를 받아온다..
	ColorActCheckListener(ColorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) { // 체크된 경우.. true
			activity.prefsEditor.putBoolean("color_act", true);
		} else {
			activity.prefsEditor.putBoolean("color_act", false);
		}
		// 설정값을 변경한다..
		activity.prefsEditor.commit();
	}

}
