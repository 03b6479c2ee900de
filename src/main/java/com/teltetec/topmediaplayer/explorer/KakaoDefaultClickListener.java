/*
 * Resets the message field to PlayerApplication.kakaoMessage, the same default initViews uses when
 * no "kakao_msg" value is stored.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

import com.teltetec.topmediaplayer.PlayerApplication;

class KakaoDefaultClickListener implements View.OnClickListener {

	final OptionFragment fragment;
	KakaoDefaultClickListener(final OptionFragment parent){
		fragment = parent;
	}
	@Override
	public void onClick(View v) {
		fragment.kakaoEdit.setText(PlayerApplication.kakaoMessage);
	}

}
