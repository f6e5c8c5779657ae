package cn.com.dorralin.passbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Gallery;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class BookTest extends AppTestCase {

	/** Book 3 shows its fields and one page dot per image, the first one selected. */
	@Test
	public void bookShowsFieldsAndDots() {
		BookActivity act = start(BookActivity.class, new Intent().putExtra("url", api("&a=book&id=3")));
		ViewGroup dots = act.findViewById(R.id.pageControlLayout);
		await(() -> dots.getChildCount() > 0);
		assertEquals("大卫，不可以", text(act, R.id.tv_book_title));
		assertEquals("¥29.80", text(act, R.id.tv_price));
		assertEquals("大卫·香农", text(act, R.id.tv_author));
		assertEquals("河北教育出版社", text(act, R.id.tv_press));
		assertEquals("习惯", text(act, R.id.tv_theme));
		assertTrue("book not shown", act.findViewById(R.id.tv_book_title).isShown());
		assertEquals(3, dots.getChildCount());
		await(() -> dot(dots, 0) == R.drawable.dot_selected); // set when the gallery selects its first image
		assertEquals(R.drawable.dot_default, dot(dots, 1));
		assertEquals(R.drawable.dot_default, dot(dots, 2));
	}

	/** An unknown book shows the server's message and closes without a crash. */
	@Test
	public void unknownBookCloses() {
		BookActivity act = start(BookActivity.class, new Intent().putExtra("url", api("&a=book&id=999")));
		await(act::isFinishing);
		assertEquals("没有这本书", ShadowToast.getTextOfLatestToast());
	}

	/** A touch starts the gallery's auto-advance; leaving the screen stops it. */
	@Test
	public void autoAdvanceStopsOnLeaving() {
		new Instrumentation().setInTouchMode(true); // the gallery's touch listener acts only then
		ActivityController<BookActivity> c = Robolectric.buildActivity(BookActivity.class,
				new Intent().putExtra("url", api("&a=book&id=3"))).setup();
		Gallery g = c.get().findViewById(R.id.hHGallery);
		await(() -> g.getAdapter() != null);
		int first = g.getSelectedItemPosition();
		g.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(first + 1, g.getSelectedItemPosition());
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertEquals(first + 1, g.getSelectedItemPosition());
	}

	static int dot(ViewGroup dots, int i) {
		return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
	}
}
