package cn.com.dorralin.passbook.tools;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import cn.com.dorralin.passbook.R;

public class ViewUtils {

	/**
	 * Finds a view inside a list row, once per row: the row's tag keeps what was found.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}

	/**
	 * Shows or hides the screen's empty-list view. A null text keeps the one it has.
	 */
	public static void showEmpty(Context context, String text, boolean show) {
		TextView emptyView = (TextView) ((Activity) context).findViewById(R.id.emptyView);
		if (text != null) {
			emptyView.setText(text);
		}
		emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
