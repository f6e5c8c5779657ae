/*
 * Holds app-wide constants for sign-in keys, request codes and photo sources. It also holds
 * non-final static fields for version checking and download settings, which any class can read or
 * reassign.
 */
package cn.com.dorralin.passbook.config;

/**
 * 
 * @ClassName: Global
 * @Description: 全局变量
 * 
 */
public class Global {

	// 授权Key
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String APP_KEY_QQ = "YOUR_QQ_APP_ID";
	public static final String REDIRECT_URL = "http://passbook.example";
	public static final String SCOPE = "all";
	//请求码
	public static final int REQUEST_CODE = 1100;
	public static final int USER_LOGIN = 110;

	/**
	 * The three photo codes have different values, so each source can be told apart when a code is
	 * compared.
	 */
	public static final int PHOTO_FROM_CAMERA = 101;
	public static final int PHOTO_FROM_SDCARD = 102;
	public static final int PHOTO_FROM_CROP = 103;

	/**
	 * These are not final, so they are shared mutable state; both start at 0.1f, and they stay
	 * equal until some code assigns one of them.
	 */
	public static float localVersion = 0.1f;
	public static float serverVersion = 0.1f;
	public static String downloadDir = "Download";
	public static String downloadUrl = "";
	public static String info = "发现新版本,建议立即更新使用.";
	public static String client = "android";
}
