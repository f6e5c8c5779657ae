/*
 * Shows the user that SharedPrefs has stored and routes four buttons to other screens. onCreate
 * reads the user once into userBean, fills the labels and the optional avatar, then registers this
 * activity as each button's click listener; onClick reads kid and auth from that same bean when it
 * builds an Intent.
 */
package cn.com.dorralin.passbook;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorralin.passbook.bean.UserBean;
import cn.com.dorralin.passbook.data.SharedPrefs;

import com.lidroid.xutils.BitmapUtils;

/**
 * Signed-in screen: the stored user and the way to the other screens.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private UserBean userBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext = this;

		// Read once here; the labels and the extras passed in onClick all come from this snapshot,
		// which is not reloaded while the screen lives.
		userBean = new SharedPrefs().getUserInfo(this);
		((TextView) findViewById(R.id.tv_username)).setText(userBean.getUserName());
		((TextView) findViewById(R.id.tv_kidname)).setText("宝宝：" + userBean.getKidName());
		((TextView) findViewById(R.id.tv_days)).setText(String.format("已阅读%d天", userBean.getDays()));
		((TextView) findViewById(R.id.tv_readnum)).setText(String.format("共阅读了%d本书", userBean.getReadnum()));
		// The avatar is loaded only when a URL is stored; BitmapUtils shows the head drawable if
		// loading fails.
		if (!TextUtils.isEmpty(userBean.getHeadImg())) {
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.head);
			bitmapUtils.display((ImageView) findViewById(R.id.imageView), userBean.getHeadImg());
		}

		findViewById(R.id.button_rankings).setOnClickListener(this);
		findViewById(R.id.button_editpwd).setOnClickListener(this);
		findViewById(R.id.button_feedback).setOnClickListener(this);
		findViewById(R.id.button_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.button_rankings:
			intent = new Intent(mContext, RankingsActivity.class);
			intent.putExtra("kid", userBean.getKid());
			intent.putExtra("auth", userBean.getAuth());
			startActivity(intent);
			break;
		case R.id.button_editpwd:
			intent = new Intent(mContext, EditPwdActivity.class);
			intent.putExtra("auth", userBean.getAuth());
			startActivity(intent);
			break;
		case R.id.button_feedback:
			startActivity(new Intent(mContext, FeedbackActivity.class));
			break;
		// Calls clearAuth and opens the signed-out screen; finish removes this screen so Back does
		// not lead to it.
		case R.id.button_logout:
			new SharedPrefs().clearAuth(mContext);
			startActivity(new Intent(mContext, HomeActivity.class));
			finish();
			break;
		}
	}
}
