package cn.com.dorralin.passbook;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EditPwdTest extends AppTestCase {

	private static EditPwdActivity submit(String old, String password, String again) {
		EditPwdActivity activity = start(EditPwdActivity.class,
				new Intent().putExtra("auth", "seed-auth-8"));
		((EditText) activity.findViewById(R.id.edit_oldpwd)).setText(old);
		((EditText) activity.findViewById(R.id.edit_password)).setText(password);
		((EditText) activity.findViewById(R.id.edit_passwords)).setText(again);
		activity.findViewById(R.id.button_submit_pwd).performClick();
		return activity;
	}

	/** The button sends the change; the server's success closes the screen with a toast. */
	@Test
	public void changesPassword() {
		EditPwdActivity activity = submit("123456", "abcdef", "abcdef");
		assertEquals("正在提交数据...", hudText());
		await(activity::isFinishing);
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
	}

	/** The three checks in their order, then the server's refusal of a wrong old password. */
	@Test
	public void checksAndRefusal() {
		submit("12345", "abc", "abd");
		assertEquals("旧密码不正确", hudText());
		submit("123456", "abc", "abd");
		assertEquals("密码长度不能少于6位", hudText());
		submit("123456", "abcdef", "abcdeg");
		assertEquals("两次输入的密码不一致", hudText());
		submit("999999", "abcdef", "abcdef");
		await(() -> "密码修改失败".equals(hudText()));
	}
}
