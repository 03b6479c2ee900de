package com.teltetec.topmediaplayer.util;

import android.util.Log;

/**
 * Debug log shared by the whole app.
 */
public class Logger
{
	public static void log(String tag, String msg)
	{
		Log.d(tag, msg);
	}
}
