/*
 * Sends free-text feedback to the server along with a short description of the device. The form
 * button and the menu's submit action both call doPost. The only local check is that the text is
 * not empty. Success shows a toast and closes the screen; a rejected or failed request shows an
 * error HUD and keeps the text.
 */
package cn.com.dorralin.passbook;

import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.com.dorralin.passbook.data.JsonFormat;
import cn.com.dorralin.passbook.tools.Utility;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import info.qualetro.simplehud.SimpleHUD;

public class FeedbackActivity extends BaseActivity {

	@ViewInject(R.id.et_content)
	private EditText mEditContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		mContext = this;
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		ViewUtils.inject(this);
	}

	@OnClick(R.id.button_submit_feedback)
	public void buttonClick(View v) {
		doPost();
	}

	private void doPost() {
		String content = mEditContent.getText().toString();
		// isEmpty rejects only null or zero-length text, so whitespace alone is still sent.
		if (TextUtils.isEmpty(content)) {
			SimpleHUD.showErrorMessage(mContext, "反馈内容不能为空");
		} else {
			SimpleHUD.showLoadingMessage(mContext, "正在提交数据...", false);
			// The action parameter is appended with "&", so the base URL resource must already
			// contain a query string.
			String urlString = String.format("%s&a=feedback",getString(R.string.url));
			RequestParams params = new RequestParams();
			params.addBodyParameter("content", content);
			// Joins the device model, the numeric SDK level and the release name with commas, for
			// example "model,30,11".
			params.addBodyParameter("os", Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE);
			// A fixed platform label, not a phone number.
			params.addBodyParameter("phone", "android");
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, urlString, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							SimpleHUD.dismiss();
							// Success is a status of 1, such as {"status":1,...}. Everything else
							// shows the failure message and keeps the text for another try.
							if (JsonFormat.getStatus(responseInfo.result) == 1) {
								Utility.showToast(mContext, "信息反馈成功！");
								finish();
							} else {
								SimpleHUD.showErrorMessage(mContext,"信息反馈失败");
							}
						}

						@Override
						public void onFailure(HttpException exception, String msg) {
							// A network failure keeps the screen open so the feedback can be sent
							// again.
							SimpleHUD.showErrorMessage(mContext,"信息反馈失败");
						}
					});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_submit, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Submitting from the menu runs the same check and request as the button.
		if (item.getItemId() == R.id.action_submit) {
			doPost();
		}
		return super.onOptionsItemSelected(item);
	}
}
