package com.android.newmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads network pictures off the main thread. A picture can be kept in memory for this loader and,
 * when cache2File is set, as a file in the cache folder that is read instead of the network the
 * next time. The callback runs on the main thread, with null when the picture could not be had.
 */
public class AsyncImageLoader {
	private boolean cache2File;
	private String cachedDir;
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader(Context context) {
		cachedDir = context.getCacheDir().getAbsolutePath();
	}

	public void setCache2File(boolean cache2File) {
		this.cache2File = cache2File;
	}

	public void setCachedDir(String cachedDir) {
		this.cachedDir = cachedDir;
	}

	/**
	 * @param cache2Memory keep the picture in memory, for this loader's next call with the same url
	 */
	public void downloadImage(final String url, final boolean cache2Memory, final ImageCallback callback) {
		if (imageCache.containsKey(url)) {
			Bitmap bitmap = imageCache.get(url).get();
			if (bitmap != null) {
				callback.onImageLoaded(bitmap, url);
				return;
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadImage(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (cache2Memory && bitmap != null) {
							imageCache.put(url, new SoftReference<Bitmap>(bitmap));
						}
						callback.onImageLoaded(bitmap, url);
					}
				});
			}
		}).start();
	}

	// From the cache folder when the file is there, else from the network (and then into the folder)
	private Bitmap loadImage(String url) {
		try {
			File file = null;
			if (cache2File) {
				file = new File(cachedDir, url.substring(url.lastIndexOf('/') + 1));
				if (file.exists()) {
					return BitmapFactory.decodeFile(file.getPath());
				}
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			byte[] data = bytes.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null && file != null) {
				FileOutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	public interface ImageCallback {
		void onImageLoaded(Bitmap bitmap, String imageUrl);
	}
}
