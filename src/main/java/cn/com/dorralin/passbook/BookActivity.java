/*
 * Shows the details of one book, loaded as JSON from the URL passed in the intent extra "url".
 * onCreate injects the views, sets up the gallery listeners and makes the first request.
 * Pull-to-refresh repeats the same request through downloadData. A successful response is stored
 * in dataBeans, which the gallery's selection listener later reads to map positions to page dots.
 * A network failure or a status of 0 shows a toast and closes the screen. The auto-advance
 * runnable is scheduled only from the gallery's touch listener, and onDestroy removes it.
 */
package cn.com.dorralin.passbook;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.dorralin.passbook.adapter.BookAdapter;
import cn.com.dorralin.passbook.bean.BookBean;
import cn.com.dorralin.passbook.bean.DataBeans;
import cn.com.dorralin.passbook.data.JsonFormat;
import cn.com.dorralin.passbook.tools.Utility;
import cn.com.dorralin.passbook.widget.HHGallery;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

public class BookActivity extends BaseActivity {

	@ViewInject(R.id.hHGallery)
	private HHGallery headGallery;

	@ViewInject(R.id.pageControlLayout)
	private LinearLayout pageControlLayout;

	@ViewInject(R.id.tv_book_title)
	private TextView tv_book_title;

	@ViewInject(R.id.tv_price)
	private TextView tv_price;

	@ViewInject(R.id.tv_age)
	private TextView tv_age;

	@ViewInject(R.id.tv_theme)
	private TextView tv_theme;

	@ViewInject(R.id.tv_author)
	private TextView tv_author;

	@ViewInject(R.id.tv_press)
	private TextView tv_press;

	@ViewInject(R.id.tv_summary)
	private TextView tv_summary;

	@ViewInject(R.id.tv_type)
	private TextView tv_type;

	@ViewInject(R.id.scrollView)
	private PullToRefreshScrollView scrollView;

	@ViewInject(R.id.loadingView)
	private View loadingView;

	private String url;

	private Handler handler = new Handler();

	/**
	 * Stays null until the first successful response and is replaced on every refresh. The gallery
	 * selection listener divides by its image count.
	 */
	private DataBeans<BookBean> dataBeans;// 整个事务封装对象

	private HttpUtils httpUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		mContext = this;
		// Must run after setContentView, because the @ViewInject fields are looked up in the
		// content view and every field use below depends on them.
		ViewUtils.inject(this);

