// Replacement for xUtils' BitmapUtils, written for this project. No cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
	// Last url asked for each view (main thread only), so a reused row shows its latest picture
	private static final Map<ImageView, String> LATEST = new WeakHashMap<>();
	private int loadingRes, failedRes;

	public BitmapUtils(Context context) {
	}

	public void configDefaultLoadingImage(int resId) {
		loadingRes = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		failedRes = resId;
	}

	public void display(ImageView view, String url) {
		LATEST.put(view, url);
		if (loadingRes != 0) {
			view.setImageResource(loadingRes);
		}
		HttpUtils.POOL.execute(() -> {
			Bitmap bm = null;
			try {
				byte[] data = HttpUtils.fetch(HttpMethod.GET, url, null);
				bm = BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (Exception e) {
				// shown as failed below
			}
			Bitmap result = bm;
			HttpUtils.post(() -> {
				if (LATEST.get(view) != url) {
					return;
				}
				if (result != null) {
					view.setImageBitmap(result);
				} else if (failedRes != 0) {
					view.setImageResource(failedRes);
				}
			});
		});
	}
}
