package cn.com.dorralin.passbook;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestCase {

	/** The launcher activity from the manifest, with no stored login, ends on the signed-out screen. */
	@Test
	public void firstStartLandsOnHome() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cn.com.dorralin.passbook");
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity splash = start(launcher, launch);
		await(splash::isFinishing);
		assertEquals(HomeActivity.class.getName(), next(splash).getComponent().getClassName());
	}
}
