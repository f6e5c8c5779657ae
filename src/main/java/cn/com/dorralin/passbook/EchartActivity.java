/*
 * Fetches 30 days of chart data for the item given by the extras "kid" and "auth", with a loading,
 * success or error HUD at each step. When the response status is 1, it loads a local HTML page
 * into a JavaScript-enabled WebView. It also exposes the raw response to that page through the
 * bridge object "js2java", whose getData returns the JSON text.
 */
package cn.com.dorralin.passbook;

import android.app.ActionBar;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import info.qualetro.simplehud.SimpleHUD;

import org.json.JSONException;
import org.json.JSONObject;

public class EchartActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_echart);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		if (getIntent() == null) {
			finish();
		}

		webView = (WebView) findViewById(R.id.webView);
		WebSettings setting = webView.getSettings();
		// The chart page's script, and its calls into the bridge, need JavaScript enabled.
		setting.setJavaScriptEnabled(true);
		mContext = this;

		// Defaults to 0 when the extra is missing. The parameters are appended with "&", so the
		// base URL resource must already contain a query string. For example, kid 5 adds "&kid=5".
		int kid = getIntent().getIntExtra("kid", 0);
		String auth = getIntent().getStringExtra("auth");
		String url = String.format("%s&a=chart&day=30&kid=%d&auth=%s",
				getString(R.string.url), kid, auth);
		downloadData(url);

	}

	private void downloadData(String url) {
		SimpleHUD.showLoadingMessage(mContext, getString(R.string.msg_loading),
				false);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				SimpleHUD.showErrorMessage(mContext, msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				SimpleHUD.showSuccessMessage(mContext, "加载成功");
				String json = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(json);
					// Replaces the generic success HUD with the server's own "msg" text, so that
					// message is shown even when the status is not 1.
					SimpleHUD.showSuccessMessage(mContext,
							jsonObject.getString("msg"));
					int status = jsonObject.getInt("status");
					// Only status 1 loads the chart. Any other status leaves the WebView empty.
					if (status == 1) {
						webView.loadUrl("file:///android_asset/echart.html");
						webView.addJavascriptInterface(
								new InJavaScriptLocalObj(json), "js2java");
					}
				} catch (JSONException e) {
					SimpleHUD.showErrorMessage(mContext,
							getString(R.string.msg_parse_fail));
					e.printStackTrace();
				}
			}
		});
	}

	public class InJavaScriptLocalObj {
		private String json;

		public InJavaScriptLocalObj(String data) {
			System.out.println(data);
			json = data;
		}

		@JavascriptInterface
		public String getData() {
			return json;
		}
	}
}
