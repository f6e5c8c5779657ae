/*
 * A Gallery with only the two-argument constructor, the one layout inflation calls; it adds no
 * behavior.
 */
package cn.com.dorralin.passbook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The image gallery of activity_book.
 */
@SuppressWarnings("deprecation")
public class HHGallery extends Gallery {

	public HHGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
