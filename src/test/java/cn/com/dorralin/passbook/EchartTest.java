/*
 * Checks that the chart screen loads its bundled echart.html page and registers a JavaScript
 * bridge named js2java whose getData() returns the server's JSON reply, with status 1 and thirty
 * entries in data.
 */
package cn.com.dorralin.passbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class EchartTest extends AppTestCase {

	/** The chart page is loaded and js2java.getData() hands it the server's 30-day reply. */
	@Test
	public void chartPageGetsThirtyDays() throws Exception {
		EchartActivity act = start(EchartActivity.class, new Intent().putExtra("kid", KID).putExtra("auth", AUTH));
		ShadowWebView web = shadowOf((WebView) act.findViewById(R.id.webView));
		await(() -> web.getJavascriptInterface("js2java") != null);
		assertEquals("file:///android_asset/echart.html", web.getLastLoadedUrl());
		// getData() returns the reply as a string, so it is parsed with org.json before status and
		// the data array are checked.
		JSONObject reply = new JSONObject(((EchartActivity.InJavaScriptLocalObj) web.getJavascriptInterface("js2java")).getData());
		assertEquals(1, reply.getInt("status"));
		assertEquals(30, reply.getJSONArray("data").length());
	}
}
