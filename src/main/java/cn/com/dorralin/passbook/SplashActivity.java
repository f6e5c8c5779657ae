/*
 * Shows a fading splash screen while checking the stored login in the background. onCreate records
 * the start time, loads the saved user and starts NewTask, which initialises push, requests the
 * user's base info with the saved auth and kid, and saves the reply when its status is 1.
 * onPostExecute opens MainActivity for a confirmed login and HomeActivity otherwise, then closes
 * the splash.
 */
package cn.com.dorralin.passbook;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import cn.com.dorralin.passbook.bean.UserBean;
import cn.com.dorralin.passbook.data.JsonFormat;
import cn.com.dorralin.passbook.data.SharedPrefs;
import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

public class SplashActivity extends BaseActivity {
	private UserBean userBean;
	SharedPrefs sharedPrefs;
	private long startTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View mSplashScreenView = View.inflate(this, R.layout.activity_splash,
				new LinearLayout(this));
		setContentView(mSplashScreenView);

		mContext = this;
		startTime = System.currentTimeMillis();
		sharedPrefs = new SharedPrefs();
		userBean = sharedPrefs.getUserInfo(this);

		AlphaAnimation animation = new AlphaAnimation(0.5f, 1f);
		animation.setDuration(2000);// 设置动画持续时间
		mSplashScreenView.startAnimation(animation);
		new NewTask().execute("");
	}

	/**
	 * Runs the network check off the main thread; any exception leaves islogin false, which routes
	 * to HomeActivity.
	 */
	private class NewTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			boolean islogin = false;
			JPushInterface.init(getApplicationContext());
			try {
				HttpUtils httpUtils = new HttpUtils();
				String urlString = String.format("%s&a=myBaseInfo&auth=%s&kid=%d", getString(R.string.url),
						userBean.getAuth(), userBean.getKid());
				ResponseStream responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.GET,
						urlString);

				System.out.println(responseStream.readString());
				// The parsed reply replaces the loaded user, and it is saved only when its status
				// is 1.
				userBean = JsonFormat.getUserBean(responseStream.readString());

				if (userBean.getStatus() == 1) {

					 sharedPrefs.setUserInfo(userBean, mContext);
					islogin = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 启动页至少显示2秒
			while (System.currentTimeMillis() - startTime < 2000) {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return islogin;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (result) {
				startActivity(new Intent(mContext, MainActivity.class));
			} else {
				startActivity(new Intent(mContext, HomeActivity.class));
			}
			// Finishing removes the splash so Back from the next screen does not return to it.
			finish();
		}
	}
}
