/*
 * Ends the color screen. The confirm button applies the chosen theme app-wide and saves its index
 * under "back_cr". Any other button leaves the settings alone, and both paths return result 1248.
 */
package com.teltetec.topmediaplayer.activity;

import android.content.Intent;
import android.view.View;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;

class ColorConfirmClickListener implements View.OnClickListener {
	final ColorActivity activity;

	// 생성자로 데이터를 받아온다..
	ColorConfirmClickListener(ColorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean isChange = false;
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.act_color_ok:
			isChange = true;
			PlayerApplication.backColor = activity.colorTheme;
			activity.prefsEditor.putInt("back_cr", activity.currentColor);
			activity.prefsEditor.commit();
			break;
		default:
			break;
		}

		// "cr_text" tells the caller whether to redraw the background. It is true only for
		// act_color_ok, and 1248 is the result code IntroActivity checks with request 1247.
		intent.putExtra("cr_text", isChange);
		activity.setResult(1248, intent);
		activity.finish();
	}
}
