package cn.com.dorralin.passbook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import server.StubServer;

/**
 * Base of the tests: the stand-in server runs in-process at the address of R.string.url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/** A seeded parent of the stand-in server and the id of the child. */
	static final String AUTH = "seed-auth-1";
	static final int KID = 1;

	@BeforeClass
	public static void startServer() {
		StubServer.start(8765);
	}

	/** Runs the main looper until the condition holds; requests answer on other threads. */
	static void await(BooleanSupplier condition) {
		long end = System.nanoTime() + 15_000_000_000L;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.nanoTime() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper for a second, time for a reply that should not come. */
	static void settle() {
		long end = System.nanoTime() + 1_000_000_000L;
		await(() -> System.nanoTime() > end);
	}

	/** The server's address plus an action's query, as the app builds it. */
	static String api(String query) {
		return RuntimeEnvironment.getApplication().getString(R.string.url) + query;
	}

	/** The message of the SimpleHUD showing now. */
	static String hudText() {
		Dialog hud = ShadowDialog.getLatestDialog();
		return hud.isShowing() ? ((TextView) hud.findViewById(R.id.simplehud_message)).getText().toString() : null;
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity that the given one started last. */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The text of a TextView of the activity. */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The ListView inside the screen's pull-to-refresh list (R.id.listView). */
	static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
	}
}
