package cn.com.dorralin.passbook;

import android.app.Activity;
import android.content.Context;

/**
 * Base of every screen. Each screen sets mContext to itself in onCreate.
 */
public class BaseActivity extends Activity {
	protected Context mContext;
}
