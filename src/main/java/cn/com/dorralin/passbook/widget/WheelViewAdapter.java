package cn.com.dorralin.passbook.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 */
public interface WheelViewAdapter {

	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the object that gets notified when the adapter changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this adapter via registerDataSetObserver.
	 * @param observer the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * Get a View that displays the data at the specified position in the data set.
	 * @param index the position of the item within the adapter's data set whose view we want.
	 * @param convertView the old view to reuse, if possible.
	 * @param parent the parent that this view will eventually be attached to 
	 * @return A View corresponding to the data at the specified position.
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Gets the count of items in the adapter.
	 * @return the count of items
	 */
	int getItemsCount();

	/**
	 *Get a View that displays an empty wheel item placed before the first or after the last wheel item.
	 * @param convertView the old view to reuse, if possible.
	 * @param parent the parent that this view will eventually be attached to 
	 * @return An empty View
	 */
	View getEmptyItem(View convertView, ViewGroup parent);
}
