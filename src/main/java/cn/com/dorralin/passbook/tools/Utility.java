/*
 * Static helpers: a short toast and the current time as text.
 */
package cn.com.dorralin.passbook.tools;

import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utility {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The current time in the given pattern, e.g. "yyyy-M" gives "2015-3".
	 */
	public static String getDateTime(String pattern) {
		// A new formatter per call, in the default locale, so named fields follow the device
		// language.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}
}
