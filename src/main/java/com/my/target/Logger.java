/*
 * Writes debug messages to the Android log under one tag.
 */
package com.my.target;

import android.util.Log;

public final class Logger
{
	private static final String TAG = "AdLibrary";

	private Logger()
	{
	}

	public static void log(String message)
	{
		Log.d(TAG, message);
	}
}
