package cn.com.dorralin.passbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.com.dorralin.passbook.adapter.RankAdapter;
import cn.com.dorralin.passbook.bean.RankBean;
import cn.com.dorralin.passbook.dialog.DialogSelectDate;
import cn.com.dorralin.passbook.widget.WheelView;

public class RankingsTest extends AppTestCase {
	RankingsActivity act;
	ListView lv;

	@Before
	public void open() {
		act = start(RankingsActivity.class, new Intent().putExtra("kid", KID).putExtra("auth", AUTH));
		lv = list(act);
		await(() -> rows() != null);
	}

	/** Title, medals and footer of the first page; paging then lists every child once. */
	@Test
	public void pagesThroughAllChildren() {
		assertEquals(5, rows().getCount());
		for (int i = 0; i < 4; i++)
			assertEquals(i < 3 ? View.VISIBLE : View.GONE, row(i).findViewById(R.id.image_rank).getVisibility());
		assertTrue(more());
		while (more()) {
			int n = rows().getCount();
			act.onLastItemVisible();
			act.onLastItemVisible(); // again while that page loads
			await(() -> rows().getCount() > n);
		}
		// with no next page left, the list's end loads nothing more
		act.onLastItemVisible();
		settle();
		int n = rows().getCount(), mine = 0;
		assertTrue(n >= 8);
		for (int i = 0; i < n; i++) {
			RankBean b = (RankBean) rows().getItem(i);
			assertEquals(i + 1, b.getPlace());
			mine = b.getKid() == KID ? b.getPlace() : mine;
		}
		assertEquals("您当前排名在第" + mine + "位，加油哦！", text(act, R.id.text_title));
	}

	/** The date dialog hands back a month, then all time, and each choice reloads the list. */
	@Test
	public void dateDialogReloads() {
		DialogSelectDate d = dialog();
		wheel(d, R.id.wheel_year).setCurrentItem(0); // the first year, 2010
		wheel(d, R.id.wheel_month).setCurrentItem(2);
		ok(d);
		assertEquals("2010-3", text(act, R.id.text_date));
		assertEquals("共阅读了0本书", readnum());
		d = dialog();
		assertEquals(2, wheel(d, R.id.wheel_month).getCurrentItem());
		wheel(d, R.id.wheel_year).setCurrentItem(d.getYear() - 2010 + 1); // 全部, after this year
		ok(d);
		assertEquals("全部时间", text(act, R.id.text_date));
		assertEquals("共阅读了10本书", readnum()); // kid 1 leads over all time
	}

	/** A row opens RecordsActivity with that row's detailurl, kid and auth. */
	@Test
	public void rowOpensRecords() {
		RankBean b = (RankBean) lv.getItemAtPosition(2);
		lv.performItemClick(null, 2, 2);
		Intent i = next(act);
		assertEquals(RecordsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(api("&a=readlist&kid=" + b.getKid() + "&auth=" + AUTH), i.getStringExtra("url"));
		assertEquals(KID, i.getIntExtra("kid", 0));
		assertEquals(AUTH, i.getStringExtra("auth"));
	}

	/** The app's adapter behind the list's header and footers; null while loading. */
	RankAdapter rows() {
		ListAdapter a = lv.getAdapter();
		return a == null ? null : (RankAdapter) ((HeaderViewListAdapter) a).getWrappedAdapter();
	}

	View row(int i) {
		return rows().getView(i, null, lv);
	}

	String readnum() {
		return ((TextView) row(0).findViewById(R.id.tv_readbook)).getText().toString();
	}

	/** Whether the list ends with the app's "loading more" footer. */
	boolean more() {
		HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
		for (int i = a.getCount() - a.getFootersCount(); i < a.getCount(); i++) {
			View v = ((ViewGroup) a.getView(i, null, lv)).getChildAt(0);
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(act.getString(R.string.msg_loading)))
				return true;
		}
		return false;
	}

	DialogSelectDate dialog() {
		act.findViewById(R.id.text_date).performClick();
		DialogSelectDate d = (DialogSelectDate) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	WheelView wheel(DialogSelectDate d, int id) {
		return (WheelView) d.findViewById(id);
	}

	/** Presses OK and waits for the list to be rebuilt. */
	void ok(DialogSelectDate d) {
		RankAdapter before = rows();
		d.findViewById(R.id.btn_ok).performClick();
		await(() -> rows() != null && rows() != before);
	}
}
