/*
 * Shows a paged ranking list for one kid, fetched with xUtils GET requests into a pull-to-refresh
 * list. onCreate reads kid and auth from the intent and asks for the first page. downloadData
 * serves both first pages and later pages, and its callback either replaces the data and adapter
 * or appends to them. Pull-to-refresh and a date picked in the dialog both set dataBeans to null
 * before calling downloadData, which makes the call a first-page request. Reaching the end of the
 * list asks for the server's next-page URL.
 */
package cn.com.dorralin.passbook;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorralin.passbook.adapter.RankAdapter;
import cn.com.dorralin.passbook.bean.DataBeans;
import cn.com.dorralin.passbook.bean.RankBean;
import cn.com.dorralin.passbook.data.JsonFormat;
import cn.com.dorralin.passbook.dialog.DialogSelectDate;
import cn.com.dorralin.passbook.dialog.DialogSelectDate.OnBirthListener;
import cn.com.dorralin.passbook.tools.Utility;
import cn.com.dorralin.passbook.tools.ViewUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

public class RankingsActivity extends BaseActivity  implements android.widget.AdapterView.OnItemClickListener, OnRefreshListener<ListView>, OnLastItemVisibleListener {
	private PullToRefreshListView mPullRefreshListView;
	private HttpUtils httpUtils;
	private TextView tv_title,tv_date;
	private int kid;
	/**
	 * Holds every row loaded so far plus the next-page URL from the latest reply; null or an empty
	 * list makes the next download a first-page request.
	 */
	private DataBeans<RankBean> dataBeans;
	private RankAdapter adapter;
	private String auth;
	private View loadingView;
	private View footerView;
	/**
	 * Date sent with first-page requests: empty until the first load fills in the current year and
	 * month, then either the all-time label or a year with an optional month and day joined by
	 * hyphens.
	 */
	private String date;
	// Set while a next page loads, so the list's end asks for it only once.
	private boolean loadingMore;
	// Counts first-page requests; a reply to a request made before the latest one is dropped.
	private int firstPages;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rankings);
		mContext = this;
		httpUtils = new HttpUtils();
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		
		if (getIntent()!=null) {
			kid = getIntent().getIntExtra("kid", 0);
			auth=getIntent().getStringExtra("auth");
		}else {
			finish();
		}
		mPullRefreshListView=(PullToRefreshListView)findViewById(R.id.listView);
		mPullRefreshListView.setOnItemClickListener(this);
		mPullRefreshListView.setOnLastItemVisibleListener(this);
		mPullRefreshListView.setOnRefreshListener(this);
		loadingView=findViewById(R.id.loadingView);
		// Because a root is passed, inflate attaches the layout to the new LinearLayout and
		// returns that wrapper, so the wrapper is what gets added and removed as the list footer.
		footerView=View.inflate(this, R.layout.view_loading_more, new LinearLayout(this));
		tv_title=(TextView)findViewById(R.id.text_title);
		tv_date=(TextView)findViewById(R.id.text_date);
		tv_date.setOnClickListener(clickListener);
		
		// dataBeans is still null here, so this call takes the first-page branch and sends the
		// query parameters.
		downloadData(getString(R.string.url));
	}
	
	/**
	 * 获取数据
	 * @param urlString
	 */
	private void downloadData(String urlString) {
		RequestParams params=new RequestParams();
		// A first-page request resets the screen: it shows the loading view, hides the empty view,
		// detaches the adapter and footer, and bumps the request counter. Detaching the adapter
		// matters later, because onSuccess appends only while an adapter is attached.
		if (dataBeans==null||dataBeans.getDataList().size()==0) {
			firstPages++;
			loadingView.setVisibility(View.VISIBLE);
			ViewUtils.showEmpty(mContext, null, false);
			if (mPullRefreshListView.getRefreshableView().getAdapter()!=null) {
				mPullRefreshListView.getRefreshableView().setAdapter(null);
			}
			if(mPullRefreshListView.getRefreshableView().getFooterViewsCount()>0){
				mPullRefreshListView.getRefreshableView().removeFooterView(footerView);
			}
			// On the first load the date defaults to the current year and month, with the month
			// not zero-padded.
			if (TextUtils.isEmpty(date)) {
			 date=Utility.getDateTime("yyyy-M");
			tv_date.setText(date);
			}
			// Parameters are added only for first pages; a next-page request sends the server's
			// URL as given, with an empty parameter set.
			params.addQueryStringParameter("a", "paiming");
			params.addQueryStringParameter("kid", kid+"");
			params.addQueryStringParameter("auth", auth);
			params.addQueryStringParameter("date", date);
		}
		
		System.out.println(urlString);
		// Captures the counter at send time. For example, a next page is sent with request 1, then
		// a refresh raises firstPages to 2, so the late next-page reply sees 1 != 2 and is
		// ignored.
		final int request=firstPages;
		httpUtils.send(HttpMethod.GET,urlString,params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (request!=firstPages) {
					return;
				}
				loadingMore=false;
				loadingView.setVisibility(View.GONE);
				if (mPullRefreshListView.isRefreshing()) {
					mPullRefreshListView.onRefreshComplete();
				}
				String jsonString=responseInfo.result;
				System.out.println(jsonString);
				DataBeans<RankBean>  newDataBeans = JsonFormat.getRankBeans(jsonString);
				// Status 0 from the parsed reply puts the error text in the title and shows the
				// empty view, leaving any old rows untouched.
				if (newDataBeans.getStatus()==0) {
					tv_title.setText(R.string.msg_exception);
					ViewUtils.showEmpty(mContext, null, true);

				}else {
					// The footer is shown only while the reply names a next page. The count checks
					// keep it from being added twice or removed when absent.
					if (!TextUtils.isEmpty(newDataBeans.getNextpage())) {
						int count = mPullRefreshListView.getRefreshableView()
								.getFooterViewsCount();
						if (count == 0)
							mPullRefreshListView.getRefreshableView()
									.addFooterView(footerView, null, false);
					} else {
						int count = mPullRefreshListView.getRefreshableView()
								.getFooterViewsCount();
						if (count > 0)
							mPullRefreshListView.getRefreshableView()
									.removeFooterView(footerView);
					}
					// An existing list with an attached adapter means this reply is a next page,
					// so its rows are appended in place. Otherwise the reply becomes the whole
					// data set with a new adapter.
					if (dataBeans!=null&&mPullRefreshListView.getRefreshableView().getAdapter()!=null) {
						List<RankBean> newDataList = newDataBeans.getDataList();
						dataBeans.getDataList().addAll(newDataList);
						dataBeans.setNextpage(newDataBeans.getNextpage());
						adapter.notifyDataSetChanged();
					}else {
						dataBeans = newDataBeans;
						// The title puts the reply's total into the rank sentence.
						tv_title.setText(String.format("您当前排名在第%d位，加油哦！", dataBeans.getTotal()));
						adapter=new RankAdapter(mContext,dataBeans.getDataList());
						mPullRefreshListView.setAdapter(adapter);
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				if (request!=firstPages) {
					return;
				}
				loadingMore=false;
				mPullRefreshListView.onRefreshComplete();
				loadingView.setVisibility(View.GONE);
				ViewUtils.showEmpty(mContext, null, true);	
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(this,RecordsActivity.class);
		// The clicked position is reduced by one before indexing the data list, so position 1
		// opens the first ranking's detail URL.
		String url = dataBeans.getDataList().get(position-1).getDetailurl();
		intent.putExtra("url", url);
		intent.putExtra("kid", kid);
		intent.putExtra("auth", auth);
		startActivity(intent);
	}

	@Override
	public void onLastItemVisible() {
		// Paging stops once the server returns an empty next page. While one page loads, no other
		// is asked for.
		if(!loadingMore&&!TextUtils.isEmpty(dataBeans.getNextpage())){
			loadingMore=true;
			downloadData(dataBeans.getNextpage());
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label=DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
		mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Clearing the data makes downloadData treat this as a first-page request, resetting the
		// list and sending the date query.
		dataBeans=null;
		downloadData(getString(R.string.url));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId()==android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	private OnClickListener clickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			final DialogSelectDate mDialogDate=new DialogSelectDate(mContext);
			// The stored date splits into one to three parts. A single part is either the all-time
			// label, which presets the dialog to zeros, or a year. Two or three parts preset the
			// month and day as well.
			String[] array = date.split("-");
			if(array.length==1){
				if (!array[0].equals("全部时间")) {
					mDialogDate.setDate(Integer.parseInt(array[0]), 0, 0);					
				} else {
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
					// The dialog's choice becomes the all-time label when the year is 全部, 0, or
					// one past the dialog's year. Otherwise the 年, 月 and 日 suffixes are stripped,
					// and month and day are appended only when they are set. For example, a year
					// plus 7月 with day 全部 gives the year, a hyphen and 7.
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
					dataBeans=null;
					downloadData(getString(R.string.url));
				}
			});
		}
	};
}