		url = getIntent().getStringExtra("url");
		headGallery.setUnselectedAlpha(100);
		headGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
			}
		});
		headGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Wraps the gallery position onto the image count so the right dot is lit even
				// after auto-advance has moved past the last image. For example, with 3 images,
				// position 7 gives 7 % 3 = 1, so the second dot is highlighted.
				int realPosition = position
						% dataBeans.getT().getImgs().length;
				selectPagePoint(realPosition);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Pause auto-scrolling while the gallery is being touched
		headGallery.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Down and move events cancel any pending advance. Every other action, such as up
				// or cancel, schedules the next advance 4000 ms later.
				if (v.isInTouchMode()) {
					if (event.getAction() == MotionEvent.ACTION_DOWN
							|| event.getAction() == MotionEvent.ACTION_MOVE) {
						handler.removeCallbacks(runnable);
					} else {
						handler.postDelayed(runnable, 4000);
					}
					v.performClick();
				}
				// Returning false leaves the event unconsumed, so the gallery still handles swipes
				// itself.
				return false;
			}
		});

		scrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// A refresh requests the same URL again. Both callbacks clear the refresh
						// indicator.
						downloadData(url);
					}
				});

		// Must be created before the first downloadData call, which sends through this shared
		// instance.
		httpUtils = new HttpUtils();
		downloadData(url);
	}

	private void downloadData(String _url) {
		httpUtils.send(HttpRequest.HttpMethod.GET, _url, new RequestCallBack<String>() {

			@SuppressWarnings("deprecation")
			@Override
			public void onFailure(HttpException exception, String msg) {
				// Only a pull-to-refresh leaves the view refreshing; the first load does not.
				if (scrollView.isRefreshing()) {
					scrollView.onRefreshComplete();
				}
				Utility.showToast(mContext, getString(R.string.msg_exception));
				// Any network failure closes the screen, including one during a refresh.
				finish();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (scrollView.isRefreshing()) {
					scrollView.onRefreshComplete();
				}
				String json = responseInfo.result;
				dataBeans = JsonFormat.getBookBeans(json);
				// Status 0 means the server refused the request, so its message is shown and the
				// return keeps the views from being filled. Any other status is treated as
				// success.
				if (dataBeans.getStatus() == 0) {
					Utility.showToast(mContext, dataBeans.getMsg());
					finish();
					return;
				}
				// Replaces the loading placeholder with the content.
				loadingView.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);

				BookBean bean = dataBeans.getT();
				tv_book_title.setText(bean.getTitle());
				tv_age.setText(bean.getAge());
				tv_author.setText(bean.getAuthor());
				tv_press.setText(bean.getPress());
				tv_price.setText(bean.getPrice());
				// TextUtils.isEmpty is true for both null and "", so either case shows the fixed
				// placeholder text.
				if (!TextUtils.isEmpty(bean.getSummary())) {
					tv_summary.setText(bean.getSummary());
				} else {
					tv_summary.setText("暂无简评");
				}
				tv_theme.setText(bean.getTheme());
				tv_type.setText(bean.getType());

				// With no images the gallery is hidden. Otherwise each load gets a new adapter and
				// rebuilds the dots.
				if (bean.getImgs().length == 0) {
					headGallery.setVisibility(View.GONE);
				} else {
					BookAdapter adapter = new BookAdapter(mContext,
							bean.getImgs());
					headGallery.setAdapter(adapter);
					initPageLayout(bean.getImgs().length);
				}
			}
		});
	}

	/**
	 * Adds one 10×10 pixel dot with a 10 pixel right margin for each image, so 3 images give 3
	 * dots. Old dots are removed first so that a refresh does not add duplicates.
	 */
	public void initPageLayout(int imageNum) {
		if (imageNum <= 1) {
			pageControlLayout.setVisibility(View.GONE);
		} else {
			if (pageControlLayout.getChildCount() > 0) {
				pageControlLayout.removeAllViews();
			}
			pageControlLayout.setVisibility(View.VISIBLE);
		}
		LinearLayout.LayoutParams lp;
		for (int i = 0; i < imageNum; i++) {
			ImageView imageView = new ImageView(this);
			lp = new LinearLayout.LayoutParams(10, 10);
			imageView.setBackgroundResource(R.drawable.dot_default);
			lp.rightMargin = 10;
			pageControlLayout.addView(imageView, lp);
		}
	}

	/**
	 * Lights the dot at selectIndex and resets every other dot to the default. An index outside
	 * the range leaves all dots at the default.
	 */
	public void selectPagePoint(int selectIndex) {
		int imageNum = pageControlLayout.getChildCount();
		ImageView imageView;
		for (int i = 0; i < imageNum; i++) {
			imageView = (ImageView) pageControlLayout.getChildAt(i);
			if (selectIndex == i) {
				imageView.setBackgroundResource(R.drawable.dot_selected);
			} else {
				imageView.setBackgroundResource(R.drawable.dot_default);
			}
		}
	}

	// Advances the gallery by one item every 4 seconds
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Animates to the next position. The selection listener then maps that position back
			// onto a dot with the modulo.
			headGallery.setSelection(headGallery.getSelectedItemPosition() + 1,
					true);
			// Re-posts itself, so the loop runs until removeCallbacks is called.
			handler.postDelayed(this, 4000);
		}
	};

	@Override
	protected void onDestroy() {
		// A touch may have started the auto-advance; it must not outlive the screen.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's home button closes the screen like back.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
