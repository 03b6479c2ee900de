/*
 * Sends the text in the fragment's message field through KakaoLink. When KakaoLink reports itself
 * unavailable, it instead shows a dialog with the kakao_error text, and KakaoDialogListener
 * handles the confirm answer.
 */
package com.teltetec.topmediaplayer.explorer;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.dialog.InputDialog;
import com.teltetec.topmediaplayer.kakao.KakaoLink;

class KakaoSendClickListener implements View.OnClickListener {
	final OptionFragment fragment;

	KakaoSendClickListener(final OptionFragment parent){
		fragment = parent;
	}

	@Override
	public void onClick(View v) {
		KakaoLink kakaoLink = KakaoLink.getInstance(fragment.getActivity());
		if (kakaoLink.isKakaoLinkAvailable() == false) {
			// *카카오톡을 설치해야 카카오링크를 사용할 수 있습니다.
			final InputDialog dialog = new InputDialog(fragment.getActivity());
			dialog.setupDialog(false, fragment.getActivity().getResources()
					.getString(R.string.kakao_error));
			// The callback keeps this instance so it can reach the fragment and its activity.
			dialog.setCallback(new KakaoDialogListener(this));
			dialog.show();
		} else {
			try {
				// The arguments are the Play Store URL, the current message text, this package's
				// name and installed versionName, the app_name string, and "UTF-8". Looking up
				// versionName is what can raise NameNotFoundException, and getString can raise
				// Resources.NotFoundException.
				kakaoLink.sendLink(fragment.getActivity(),
						PlayerApplication.playStoreUrl,
						fragment.kakaoEdit.getText().toString(), fragment
								.getActivity().getPackageName(), fragment
								.getActivity().getPackageManager()
								.getPackageInfo(
										fragment.getActivity().getPackageName(),
										0).versionName, fragment.getActivity()
								.getResources().getString(R.string.app_name),
						"UTF-8");
			} catch (PackageManager.NameNotFoundException e) {
				// Both failures end the same way: the stack trace is printed, a short kakao_error1
				// toast is shown, and nothing is sent.
				e.printStackTrace();
				Toast.makeText(
						fragment.getActivity(),
						fragment.getActivity().getResources()
								.getString(R.string.kakao_error1),
						Toast.LENGTH_SHORT).show();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
				Toast.makeText(
						fragment.getActivity(),
						fragment.getActivity().getResources()
								.getString(R.string.kakao_error1),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
