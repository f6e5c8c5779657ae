/*
 * Drives the feedback screen twice: an empty submit must show the error HUD and leave the screen
 * open, and a filled submit must show the loading HUD, then finish the screen with a success
 * toast.
 */
package cn.com.dorralin.passbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTestCase {

	/** Empty feedback shows the error HUD; a sent one shows the loading HUD, then closes. */
	@Test
	public void sendsFeedback() {
		FeedbackActivity activity = start(FeedbackActivity.class, null);
		activity.findViewById(R.id.button_submit_feedback).performClick();
		assertEquals("反馈内容不能为空", hudText());
		assertFalse(activity.isFinishing());

		((EditText) activity.findViewById(R.id.et_content)).setText("希望增加更多绘本");
		activity.findViewById(R.id.button_submit_feedback).performClick();
		assertEquals("正在提交数据...", hudText());
		await(activity::isFinishing);
		assertEquals("信息反馈成功！", ShadowToast.getTextOfLatestToast());
	}
}
