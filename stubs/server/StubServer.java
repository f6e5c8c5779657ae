// Replaces the app's server (not to be had) for local runs and tests: a JSON API on data kept in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
	static final int PAGE = 5;
	static final String ALL = "全部时间";
	static HttpServer srv;
	static String host;
	// B line fields: 1 id, 2 title, 3 author, 4 age, 5 theme, 6 press, 7 type, 8 price, 9 scannum, 10 pages, 11 summary
	static final Map<Integer, String[]> books = new HashMap<>();
	static final List<U> users = new ArrayList<>();
	static final List<R> recs = new ArrayList<>();
	static final List<String[]> feedbacks = new ArrayList<>();

	// A parent with the one child
	static class U {
		int kid;
		String name, pwd, auth, kidname;
		LocalDate birth;
		boolean avatar;
	}

	// A reading record
	static class R {
		int id, kid, bid, star, read;
		LocalDateTime t;
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port);
		System.out.println("StubServer listening on http://127.0.0.1:" + port + "/api?v=1");
	}

	public static synchronized void start(int port) {
		if (srv != null)
			return;
		try {
			load();
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			s.createContext("/api", StubServer::api);
			s.createContext("/img/", StubServer::img);
			s.start();
			srv = s;
		} catch (BindException e) {
			// the port is served already, e.g. by this class in another class loader
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static void load() throws IOException {
		books.clear();
		users.clear();
		recs.clear();
		LocalDateTime now = LocalDateTime.now();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				StubServer.class.getResourceAsStream("/server/seed.txt"), UTF_8))) {
			for (String l; (l = in.readLine()) != null;) {
				String[] f = l.split("\\|", -1);
				if (l.startsWith("B")) {
					books.put(Integer.parseInt(f[1]), f);
				} else if (l.startsWith("F")) {
					U u = new U();
					u.kid = Integer.parseInt(f[1]);
					u.name = f[2];
					u.pwd = f[3];
					u.auth = f[4];
					u.kidname = f[5];
					u.birth = day(f[6]);
					u.avatar = f[7].equals("1");
					users.add(u);
				} else if (l.startsWith("R")) {
					R r = new R();
					r.id = recs.size() + 1;
					r.kid = Integer.parseInt(f[1]);
					r.bid = Integer.parseInt(f[2]);
					r.t = now.toLocalDate().minusDays(Integer.parseInt(f[3])).atTime(LocalTime.parse(f[4]));
					if (r.t.isAfter(now))
						r.t = now;
					r.star = Integer.parseInt(f[5]);
					r.read = Integer.parseInt(f[6]);
					recs.add(r);
				}
			}
		}
		// newest first
		recs.sort(Comparator.comparing((R r) -> r.t).thenComparing(r -> r.id).reversed());
	}

	static synchronized void api(HttpExchange x) throws IOException {
		Map<String, String> p = new HashMap<>();
		parse(x.getRequestURI().getRawQuery(), p);
		parse(new String(x.getRequestBody().readAllBytes(), UTF_8), p);
		host = x.getRequestHeaders().getFirst("Host");
		String r;
		try {
			r = act(p.getOrDefault("a", ""), p);
		} catch (RuntimeException e) {
			r = fail("请求参数有误");
		}
		send(x, "application/json; charset=utf-8", r.getBytes(UTF_8));
	}

	static void img(HttpExchange x) throws IOException {
		BufferedImage im = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int c = x.getRequestURI().getPath().hashCode() & 0xffffff;
		for (int i = 0; i < 48 * 48; i++)
			im.setRGB(i % 48, i / 48, c);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(im, "png", o);
		send(x, "image/png", o.toByteArray());
	}

	static void send(HttpExchange x, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(200, b.length);
		x.getResponseBody().write(b);
		x.close();
	}

	static void parse(String s, Map<String, String> p) {
		if (s != null && !s.isEmpty())
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
						i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
	}

	static String act(String a, Map<String, String> p) {
		switch (a) {
		case "register":
			return register(p);
		case "feedback":
			if (g(p, "content").isEmpty())
				return fail("反馈内容不能为空");
			feedbacks.add(new String[] {g(p, "content"), g(p, "os"), g(p, "phone")});
			return ok();
		case "book":
			return book(num(p, "id", 0));
		case "myBaseInfo": case "editPassword": case "paiming": case "readlist": case "analysis": case "chart":
			break;
		default:
			return fail("未知操作");
		}
		U me = users.stream().filter(u -> u.auth.equals(p.get("auth"))).findFirst().orElse(null);
		if (me == null)
			return fail("登录已失效，请重新登录");
		int k = num(p, "kid", 0);
		U kid = k > 0 ? users.stream().filter(u -> u.kid == k).findFirst().orElse(null) : me;
		if (kid == null)
			return fail("没有这个孩子");
		String date = g(p, "date");
		LocalDate[] per = period(date);
		int pg = Math.max(1, num(p, "page", 1));
		List<Object> data = new ArrayList<>();
		switch (a) {
		case "myBaseInfo":
			List<R> l = of(me.kid, null);
			return ok("username", me.name, "kid", me.kid, "kidname", me.kidname,
					"days", l.stream().map(r -> r.t.toLocalDate()).distinct().count(), "readnum", l.size(),
					"headimg", head(me));
		case "editPassword":
			String n = g(p, "newpassword1");
			if (!me.pwd.equals(g(p, "password")))
				return fail("旧密码不正确");
			if (n.length() < 6)
				return fail("新密码不能少于六位");
			if (!n.equals(g(p, "newpassword2")))
				return fail("两次输入的新密码不一致");
			me.pwd = n;
			return ok();
		case "paiming":
			Map<Integer, Integer> cnt = new HashMap<>();
			for (U u : users)
				cnt.put(u.kid, of(u.kid, per).size());
			List<U> rk = new ArrayList<>(users);
			rk.sort(Comparator.comparing((U u) -> -cnt.get(u.kid)).thenComparing(u -> u.kid));
			for (U u : page(rk, pg))
				data.add(o("detailurl", url("readlist", u.kid, me.auth), "username", u.name, "headimg", head(u),
						"kidname", u.kidname, "readnum", cnt.get(u.kid), "kid", u.kid, "place", rk.indexOf(u) + 1));
			return ok("place", rk.indexOf(me) + 1, "analysisurl", url("analysis", me.kid, me.auth),
					"nextpage", next(rk.size(), pg, "paiming", kid.kid, me.auth, date), "data", data);
		case "readlist":
			l = of(kid.kid, per);
			for (R r : page(l, pg)) {
				String[] b = books.get(r.bid);
				data.add(o("age", b[4], "author", b[3], "bid", r.bid, "detailurl", base() + "&a=book&id=" + r.bid,
						"id", r.id, "img", img("book-" + r.bid), "isread", r.read, "kid", r.kid, "star", r.star,
						"time", r.t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), "title", b[2], "theme", b[5]));
			}
			return ok("total", l.size(), "username", kid.name, "analysisurl", url("analysis", kid.kid, me.auth),
					"nextpage", next(l.size(), pg, "readlist", kid.kid, me.auth, date), "headimg", head(kid),
					"isMyKidReadlist", kid == me ? 1 : 0, "date", date.isEmpty() ? ALL : date, "kidname", kid.kidname,
					"data", data);
		case "analysis":
			l = of(kid.kid, per);
			Period age = Period.between(kid.birth, LocalDate.now());
			List<U> same = users.stream().filter(u -> Period.between(u.birth, LocalDate.now()).getYears() == age.getYears())
					.collect(Collectors.toList());
			List<R> sl = recs.stream().filter(r -> same.stream().anyMatch(u -> u.kid == r.kid) && in(per, r))
					.collect(Collectors.toList());
			List<Map.Entry<String, Long>> ages = freq(l, 4);
			return ok("date", date.isEmpty() ? ALL : date, "kidAge", age.getYears() + "岁" + age.getMonths() + "个月",
					"kidname", kid.kidname, "headimg", head(kid), "username", kid.name,
					"loveBookAge", ages.isEmpty() ? "" : ages.get(0).getKey(),
					"loveBookNum", ages.isEmpty() ? 0 : ages.get(0).getValue(), "loveBookTheme", themes(l),
					"loveBookTheme_sameAge", themes(sl), "total", l.size(), "readEveryday", f1(everyday(kid, per)),
					"readEveryday_sameAge", f1(same.stream().mapToDouble(u -> everyday(u, per)).average().orElse(0)));
		default: // chart
			LocalDate today = LocalDate.now();
			for (int i = num(p, "day", 30) - 1; i >= 0; i--) {
				LocalDate d = today.minusDays(i);
				data.add(o("date", d.toString(), "num",
						of(kid.kid, null).stream().filter(r -> r.t.toLocalDate().equals(d)).count()));
			}
			return ok("data", data);
		}
	}

	static String register(Map<String, String> p) {
		String n = g(p, "username"), pw = g(p, "password");
		if (n.isEmpty() || pw.isEmpty() || g(p, "repassword").isEmpty() || g(p, "kidName").isEmpty()
				|| g(p, "kidBirthday").isEmpty())
			return fail("请填写完整的注册信息");
		if (users.stream().anyMatch(u -> u.name.equals(n)))
			return fail("用户名已被注册");
		if (!pw.equals(g(p, "repassword")))
			return fail("两次输入的密码不一致");
		U u = new U();
		u.birth = day(g(p, "kidBirthday"));
		u.kid = users.stream().mapToInt(v -> v.kid).max().orElse(0) + 1;
		u.name = n;
		u.pwd = pw;
		u.auth = UUID.randomUUID().toString().replace("-", "");
		u.kidname = g(p, "kidName");
		users.add(u);
		return ok("auth", u.auth, "username", n);
	}

	static String book(int id) {
		String[] b = books.get(id);
		if (b == null)
			return fail("没有这本书");
		List<Object> imgs = new ArrayList<>();
		for (int i = 1; i <= Integer.parseInt(b[10]); i++)
			imgs.add(o("img", img("book-" + id + "-" + i)));
		List<R> l = recs.stream().filter(r -> r.bid == id).collect(Collectors.toList());
		return ok("id", id, "title", b[2], "tprice", b[8], "summary", b[11], "img", img("book-" + id), "age", b[4],
				"author", b[3], "theme", b[5], "press", b[6], "type", b[7], "totalRead", "" + l.size(),
				"totalKid", "" + l.stream().map(r -> r.kid).distinct().count(), "scannum", b[9], "imgs", imgs);
	}

	// "yyyy", "yyyy-M" or "yyyy-M-d" to [from, to); null for all time
	static LocalDate[] period(String d) {
		if (d.isEmpty() || d.equals(ALL))
			return null;
		LocalDate f = day(d);
		int n = d.split("-").length;
		return new LocalDate[] {f, n == 1 ? f.plusYears(1) : n == 2 ? f.plusMonths(1) : f.plusDays(1)};
	}

	static LocalDate day(String d) {
		String[] s = d.replaceAll("[年月日]", "").split("-");
		return LocalDate.of(Integer.parseInt(s[0]), s.length > 1 ? Integer.parseInt(s[1]) : 1,
				s.length > 2 ? Integer.parseInt(s[2]) : 1);
	}

	static boolean in(LocalDate[] per, R r) {
		LocalDate d = r.t.toLocalDate();
		return per == null || !d.isBefore(per[0]) && d.isBefore(per[1]);
	}

	static List<R> of(int kid, LocalDate[] per) {
		return recs.stream().filter(r -> r.kid == kid && in(per, r)).collect(Collectors.toList());
	}

	// records per day over the period's days up to today (all time: from the first record)
	static double everyday(U u, LocalDate[] per) {
		List<R> l = of(u.kid, per);
		LocalDate end = LocalDate.now().plusDays(1);
		LocalDate from = per != null ? per[0] : l.isEmpty() ? end : l.get(l.size() - 1).t.toLocalDate();
		if (per != null && per[1].isBefore(end))
			end = per[1];
		return l.size() / (double) Math.max(1, ChronoUnit.DAYS.between(from, end));
	}

	// values of a book field by frequency, most first
	static List<Map.Entry<String, Long>> freq(List<R> l, int f) {
		return l.stream().collect(Collectors.groupingBy(r -> books.get(r.bid)[f], TreeMap::new, Collectors.counting()))
				.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed())
				.collect(Collectors.toList());
	}

	static String themes(List<R> l) {
		return freq(l, 5).stream().map(Map.Entry::getKey).collect(Collectors.joining("、"));
	}

	static <T> List<T> page(List<T> l, int pg) {
		return l.subList(Math.min(l.size(), (pg - 1) * PAGE), Math.min(l.size(), pg * PAGE));
	}

	static String f1(double v) {
		return String.format(Locale.ROOT, "%.1f", v);
	}

	static String g(Map<String, String> p, String k) {
		return p.getOrDefault(k, "");
	}

	static int num(Map<String, String> p, String k, int def) {
		return g(p, k).isEmpty() ? def : Integer.parseInt(g(p, k));
	}

	static String base() {
		return "http://" + host + "/api?v=1";
	}

	static String url(String a, int kid, String auth) {
		return base() + "&a=" + a + "&kid=" + kid + "&auth=" + URLEncoder.encode(auth, UTF_8);
	}

	static String next(int total, int pg, String a, int kid, String auth, String date) {
		return pg * PAGE >= total ? "" : url(a, kid, auth)
				+ (date.isEmpty() ? "" : "&date=" + URLEncoder.encode(date, UTF_8)) + "&page=" + (pg + 1);
	}

	static String img(String name) {
		return "http://" + host + "/img/" + name + ".png";
	}

	static String head(U u) {
		return u.avatar ? img("head-" + u.kid) : "";
	}

	static String ok(Object... kv) {
		Object[] a = new Object[kv.length + 4];
		a[0] = "status";
		a[1] = 1;
		a[2] = "msg";
		a[3] = "成功";
		System.arraycopy(kv, 0, a, 4, kv.length);
		return o(a).toString();
	}

	static String fail(String msg) {
		return o("status", 0, "msg", msg).toString();
	}

	// compact JSON: a StringBuilder value is already JSON
	static StringBuilder o(Object... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2)
			b.append(i > 0 ? "," : "").append(q((String) kv[i])).append(':').append(v(kv[i + 1]));
		return b.append('}');
	}

	static String v(Object x) {
		if (x instanceof Number || x instanceof StringBuilder)
			return x.toString();
		if (x instanceof List)
			return ((List<?>) x).stream().map(StubServer::v).collect(Collectors.joining(",", "[", "]"));
		return q((String) x);
	}

	static String q(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray())
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c < 32)
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		return b.append('"').toString();
	}
}
