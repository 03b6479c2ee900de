package com.teltetec.topmediaplayer.kakao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

public class KakaoLink {
	private Context context;
	private String baseUrl;

	private static KakaoLink instance = null;

	private static String apiVersion = "2.0";
	private static String scheme = "kakaolink://sendurl";
	private static Charset charset = Charset.forName("UTF-8");
	private static String charsetName = charset.name();

	private KakaoLink(Context context) {
		this.context = context;
		this.baseUrl = buildBaseUrl();
	}

	public static KakaoLink getInstance(Context context) {
		return instance != null ? instance : new KakaoLink(context);
	}


	private void launchView(Activity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse(url));
		activity.startActivity(intent);
	}

	/**
	 * Each call appends to baseUrl, so the finished URL ends with "&". For example, a url of "a b"
	 * adds "url=a+b&", because URLEncoder turns a space into "+". If encoding fails, that
	 * parameter is left out.
	 */
	private void appendParam(String param, String value)  {
		try {
			String encodedValue = URLEncoder.encode(value, charsetName);
			this.baseUrl += param +"=" + encodedValue +"&";
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        }
	}
	
	private boolean isBlank(String str) {
		return (str == null || str.trim().length() == 0);
	}

	private String buildBaseUrl() {
		return scheme +"?";
	}
	
	public void sendLink(Activity activity, String url, String msg, String appId, String appVer, String appName, String encoding) {
		
		// A null, empty or whitespace-only value in any argument throws before anything is built.
		if(isBlank(url) || isBlank(msg) || isBlank(appId) || isBlank(appVer) || isBlank(appName) || isBlank(encoding)) {
			throw new IllegalArgumentException();
		}
		
		try {
			// msg is passed through its bytes only when the named encoding is UTF-8; any other
			// charset leaves it unchanged. An unknown encoding name makes Charset.forName throw an
			// unchecked exception, which this catch does not handle.
			if(charset.equals(Charset.forName(encoding))) {
				msg = new String(msg.getBytes(encoding), charsetName);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
        }
		
		// baseUrl accumulates across appendParam calls, so it must be reset here; otherwise a
		// second send would also carry the first send's parameters.
		baseUrl = buildBaseUrl();
		appendParam("url", url);
		appendParam("msg", msg);
		appendParam("apiver", apiVersion);
		appendParam("appid", appId);
		appendParam("appver", appVer);
		appendParam("appname", appName);
		appendParam("type", "link");
		launchView(activity, baseUrl );
		
	}
	public boolean isKakaoLinkAvailable() {
		Uri uri = Uri.parse(scheme);
		Intent intent = new Intent(Intent.ACTION_SEND, uri);
		List list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		// The link counts as available when at least one activity matches; a null list counts as
		// unavailable.
		return (list != null && list.size() > 0);
	}

}
