/*
 * Binds RecordsBean reading records to view_records_item rows, reusing convertView when one is
 * given. Each row shows a cover loaded from img through BitmapUtils, or nopic when img is null or
 * empty. It also shows the title inside 《》, the reading date, a star rating taken from getStar,
 * and an unread marker.
 */
package cn.com.dorralin.passbook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.dorralin.passbook.R;
import cn.com.dorralin.passbook.bean.RecordsBean;
import cn.com.dorralin.passbook.tools.ViewUtils;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 
 * @ClassName: RecordsAdapter
 * @Description: 书籍阅读记录适配器
 * 
 */
public class RecordsAdapter extends BaseAdapter {

	private Context mContext;
	private List<RecordsBean> dataList;
	private BitmapUtils mBitmapUtils;

	public RecordsAdapter(Context mContext, List<RecordsBean> dataList) {
		this.mContext = mContext;
		this.dataList = dataList;
		mBitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_records_item, parent, false);
		}

		ImageView imageView = ViewUtils.get(convertView, R.id.imageView);
		TextView tv_title = ViewUtils.get(convertView, R.id.text_title);
		TextView tv_date = ViewUtils.get(convertView, R.id.text_date);
		RatingBar ratingBar = ViewUtils.get(convertView, R.id.ratingBar);
		TextView tv_isread = ViewUtils.get(convertView, R.id.tv_isread);

		RecordsBean bean = (RecordsBean) getItem(position);
		// Both branches set visibility because a recycled row keeps its last record's state. Only
		// the value 1 hides the marker, so 0 or any other value shows it.
		if (bean.getIsRead() == 1) {
			tv_isread.setVisibility(View.GONE);
		} else {
			tv_isread.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(bean.getImg())) {
			mBitmapUtils.display(imageView, bean.getImg());
		} else {
			// Setting nopic directly also replaces a cover left on a recycled row.
			imageView.setImageResource(R.drawable.nopic);
		}
		// A null title prints as 《null》 because string concatenation turns null into that text.
		tv_title.setText("《" + bean.getTitle() + "》");
		tv_date.setText("阅读日期：" + bean.getTime());
		ratingBar.setRating(bean.getStar());

		return convertView;
	}

}
