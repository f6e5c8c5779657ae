package cn.com.dorralin.passbook;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import cn.com.dorralin.passbook.bean.UserBean;
import cn.com.dorralin.passbook.data.SharedPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestCase {

	/** Starts the launcher activity of the manifest and returns the screen it opens. */
	static String launch() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cn.com.dorralin.passbook");
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity splash = start(launcher, launch);
		await(splash::isFinishing);
		return next(splash).getComponent().getClassName();
	}

	/** With no stored login the app ends on the signed-out screen. */
	@Test
	public void firstStartLandsOnHome() throws Exception {
		assertEquals(HomeActivity.class.getName(), launch());
	}

	/** A stored login that the server accepts opens the main screen and stores the refreshed user. */
	@Test
	public void storedLoginLandsOnMain() throws Exception {
		UserBean stored = new UserBean();
		stored.setAuth("seed-auth-3");
		new SharedPrefs().setUserInfo(stored, RuntimeEnvironment.getApplication());
		assertEquals(MainActivity.class.getName(), launch());
		UserBean user = new SharedPrefs().getUserInfo(RuntimeEnvironment.getApplication());
		assertEquals("tiantian_mama", user.getUserName());
		assertEquals("甜甜", user.getKidName());
		assertEquals(3, user.getKid());
	}
}
