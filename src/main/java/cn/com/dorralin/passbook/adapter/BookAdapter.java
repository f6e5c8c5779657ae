/*
 * Feeds a Gallery a strip of images that seems endless. The count is reported as
 * Integer.MAX_VALUE, and every position is wrapped onto the imgs array by modulo, so the strip
 * repeats. Each row is a new ImageView, and BitmapUtils loads the wrapped entry into it.
 */
package cn.com.dorralin.passbook.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.com.dorralin.passbook.R;

import com.lidroid.xutils.BitmapUtils;

/**
 * 
 * @ClassName: BookAdapter
 * @Description: 图书适配器
 * 
 */
public class BookAdapter extends BaseAdapter {

	private Context context;
	private String[] imgs = null;
	private BitmapUtils bitmapUtils;

	/**
	 * 
	 * @Title:BookAdapter 
	 * @Description:(图片适配器) 
	 * @param mContext
	 * @param imgs
	 */
	public BookAdapter(Context mContext, String[] imgs) {
		this.context = mContext;
		this.imgs = imgs;
		bitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	public int getCount() {
		// Reporting the largest int lets the Gallery scroll without reaching an end, although only
		// imgs.length distinct images exist.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// With 3 images, position 7 maps to index 1; an empty imgs array makes this throw
		// ArithmeticException.
		return imgs[position % imgs.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 解决当ID小于0时，图片数组引起的下标越界的问题
		if (position < 0) {
			// With 3 images, position -1 becomes 2, which the modulo below keeps in range.
			position += imgs.length;
		}

		Gallery.LayoutParams lp = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
				Gallery.LayoutParams.FILL_PARENT);
		ImageView img = new ImageView(context);
		img.setLayoutParams(lp);
		img.setScaleType(ImageView.ScaleType.CENTER);

		String imgName = imgs[position % imgs.length];
		// Sets nopic as the placeholder before display is asked to load imgName into the view.
		bitmapUtils.configDefaultLoadingImage(R.drawable.nopic);
		bitmapUtils.display(img, imgName);

		return img;
	}

}
