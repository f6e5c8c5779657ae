/*
 * Shows a paged list of reading records fetched from the server, with a date filter and a link to
 * an analysis screen. onCreate reads the records URL, auth and kid from the intent and calls
 * downloadData, which is also used by pull-to-refresh, date changes and scrolling to the end.
 * downloadData treats a null or empty dataBeans as a request for a first page: it resets the list
 * and bumps firstPages, so replies to older requests are ignored. Later pages, taken from the
 * server's nextpage value, are appended to the same dataBeans list that the adapter shows.
 */
package cn.com.dorralin.passbook;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorralin.passbook.adapter.RecordsAdapter;
import cn.com.dorralin.passbook.bean.DataBeans;
import cn.com.dorralin.passbook.bean.RecordsBean;
import cn.com.dorralin.passbook.data.JsonFormat;
import cn.com.dorralin.passbook.dialog.DialogSelectDate;
import cn.com.dorralin.passbook.tools.ViewUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class RecordsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.OnLastItemVisibleListener {
	/**
	 * date is the filter text shown in tv_date and sent to the server; url is the first-page
	 * address from the intent; auth and kid are only passed on to the analysis screen.
	 */
	private String date, url, auth;
	private int kid;
	private RecordsAdapter adapter;
	/**
	 * Holds every page loaded so far; null (or an empty list) makes the next downloadData call
	 * start over from a first page.
	 */
	private DataBeans<RecordsBean> dataBeans;
	private HttpUtils httpUtils;
	private PullToRefreshListView mPullRefreshListView;
	private TextView tv_title, tv_date;
	/**
	 * footerView is the "loading more" row; it stays attached to the list only while the last
	 * reply carried a nextpage value.
	 */
	private View loadingView, footerView;
	// Set while a next page loads, so the list's end asks for it only once.
	private boolean loadingMore;
	// Counts first-page requests; a reply to a request made before the latest one is dropped.
	private int firstPages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_records);
		mContext = this;
		httpUtils = new HttpUtils();

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		// Missing extras leave auth and url null and kid 0.
		if (getIntent() != null) {
			auth = getIntent().getStringExtra("auth");
			kid = getIntent().getIntExtra("kid", 0);
			url = getIntent().getStringExtra("url");
		} else {
			finish();
		}

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		mPullRefreshListView.setOnItemClickListener(this);
		mPullRefreshListView.setOnLastItemVisibleListener(this);
		mPullRefreshListView.setOnRefreshListener(this);
		loadingView = findViewById(R.id.loadingView);
		footerView = View.inflate(this, R.layout.view_loading_more,
				new LinearLayout(this));
		tv_title = (TextView) findViewById(R.id.text_title);
		tv_date = (TextView) findViewById(R.id.text_date);
		tv_date.setOnClickListener(clickListener);

		downloadData(url);
	}

	/**
	 * Loads one page from urlString; whether it is a first page or a next page is decided by the
	 * state of dataBeans, not by the URL.
	 */
	private void downloadData(String urlString) {
		RequestParams params = new RequestParams();

		// First-page path: show the loading view, detach the old adapter and footer so no stale
		// rows show while the request runs.
		if (dataBeans == null || dataBeans.getDataList().size() == 0) {
			firstPages++;
			loadingView.setVisibility(View.VISIBLE);
			ViewUtils.showEmpty(mContext, null, false);
			if (mPullRefreshListView.getRefreshableView().getAdapter() != null) {
				mPullRefreshListView.getRefreshableView().setAdapter(null);
			}
			if (mPullRefreshListView.getRefreshableView()
					.getFooterViewsCount() > 0) {
				mPullRefreshListView.getRefreshableView().removeFooterView(
						footerView);
			}

			// Only a load with no date yet sends no date parameter; it sets the label instead, and
			// every later first-page load sends the current date text.
			if (TextUtils.isEmpty(date)) {
				date = "全部时间";
				tv_date.setText(date);
			} else {
				params.addQueryStringParameter("date", date);
			}
		}

		System.out.println(urlString);
		// Capture the request count now so the callback can tell whether a newer first-page
		// request started meanwhile; next-page loads do not bump it and share the current number.
		final int request = firstPages;
		httpUtils.send(HttpRequest.HttpMethod.GET, urlString, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Example: onCreate makes firstPages 1, a pull-to-refresh makes it 2; a
						// reply for the request made with 1 then returns here without touching the
						// list.
						if (request != firstPages) {
							return;
						}
						loadingMore = false;
						loadingView.setVisibility(View.GONE);
						if (mPullRefreshListView.isRefreshing()) {
							mPullRefreshListView.onRefreshComplete();
						}
						String jsonString = responseInfo.result;
						System.out.println(jsonString);
						DataBeans<RecordsBean> newDataBeans = JsonFormat
								.getRecordsBean(jsonString);

						// A status of 0 is treated as a server-side failure: the title shows the
						// error text and the empty view appears, leaving the list as it was.
						if (newDataBeans.getStatus() == 0) {
							tv_title.setText(R.string.msg_exception);
							ViewUtils.showEmpty(mContext, null, true);
						} else {
							// nextpage不为空时显示加载更多布局，反之移除
							if (!TextUtils.isEmpty(newDataBeans.getNextpage())) {
								if (mPullRefreshListView.getRefreshableView()
										.getFooterViewsCount() == 0) {
									mPullRefreshListView.getRefreshableView()
											.addFooterView(footerView, null,
													false);
								}
							} else {
								if (mPullRefreshListView.getRefreshableView()
										.getFooterViewsCount() > 0) {
									mPullRefreshListView.getRefreshableView()
											.removeFooterView(footerView);
								}
							}

							// Append only when a list is already on screen; after a reset the
							// adapter was removed, so the reply replaces dataBeans instead of
							// being added to old rows.
							if (dataBeans != null
									&& mPullRefreshListView.getRefreshableView()
											.getAdapter() != null) {
								List<RecordsBean> newDataList = newDataBeans
										.getDataList();
								// The adapter was built on this same list object, so adding to it
								// and notifying is enough to show the new rows.
								dataBeans.getDataList().addAll(newDataList);
								dataBeans.setNextpage(newDataBeans
										.getNextpage());
								adapter.notifyDataSetChanged();
							} else {
								// The first page defines the title (date, user name, kid name and
								// total count) and the analysis URL used by the menu.
								dataBeans = newDataBeans;
								tv_title.setText(String.format(
										"%s,%s和%s一起阅读了%d本绘本",
										dataBeans.getDate(),
										dataBeans.getUsername(),
										dataBeans.getKidName(),
										dataBeans.getTotal()));
								adapter = new RecordsAdapter(mContext,
										dataBeans.getDataList());
								mPullRefreshListView.setAdapter(adapter);
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						if (request != firstPages) {
							return;
						}
						loadingMore = false;
						mPullRefreshListView.onRefreshComplete();
						loadingView.setVisibility(View.GONE);
						ViewUtils.showEmpty(mContext, null, true);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is one past the data index, so position 1 opens the first record.
		Intent intent = new Intent(this, BookActivity.class);
		intent.putExtra("url",
				dataBeans.getDataList().get(position - 1).getDetailUrl());
		startActivity(intent);
	}

	@Override
	public void onLastItemVisible() {
		// Request another page only while the server supplies a nextpage URL. An empty value means
		// the last page. While one page loads, no other is asked for.
		if (!loadingMore && !TextUtils.isEmpty(dataBeans.getNextpage())) {
			loadingMore = true;
			downloadData(dataBeans.getNextpage());
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(mContext,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		dataBeans = null;
		downloadData(url);
	}

	/**
	 * Opens the date dialog preset from the current filter, and reloads the first page once a new
	 * date is picked.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final DialogSelectDate mDialogDate = new DialogSelectDate(mContext);

			// date is parsed as "year", "year-month" or "year-month-day"; missing parts become 0,
			// so "2015-3" presets the dialog to 2015, 3, 0.
			if (date.equals("全部时间")) {
				mDialogDate.setDate(0, 0, 0);
			} else {
				String[] array = date.split("-");
				if (array.length == 1) {
					if (!array[0].equals("全部时间")) {
						mDialogDate.setDate(Integer.parseInt(array[0]), 0, 0);
					} else {
						mDialogDate.setDate(0, 0, 0);
					}
				}
				if (array.length == 2) {
					mDialogDate.setDate(Integer.parseInt(array[0]),
							Integer.parseInt(array[1]), 0);
				}
				if (array.length == 3) {
					mDialogDate.setDate(Integer.parseInt(array[0]),
							Integer.parseInt(array[1]), Integer
									.parseInt(array[2]));
				}
			}

			mDialogDate.show();
			mDialogDate.setBirthdayListener(new DialogSelectDate.OnBirthListener() {

				@Override
				public void onClick(String year, String month, String day) {
					System.out.println(year + "---"
							+ mDialogDate.getYear() + "1---" + month
							+ "----" + day);
					// "全部", "0" or a year one past the dialog's getYear() value all map back to
					// the all-time label.
					if (year.equals("全部") || year.equals(String.valueOf(mDialogDate.getYear() + 1))
							|| year.equals("0")) {
						date = "全部时间";
					} else {
						// Suffixes are stripped and parts joined with "-", stopping at the first
						// "全部" or zero part: "2015年", "3月", "全部" gives "2015-3".
						date = year.replace("年", "");
						if (!month.equals("全部") && !month.equals("0")) {
							date += "-" + month.replace("月", "");
							if (!day.equals("全部") && !day.equals("0日")
									&& !day.equals("0")) {
								date += "-" + day.replace("日", "");
							}
						}
					}
					tv_date.setText(date);
					// Clearing dataBeans makes downloadData reset the list and send the new date.
					dataBeans = null;
					downloadData(url);
				}
			});
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_analysis, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		if (item.getItemId() == R.id.action_analysis && dataBeans != null) {
			// 分析
			Intent intent = new Intent(mContext, ReadActivity.class);
			intent.putExtra("kid", kid);
			intent.putExtra("auth", auth);
			// The analysis URL comes from the most recently loaded first page. Until one has loaded
			// the item does nothing.
			intent.putExtra("url", dataBeans.getAnalysisurl());
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}
}
