package com.teltetec.topmediaplayer.activity;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.util.Logger;

class ControllerAdListener extends AdListener {
	final ControllerActivity activity;

	// 생성자로 데이터를 넘겨 받는다..
	ControllerAdListener(ControllerActivity activity) {
		this.activity = activity;
	}

	// 광고를 수신했을때..
	// 로딩 로그를 감춘다..
	@Override
	public void onAdLoaded() {
		Logger.log("adLog", "MusicDBFragment : ad - onReceiveAd");
		activity.loadingText.setVisibility(View.GONE);
		super.onAdLoaded();
	}

	// 광고 수신에 실패했을 때...
	@Override
	public void onAdFailedToLoad(int error) {
		// Each failed load asks controllerAdView to load again with this activity's adRequest.
		Logger.log("adLog", "ad - onAdFailedToLoad : " + error);
		PlayerApplication.controllerAdView.loadAd(activity.adRequest);
		super.onAdFailedToLoad(error);
	}
}
