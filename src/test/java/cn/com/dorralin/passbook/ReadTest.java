package cn.com.dorralin.passbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class ReadTest extends AppTestCase {

	/** Kid 1's analysis shows the server's values; the menu opens the chart with kid and auth. */
	@Test
	public void analysisOpensChart() {
		ReadActivity act = start(ReadActivity.class, new Intent().putExtra("kid", KID).putExtra("auth", AUTH)
				.putExtra("url", api("&a=analysis&kid=1&auth=" + AUTH)));
		await(() -> !text(act, R.id.tv_title).isEmpty());
		assertEquals("全部时间,dudu_mama和嘟嘟一起阅读了10本绘本", text(act, R.id.tv_title));
		assertEquals("他最喜欢看3-6岁的绘本(5)", text(act, R.id.tv_age));
		assertEquals("他最喜欢的绘本题材依次是：情感、习惯、科普类", text(act, R.id.tv_theme));
		shadowOf(act).clickMenuItem(R.id.action_echart);
		Intent i = next(act);
		assertEquals(EchartActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(KID, i.getIntExtra("kid", 0));
		assertEquals(AUTH, i.getStringExtra("auth"));
	}

	/** A failed load shows the HUD and keeps the pull-to-refresh view, so a pull can retry. */
	@Test
	public void failureKeepsPullToRefresh() {
		ReadActivity act = start(ReadActivity.class, new Intent().putExtra("url", "http://127.0.0.1:1/x"));
		await(() -> "网络连接失败".equals(hudText()));
		assertEquals(View.VISIBLE, act.findViewById(R.id.scrollView).getVisibility());
	}
}
