/*
 * Registers a new account from a form and stores the resulting login. The register button and the
 * menu item both run loginCheck, which validates the fields in order and only then calls register.
 * register posts the form with the device id as push id; on a non-zero status it sets that id as
 * the push alias, saves auth and user name with auto-login off, and finishes with RESULT_OK so the
 * caller can react. The birthday field is filled from a date picker dialog rather than typed.
 */
package cn.com.dorralin.passbook;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.com.dorralin.passbook.bean.UserBean;
import cn.com.dorralin.passbook.data.SharedPrefs;
import cn.com.dorralin.passbook.dialog.DialogDatePicker;
import cn.com.dorralin.passbook.tools.Installation;
import cn.com.dorralin.passbook.tools.Utility;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
	private EditText mUserName, mPassword, mRePassword, mBabyName,
			mBabyBirthday;
	/**
	 * pushId is replaced by the device id in onCreate; bindkey and apptype are never changed from
	 * their initial values here.
	 */
	private String pushId = "", bindkey = "", apptype = "", username, password,
			repassword, kidName, kidBirthday;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mContext = this;

		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		pushId = Installation.getDeviceId(this);
		mUserName = (EditText) findViewById(R.id.edit_username);
		mPassword = (EditText) findViewById(R.id.edit_password);
		mRePassword = (EditText) findViewById(R.id.edit_repassword);
		mBabyName = (EditText) findViewById(R.id.edit_babyname);
		mBabyBirthday = (EditText) findViewById(R.id.edit_birthday);

		// Opens the picker on touch down, preset to 2015, 3, 29, and writes the choice as
		// "year-month-day"; returning false lets the EditText handle the touch as usual.
		mBabyBirthday.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.edit_birthday
						&& event.getAction() == MotionEvent.ACTION_DOWN) {
					final DialogDatePicker mChangeBirthDialog = new DialogDatePicker(
							mContext);
					mChangeBirthDialog.setDate(2015, 3, 29);
					mChangeBirthDialog.show();
					mChangeBirthDialog
							.setBirthdayListener(new DialogDatePicker.OnBirthListener() {

								@Override
								public void onClick(String year, String month,
										String day) {
									mBabyBirthday.setText(year + "-" + month
											+ "-" + day);
								}
							});

				}
				return false;
			}
		});

		findViewById(R.id.button_register).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loginCheck();
					}

				});

	}

	/**
	 * Sends the values captured by the last loginCheck; the progress dialog is dismissed in both
	 * the success and the failure callback.
	 */
	private void register() {
		pd = new ProgressDialog(mContext);
		pd.setMessage("正在注册...");
		pd.show();
		String urlString = getString(R.string.url) + "&a=register";
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", username);
		params.addBodyParameter("password", password);
		params.addBodyParameter("repassword", repassword);
		params.addBodyParameter("kidBirthday", kidBirthday);
		params.addBodyParameter("kidName", kidName);
		params.addBodyParameter("pushid", pushId);
		if (TextUtils.isEmpty(bindkey)) {
			params.addBodyParameter("bindkey", bindkey);
		}

		if (TextUtils.isEmpty(apptype)) {
			params.addBodyParameter("apptype", apptype);
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, urlString, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						pd.dismiss();
						String jsonString = responseInfo.result;

						try {
							// Any missing key or malformed body lands in the JSONException branch
							// and shows the parse-failure toast instead of finishing.
							JSONObject jsonObject = new JSONObject(jsonString);
							UserBean userBean = new UserBean();

							// Status 0 means the server rejected the registration; its msg text is
							// shown and the user stays on the form.
							if (jsonObject.getInt("status") == 0) {
								Utility.showToast(mContext,
										jsonObject.getString("msg"));
							} else {
								// The callback is empty, so the alias result is not checked before
								// the user is saved and the screen closes.
								JPushInterface.setAlias(mContext, pushId,
										new TagAliasCallback() {

											@Override
											public void gotResult(int arg0,
													String arg1, Set<String> arg2) {
											}
										});
								userBean.setAuth(jsonObject.getString("auth"));
								userBean.setUserName(jsonObject.getString("username"));
								userBean.setIsAutoLogin(false);
								SharedPrefs sPrefs = new SharedPrefs();
								sPrefs.setUserInfo(userBean, mContext);
								setResult(RESULT_OK);
								finish();
							}
						} catch (JSONException e) {
							Utility.showToast(mContext,
									getString(R.string.msg_parse_fail));
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException e, String msg) {
						pd.dismiss();
						Utility.showToast(mContext,
								getString(R.string.msg_exception));
					}
				});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_register, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}
		// Same path as the form button, so validation always runs before any request.
		if (id == R.id.action_register) {
			loginCheck();
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Clears old errors, reads every field, then flags only the first invalid one and focuses it;
	 * register runs only when all checks pass.
	 */
	private void loginCheck() {

		mUserName.setError(null);
		mPassword.setError(null);
		mRePassword.setError(null);
		mBabyName.setError(null);
		mBabyBirthday.setError(null);

		username = mUserName.getText().toString();
		password = mPassword.getText().toString();
		repassword = mRePassword.getText().toString();
		kidName = mBabyName.getText().toString();
		kidBirthday = mBabyBirthday.getText().toString();
		if (TextUtils.isEmpty(username)) {
			mUserName.setError(getString(R.string.error_invalid_username));
			mUserName.requestFocus();
		} else if (TextUtils.isEmpty(password) || password.length() < 6) {
			mPassword.setError(getString(R.string.error_invalid_password));
			mPassword.requestFocus();
		} else if (TextUtils.isEmpty(repassword)
				|| !repassword.equals(password)) {
			mRePassword.setError(getString(R.string.error_invalid_repassword));
			mRePassword.requestFocus();
		} else if (TextUtils.isEmpty(kidName)) {
			mBabyName.setError(getString(R.string.error_invalid_babyname));
			mBabyName.requestFocus();
		} else if (TextUtils.isEmpty(kidBirthday)) {
			mBabyBirthday.setError(getString(R.string.error_invalid_birthday));
			mBabyBirthday.requestFocus();
		} else {
			register();
		}
	}

}
