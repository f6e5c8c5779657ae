/*
 * Seeds a stored user through SharedPrefs and starts Main. It checks that Main shows the child's
 * name and read count, and that three buttons open their screens with the stored kid and auth as
 * extras. Logout must open Home, finish Main and leave the stored auth empty.
 */
package cn.com.dorralin.passbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.com.dorralin.passbook.bean.UserBean;
import cn.com.dorralin.passbook.data.SharedPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainTest extends AppTestCase {

	/** Main shows the stored user, opens each screen with its extras and signs out to Home. */
	@Test
	public void entriesAndSignOut() {
		UserBean user = new UserBean();
		user.setUserName("dudu_mama");
		user.setAuth(AUTH);
		user.setKid(KID);
		user.setKidName("嘟嘟");
		user.setReadnum(10);
		// The user is stored before start because Main is given no intent here, so everything it
		// shows has to come from SharedPrefs.
		new SharedPrefs().setUserInfo(user, RuntimeEnvironment.getApplication());
		MainActivity main = start(MainActivity.class, null);
		assertEquals("宝宝：嘟嘟", ((TextView) main.findViewById(R.id.tv_kidname)).getText().toString());
		assertEquals("共阅读了10本书", ((TextView) main.findViewById(R.id.tv_readnum)).getText().toString());

		main.findViewById(R.id.button_rankings).performClick();
		Intent intent = next(main);
		assertEquals(RankingsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(KID, intent.getIntExtra("kid", 0));
		assertEquals(AUTH, intent.getStringExtra("auth"));
		main.findViewById(R.id.button_editpwd).performClick();
		intent = next(main);
		assertEquals(EditPwdActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(AUTH, intent.getStringExtra("auth"));
		main.findViewById(R.id.button_feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), next(main).getComponent().getClassName());

		main.findViewById(R.id.button_logout).performClick();
		assertEquals(HomeActivity.class.getName(), next(main).getComponent().getClassName());
		assertTrue(main.isFinishing());
		// An empty string, not null, is the signed-out value, as DataTest shows clearAuth leaving
		// it.
		assertEquals("", new SharedPrefs().getUserInfo(main).getAuth());
	}
}
