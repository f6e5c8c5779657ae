// Replacement for xUtils' HttpUtils, written for this project.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "xutils");
		t.setDaemon(true);
		return t;
	});

	public void send(HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Only onSuccess or onFailure is called, on the main looper, and nothing is returned. xUtils
	 * also calls onStart and onLoading, and its send returns an HttpHandler that can cancel the
	 * request.
	 */
	public void send(HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		POOL.execute(() -> {
			Runnable r;
			try {
				ResponseInfo<String> info = new ResponseInfo<>(new String(fetch(method, url, params), StandardCharsets.UTF_8));
				r = () -> callBack.onSuccess(info);
			} catch (HttpException e) {
				r = () -> callBack.onFailure(e, e.getMessage());
			}
			post(r);
		});
	}

	public ResponseStream sendSync(HttpMethod method, String url) throws HttpException {
		return new ResponseStream(new String(fetch(method, url, null), StandardCharsets.UTF_8));
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	// Blocking request; any failure (bad url, no connection, non-2xx) becomes an HttpException
	static byte[] fetch(HttpMethod method, String url, RequestParams params) throws HttpException {
		HttpURLConnection c = null;
		try {
			c = (HttpURLConnection) new URL(params == null ? url : params.toUrl(url)).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			c.setRequestMethod(method.name());
			byte[] body = params == null ? null : params.toBody();
			if (method == HttpMethod.POST && body != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = c.getOutputStream()) {
					out.write(body);
				}
			}
			int code = c.getResponseCode();
			if (code < 200 || code > 299) {
				throw new HttpException("HTTP " + code + " " + c.getResponseMessage());
			}
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					b.write(buf, 0, n);
				}
			}
			return b.toByteArray();
		} catch (HttpException e) {
			throw e;
		} catch (Exception e) {
			throw new HttpException(e.toString(), e);
		} finally {
			if (c != null) {
				c.disconnect();
			}
		}
	}
}
