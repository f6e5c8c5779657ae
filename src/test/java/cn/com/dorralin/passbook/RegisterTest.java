/*
 * Exercises registration end to end. Home starts the form for a result, the filled form finishes
 * with RESULT_OK, and that result leads through Splash to Main. A second test walks the form's
 * checks one field at a time, and a third shows a name that the server refuses.
 */
package cn.com.dorralin.passbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.com.dorralin.passbook.config.Global;
import cn.com.dorralin.passbook.data.SharedPrefs;

import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestCase {
	/**
	 * Inputs in form order; an index into this array is also the index used by fill and by the
	 * failing table below.
	 */
	private static final int[] FIELDS = { R.id.edit_username, R.id.edit_password,
			R.id.edit_repassword, R.id.edit_babyname, R.id.edit_birthday };

	/**
	 * Sets only the first values.length fields and leaves the rest as they were, which is why
	 * callers first blank all five when they need empty ones.
	 */
	private static void fill(Activity register, String... values) {
		for (int i = 0; i < values.length; i++) {
			((EditText) register.findViewById(FIELDS[i])).setText(values[i]);
		}
	}

	/** Home opens the form; registering returns RESULT_OK and the app goes on to Main with the child stored. */
	@Test
	public void registerLandsOnMain() {
		HomeActivity home = start(HomeActivity.class, null);
		home.findViewById(R.id.button_register).performClick();
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Global.REQUEST_CODE, request.requestCode);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, request.intent)
				.setup().get();

		// A random suffix keeps the name unused on every run, since a taken name is refused. The
		// birthday is left out here and picked through the dialog instead.
		fill(register, "u" + UUID.randomUUID().toString().substring(0, 8), "secret1", "secret1", "小花");
		EditText birthday = (EditText) register.findViewById(R.id.edit_birthday);
		// A touch down on the birthday field opens the date dialog; pressing OK without turning
		// the wheels writes the date checked next.
		birthday.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals("2015-3-29", birthday.getText().toString());
		register.findViewById(R.id.button_register).performClick();
		await(register::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

		// Robolectric does not pass a finished activity's result back on its own, so the form's
		// RESULT_OK is handed to Home here; Home answers by starting Splash.
		shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
		Intent splashIntent = next(home);
		assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
		SplashActivity splash = start(SplashActivity.class, splashIntent);
		await(splash::isFinishing);
		assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
		assertEquals("小花", new SharedPrefs().getUserInfo(home).getKidName());
	}

	/** The checks run in form order: only the first failing field gets an error. */
	@Test
	public void checksRunInFormOrder() {
		RegisterActivity register = start(RegisterActivity.class, null);
		String[][] steps = { {}, { "mama" }, { "mama", "12345" }, { "mama", "123456", "123465" },
				{ "mama", "123456", "123456" }, { "mama", "123456", "123456", "小花" } };
		// The one field expected to carry an error at each step. For example, step 2 has the
		// 5-character password 12345, so field 1 fails, and step 3 has a mismatched repeat, so
		// field 2 fails.
		int[] failing = { 0, 1, 1, 2, 3, 4 };
		for (int step = 0; step < steps.length; step++) {
			fill(register, "", "", "", "", "");
			fill(register, steps[step]);
			register.findViewById(R.id.button_register).performClick();
			for (int i = 0; i < FIELDS.length; i++) {
				CharSequence error = ((EditText) register.findViewById(FIELDS[i])).getError();
				if (i == failing[step]) {
					assertTrue("field " + i + " at step " + step, error != null);
				} else {
					assertNull("field " + i + " at step " + step, error);
				}
			}
		}
	}

	/** A name the server refuses shows its msg and keeps the form open. */
	@Test
	public void takenNameShowsServerMsg() {
		RegisterActivity register = start(RegisterActivity.class, null);
		fill(register, "dudu_mama", "123456", "123456", "嘟嘟", "2021-5-12");
		register.findViewById(R.id.button_register).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名已被注册", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
	}
}
