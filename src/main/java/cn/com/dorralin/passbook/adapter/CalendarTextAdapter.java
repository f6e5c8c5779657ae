/*
 * Supplies a wheel widget with the strings of list, each shown in the tempValue view of
 * view_date_item. The item count and each item's text are read from the list on every call.
 */
package cn.com.dorralin.passbook.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dorralin.passbook.R;
import cn.com.dorralin.passbook.widget.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * 日期滚轮视图适配器
 * @ClassName: CalendarTextAdapter
 * 
 */
public class CalendarTextAdapter extends AbstractWheelTextAdapter {
	private ArrayList<String> list;

	public CalendarTextAdapter(Context context, ArrayList<String> list,
			int currentItem, int maxsize, int minsize) {
		super(context, R.layout.view_date_item, 0, currentItem, maxsize, minsize);
		this.list = list;
		// Names the view inside view_date_item that holds each item's text.
		setItemTextResource(R.id.tempValue);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		return super.getItem(index, cachedView, parent);
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		return list.get(index);
	}
}
