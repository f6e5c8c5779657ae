package cn.com.dorralin.passbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.dorralin.passbook.config.Global;

/**
 * Signed-out screen. It opens the registration and, once registered, starts the app again
 * through the splash screen's stored-login check.
 */
public class HomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mContext = this;

		findViewById(R.id.button_register).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivityForResult(new Intent(mContext,
								RegisterActivity.class), Global.REQUEST_CODE);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The splash screen stores the kid and the rest of the user, then opens MainActivity.
		if (requestCode == Global.REQUEST_CODE && resultCode == RESULT_OK) {
			startActivity(new Intent(mContext, SplashActivity.class));
			finish();
		}
	}
}
