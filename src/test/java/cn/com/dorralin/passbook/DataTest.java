package cn.com.dorralin.passbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import cn.com.dorralin.passbook.bean.BookBean;
import cn.com.dorralin.passbook.bean.DataBeans;
import cn.com.dorralin.passbook.bean.RecordsBean;
import cn.com.dorralin.passbook.bean.UserBean;
import cn.com.dorralin.passbook.data.JsonFormat;
import cn.com.dorralin.passbook.data.SharedPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * How replies are read and how the user is kept.
 */
public class DataTest extends AppTestCase {

	/** Status 0 reads only status and msg; a missing required key fails the whole reply. */
	@Test
	public void failedAndBrokenReplies() {
		UserBean user = JsonFormat.getUserBean("{\"status\":0,\"msg\":\"登录已失效\"}");
		assertEquals(0, user.getStatus());
		assertNull(user.getUserName());
		DataBeans<RecordsBean> records = JsonFormat.getRecordsBean("{\"status\":1,\"msg\":\"\",\"total\":3}");
		assertEquals(0, records.getStatus());
		assertEquals("数据解析异常", records.getMsg());
		assertNull(records.getDataList());
	}

	/** Optional keys keep the defaults: a book without imgs shows its cover alone. */
	@Test
	public void optionalKeys() {
		UserBean user = JsonFormat.getUserBean("{\"status\":1,\"msg\":\"\",\"username\":\"mama\"}");
		assertEquals(1, user.getStatus());
		assertEquals(0, user.getKid());
		DataBeans<BookBean> book = JsonFormat.getBookBeans("{\"status\":1,\"msg\":\"\",\"id\":1,"
				+ "\"title\":\"t\",\"tprice\":\"1\",\"summary\":\"\",\"img\":\"cover.png\",\"age\":\"3\","
				+ "\"author\":\"a\",\"theme\":\"t\",\"press\":\"p\",\"type\":\"t\",\"totalRead\":null}");
		assertEquals(1, book.getStatus());
		assertArrayEquals(new String[] { "cover.png" }, book.getT().getImgs());
	}

	/** A partial update keeps what it lacks; clearAuth drops auth and kid only; clearUserInfo drops all. */
	@Test
	public void storedUser() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPrefs prefs = new SharedPrefs();
		UserBean user = new UserBean();
		user.setUserName("mama");
		user.setAuth("a1");
		user.setKid(5);
		user.setKidName("小花");
		prefs.setUserInfo(user, context);
		UserBean partial = new UserBean();
		partial.setUserName("mama2");
		prefs.setUserInfo(partial, context);
		UserBean stored = prefs.getUserInfo(context);
		assertEquals("mama2", stored.getUserName());
		assertEquals("a1", stored.getAuth());
		assertEquals(5, stored.getKid());

		prefs.clearAuth(context);
		stored = prefs.getUserInfo(context);
		assertEquals("", stored.getAuth());
		assertEquals(0, stored.getKid());
		assertEquals("小花", stored.getKidName());

		prefs.clearUserInfo(context);
		assertEquals("", prefs.getUserInfo(context).getUserName());
	}
}
