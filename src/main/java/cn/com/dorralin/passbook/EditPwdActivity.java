/*
 * Lets the user change their password. The old password and the new one typed twice are checked
 * locally, then posted to the server together with the "auth" token from the intent. The form
 * button and the menu's submit action both go through doPost. Success shows a toast and closes the
 * screen; any failure shows an error HUD and keeps the entered text.
 */
package cn.com.dorralin.passbook;

import android.app.ActionBar;
import android.os.Bundle;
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

public class EditPwdActivity extends BaseActivity {

	@ViewInject(R.id.edit_oldpwd)
	private EditText mOldPassword;

	@ViewInject(R.id.edit_password)
	private EditText mPassword;

	@ViewInject(R.id.edit_passwords)
	private EditText mPasswords;

	/**
	 * Read from the intent extra and sent as the "auth" body parameter. It stays null if the extra
	 * is absent.
	 */
	private String auth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editpwd);
		mContext = this;
		ViewUtils.inject(this);
		if (getIntent() != null) {
			auth = getIntent().getStringExtra("auth");
		}

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
	}

	@OnClick(R.id.button_submit_pwd)
	public void buttonClick(View v) {
		doPost();
	}

	private void doPost() {
		String password = mPassword.getText().toString();
		String passwords = mPasswords.getText().toString();
		String startpassword = mOldPassword.getText().toString();
		// The checks run in order, and the first one to fail shows its message and stops the
		// request. The old password only gets a length check here; the server decides whether it
		// is correct. For example, an old password of 3 characters stops here even when the new
		// entries also differ.
		if (startpassword.length() < 6) {
			SimpleHUD.showErrorMessage(mContext, "旧密码不正确");
		} else if (password.length() < 6) {
			SimpleHUD.showErrorMessage(mContext, "密码长度不能少于6位");
		} else if (!password.equals(passwords)) {
			SimpleHUD.showErrorMessage(mContext, "两次输入的密码不一致");
		} else {
			SimpleHUD.showLoadingMessage(mContext, "正在提交数据...", false);
			String url = String.format("%s&a=editPassword",
					getString(R.string.url));
			RequestParams params = new RequestParams();
			// Both copies of the new password are sent, as well as the old one.
			params.addBodyParameter("newpassword1", password);
			params.addBodyParameter("newpassword2", passwords);
			params.addBodyParameter("password", startpassword);
			params.addBodyParameter("auth", auth);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							SimpleHUD.dismiss();
							// Success is a status of 1, such as {"status":1,...}. Anything else
							// counts as failure.
							if (JsonFormat.getStatus(responseInfo.result) == 1) {
								Utility.showToast(mContext, "密码修改成功！");
								finish();
							} else {
								SimpleHUD.showErrorMessage(mContext, "密码修改失败");
							}
						}

						@Override
						public void onFailure(HttpException exception, String msg) {
							// A network failure leaves the screen open with the fields filled, so
							// the user can retry.
							SimpleHUD.showErrorMessage(mContext, "密码修改失败");
						}
					});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// menu_submit supplies the action_submit item that is handled below.
		getMenuInflater().inflate(R.menu.menu_submit, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// The menu's submit action runs the same validation and request as the button.
		if (item.getItemId() == R.id.action_submit) {
			doPost();
		}
		return super.onOptionsItemSelected(item);
	}
}
