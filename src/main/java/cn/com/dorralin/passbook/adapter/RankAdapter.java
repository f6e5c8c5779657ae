/*
 * Binds a list of RankBean entries to view_rank_item rows, reusing convertView when one is given
 * and finding its children through ViewUtils.get. The first three list positions get a medal
 * image, and later rows hide it. The avatar comes from headimg through BitmapUtils, and the place,
 * names and read count are formatted into text. The medal follows list position while the rank
 * text follows the bean's place, so the two agree only if the list is already ordered by place.
 */
package cn.com.dorralin.passbook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorralin.passbook.R;
import cn.com.dorralin.passbook.bean.RankBean;
import cn.com.dorralin.passbook.tools.ViewUtils;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 
 * 
 * @ClassName: RankAdapter
 * @Description: 排行适配器
 * 
 */
public class RankAdapter extends BaseAdapter {

	private List<RankBean> dataList;
	private Context mContext;
	private BitmapUtils mBitmapUtils;

	
	public RankAdapter(Context mContext, List<RankBean> dataList) {
		this.dataList = dataList;
		this.mContext = mContext;
		mBitmapUtils = new BitmapUtils(mContext);
		// An avatar that fails to load falls back to the same head drawable used when headimg is
		// empty.
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.head);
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
					R.layout.view_rank_item, parent, false);
		}

		ImageView imageView = ViewUtils.get(convertView, R.id.imageView);
		TextView tv_rank = ViewUtils.get(convertView, R.id.tv_rank);
		TextView tv_username = ViewUtils.get(convertView, R.id.tv_username);
		TextView tv_readbook = ViewUtils.get(convertView, R.id.tv_readbook);
		ImageView image_rank = ViewUtils.get(convertView, R.id.image_rank);
		RankBean bean = (RankBean) getItem(position);
		// Visibility is set in both branches because a recycled row may still carry the medal
		// state of its earlier position. For example, row 5 reusing row 0's view must hide the
		// medal.
		if(position >2){
			image_rank.setVisibility(View.GONE);
		}else{
			image_rank.setVisibility(View.VISIBLE);
			switch (position) {
			case 0:
				image_rank.setImageResource(R.drawable.one);
				break;
			case 1:
				image_rank.setImageResource(R.drawable.two);
				break;
			case 2:
				image_rank.setImageResource(R.drawable.three);
				break;
			}
		}
		// TextUtils.isEmpty treats null and "" alike, so both show the default head instead of
		// starting a load.
		if (!TextUtils.isEmpty(bean.getHeadimg())) {
			mBitmapUtils.display(imageView, bean.getHeadimg());
		}else{
			imageView.setImageResource(R.drawable.head);
		}
		// For place 4 this prints 第4名.
		tv_rank.setText(String.format("第%d名", bean.getPlace()));
		tv_username.setText(String.format("%s  宝宝：%s", bean.getUsername(),
				bean.getKidname()));
		tv_readbook.setText(String.format("共阅读了%d本书", bean.getReadnum()));

		return convertView;
	}
}
