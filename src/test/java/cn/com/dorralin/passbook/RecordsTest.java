package cn.com.dorralin.passbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;

public class RecordsTest extends AppTestCase {

	/** Kid 1's records: title and rows; a row opens its book, the menu opens the analysis. */
	@Test
	public void recordsOpenBookAndAnalysis() {
		RecordsActivity act = start(RecordsActivity.class, new Intent().putExtra("kid", KID).putExtra("auth", AUTH)
				.putExtra("url", api("&a=readlist&kid=1&auth=" + AUTH)));
		await(() -> act.findViewById(R.id.loadingView).getVisibility() == View.GONE);
		assertEquals("全部时间,dudu_mama和嘟嘟一起阅读了10本绘本", text(act, R.id.text_title));
		ListView lv = list(act);
		View row = lv.getAdapter().getView(1, null, lv); // the newest record, book 7
		assertEquals("《牙齿大街的新鲜事》", ((TextView) row.findViewById(R.id.text_title)).getText().toString());
		assertEquals(1f, ((RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0f);
		assertEquals(View.GONE, row.findViewById(R.id.tv_isread).getVisibility());
		lv.performItemClick(row, 1, 1);
		Intent book = next(act);
		assertEquals(BookActivity.class.getName(), book.getComponent().getClassName());
		assertEquals(api("&a=book&id=7"), book.getStringExtra("url"));
		shadowOf(act).clickMenuItem(R.id.action_analysis);
		Intent read = next(act);
		assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(api("&a=analysis&kid=1&auth=" + AUTH), read.getStringExtra("url"));
		assertEquals(KID, read.getIntExtra("kid", 0));
		assertEquals(AUTH, read.getStringExtra("auth"));
		// the list's end, reached twice while the next page loads, appends that page once
		act.onLastItemVisible();
		act.onLastItemVisible();
		settle();
		assertEquals(10, ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount());
	}

	/** A list screen whose server cannot be reached shows its empty view, not the loading one. */
	@Test
	public void networkFailureShowsEmptyView() {
		RecordsActivity act = start(RecordsActivity.class, new Intent().putExtra("url", "http://127.0.0.1:1/x"));
		await(() -> act.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, act.findViewById(R.id.loadingView).getVisibility());
		// with no page loaded the analysis menu opens nothing
		shadowOf(act).clickMenuItem(R.id.action_analysis);
		assertNull(next(act));
	}
}
