/*
 * Handles the answer to the dialog that KakaoSendClickListener shows when KakaoLink is
 * unavailable. Confirming opens PlayerApplication.kakaoTalkMarketUrl with an ACTION_VIEW intent;
 * cancelling does nothing.
 */
package com.teltetec.topmediaplayer.explorer;

import android.content.Intent;
import android.net.Uri;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.dialog.ResultCallback;

class KakaoDialogListener implements ResultCallback {
	final KakaoSendClickListener clickListener;
	KakaoDialogListener(final KakaoSendClickListener cl){
		clickListener = cl;
	}
	@Override
	public void onConfirm() {
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(PlayerApplication.kakaoTalkMarketUrl));
		clickListener.fragment.startActivity(intent);
		// The hosting activity is finished only after the view intent has been started.
		clickListener.fragment.getActivity().finish();
	}

	@Override
	public void onCancel() {}
}
