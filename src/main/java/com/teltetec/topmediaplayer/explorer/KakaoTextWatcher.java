/*
 * Persists the message to the option fragment's preferences after each edit; the other two
 * callbacks do nothing.
 */
package com.teltetec.topmediaplayer.explorer;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Saves the edited KakaoTalk message under "kakao_msg", which initViews reads back.
 */
class KakaoTextWatcher implements TextWatcher {

	final OptionFragment fragment;
	KakaoTextWatcher(final OptionFragment parent){
		fragment = parent;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		// This runs after every change, so each keystroke rewrites the whole message, and commit
		// writes synchronously on the UI thread.
		fragment.prefsEditor.putString("kakao_msg", s.toString());
		fragment.prefsEditor.commit();
	}

}
