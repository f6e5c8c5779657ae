// Stand-in for the JPush push service's SDK, which is not served: it keeps the alias it is given
// and answers the callback at once. No push message is ever received.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static boolean initialized;
	private static String alias;

	public static void init(Context context) {
		initialized = true;
	}

	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		alias = newAlias;
		callback.gotResult(initialized ? 0 : 1, alias, null);
	}
}
