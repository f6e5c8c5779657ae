/*
 * Shows one kid's reading analysis, loaded from a URL passed in the intent, by filling text views
 * from a single parsed AnalysisBean. onCreate binds the annotated views, reads auth, kid and url,
 * and starts the first download. Pull-to-refresh and the date dialog both clear bean and download
 * the same URL again, the latter with a chosen date. A reply with status 0 closes the screen, and
 * the menu opens a chart screen with the same kid and auth.
 */
package cn.com.dorralin.passbook;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.dorralin.passbook.bean.AnalysisBean;
import cn.com.dorralin.passbook.data.JsonFormat;
import cn.com.dorralin.passbook.dialog.DialogSelectDate;
import cn.com.dorralin.passbook.dialog.DialogSelectDate.OnBirthListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import info.qualetro.simplehud.SimpleHUD;

public class ReadActivity extends BaseActivity {
	@ViewInject(R.id.scrollView)
	private PullToRefreshScrollView mPullRefreshScrollView;
	@ViewInject(R.id.loadingView)
	private View loadingView;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_readbook)
	private TextView tv_readbook;
	@ViewInject(R.id.tv_age)
	private TextView tv_age;
	@ViewInject(R.id.tv_theme)
	private TextView tv_theme;
	@ViewInject(R.id.tv_date)
	private TextView tv_date;
	@ViewInject(R.id.tv_other_read)
	private TextView tv_othter_read;
	@ViewInject(R.id.tv_other_theme)
	private TextView tv_other_theme;
	/**
	 * The latest parsed analysis. Null means the next download hides the content behind the
	 * loading view.
	 */
	private AnalysisBean bean;
	private String auth;
	private int kid;
	private String url;
	private String date;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read);
		mContext=this;
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Fills the @ViewInject fields from the layout. It has to run after setContentView and
		// before downloadData, which uses those views.
		ViewUtils.inject(this);
		if (getIntent()==null) {
			finish();
		}
		auth=getIntent().getStringExtra("auth");
		kid = getIntent().getIntExtra("kid", 0);
		url = getIntent().getStringExtra("url");
		
		downloadData(url);
		//设置查看日期
		tv_date.setOnClickListener(clickListener );
		//设置下拉刷新监听器
		mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				bean=null;
				downloadData(url);
			}
		});
	}

	/**
	 * 加载数据
	 * @param urlString
	 */
	private void downloadData(String urlString) {
		RequestParams params = new RequestParams();
		// On the very first load the date is empty, so no date parameter is sent and the label
		// just shows all time. Later reloads send whatever date is stored, including the all-time
		// label.
		if (bean==null) {
			mPullRefreshScrollView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(date)) {
				date="全部时间";
				tv_date.setText(date);
			}else {
				params.addQueryStringParameter("date", date);
			}
		}
		new HttpUtils().send(HttpMethod.GET, urlString, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadingView.setVisibility(View.GONE);
				mPullRefreshScrollView.setVisibility(View.VISIBLE);
				if (mPullRefreshScrollView.isRefreshing()) {
					mPullRefreshScrollView.onRefreshComplete();					
				}
				String jsonString = responseInfo.result;
				// The parsed bean replaces the old one even on status 0, and the screen is then
				// closed instead of filled in.
				bean = JsonFormat.getAnalysis(jsonString);
				if(bean.getStatus()==0){
					finish();
				}else{
					// The title combines the reply's date, user name, kid name and total count
					// into one sentence. The fields below show the kid's own figures first, then
					// the same-age figures.
					tv_title.setText(String.format("%s,%s和%s一起阅读了%d本绘本",bean.getDate(),bean.getUsername(),bean.getKidname(),bean.getTotal()));
					if (bean != null) {
						tv_time.setText(String.format("%s已经阅读%s", bean.getKidname(),bean.getKidAge() ));
						tv_readbook.setText(String.format("每天阅读绘本%s本", bean.getReadEveryday()));
						tv_age.setText(String.format("他最喜欢看%s的绘本(%d)",bean.getLoveBookAge(),bean.getLoveBookNum() ));
						tv_theme.setText(String.format("他最喜欢的绘本题材依次是：%s类",bean.getLoveBookTheme()));
						
						tv_othter_read.setText(String.format("每天阅读绘本%s本",bean.getReadEveryday_sameAge()));
						tv_other_theme.setText(String.format("他最喜欢的绘本题材依次是：%s类",bean.getLoveBookTheme_sameAge()));
					}
				}
				
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// On failure the refresh indicator is stopped and the content is shown again,
				// keeping whatever text it already had, and an error HUD is raised.
				mPullRefreshScrollView.onRefreshComplete();
				loadingView.setVisibility(View.GONE);
				mPullRefreshScrollView.setVisibility(View.VISIBLE);
				SimpleHUD.showErrorMessage(mContext,getString(R.string.msg_network_fail));
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_echart, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId()==android.R.id.home) {
			finish();
		}
		// Opens the chart screen with the kid and auth that this screen received.
		if (item.getItemId()==R.id.action_echart) {
			Intent intent=new Intent(this, EchartActivity.class);
			intent.putExtra("kid", kid);
			intent.putExtra("auth", auth);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			final DialogSelectDate mDialogDate = new DialogSelectDate(mContext);
			// Presets the dialog from the stored date the same way the ranking screen does. The
			// all-time label maps to zeros, and one to three hyphen-separated parts give year,
			// month and day.
			String[] array = date.split("-");
			if(array.length==1){
				if(!array[0].equals("全部时间")){
				mDialogDate.setDate(Integer.parseInt(array[0]), 0, 0);
				}else{
					mDialogDate.setDate(0, 0, 0);
				}
			}
			if(array.length==2)
			mDialogDate.setDate(Integer.parseInt(array[0]), Integer.parseInt(array[1]), 0);
			if(array.length==3)
				mDialogDate.setDate(Integer.parseInt(array[0]), Integer.parseInt(array[1]), Integer.parseInt(array[2]));
			mDialogDate.show();
			mDialogDate.setBirthdayListener(new OnBirthListener() {

				@Override
				public void onClick(String year, String month, String day) {
					System.out.println(year + "---" + mDialogDate.getYear()
							+ "1---" + month + "----" + day);
					// Builds the new date the same way the ranking screen does. Then bean is
					// cleared so the reload shows the loading view and sends the new date.
					if (year.equals("全部") || year.equals(String.valueOf(mDialogDate.getYear() + 1)) || year.equals("0")) {
						date = "全部时间";

					} else {
						date=year.replace("年", "");
						if (!month.equals("全部") && !month.equals("0")) {
							date=date +"-"+month.replace("月", "");
							if (!day.equals("全部") && !day.equals("0日") && !day.equals("0")) {
								date=date +"-"+day.replace("日", "") ;
							}
						}
					}
					tv_date.setText(date);
					bean=null;
					downloadData(url);
				}
			});
		}
	};
}
