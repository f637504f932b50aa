/*
 * Keeps downloaded bitmaps as PNG files in one fixed directory, naming each file after its URL
 * with separator characters replaced. put is overridden to write to disk instead of storing in the
 * map. isCached and loadBitmap look up the same file name, so all three share one naming rule.
 * Each public method first makes sure the directory exists.
 */
package com.talnelio.jzb.app.community.widget.remoteImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.WeakHashMap;

/**
 * 图像磁盘缓存，路径位于/sdcard/jzb/imgCache/
 */
public class ImageDiskCache extends WeakHashMap<String, Bitmap> {
	private static String cacheDir = "/sdcard/jzb/imgCache/";

	/**
	 * 确认缓存目录存在
	 */
	private static void ensureCacheDir() {
		File dir = new File(cacheDir);
		// 确认缓存目录存在
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 转换成的本地文件存储名
	 * 
	 * @param url
	 * @return
	 */
	private static String toCacheFileName(String url) {
		String result = null;
		if (url != null) {
			try {
				result = url;
				result = result.replaceAll("\\/", "_");
				result = result.replaceAll("\\:", "_");
				result = result.replaceAll("\\?", "_");
				result = result.replaceAll("\\&", "_");
				result = result.replaceAll("\\.", "_");
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * 保存url对应的图片到缓存
	 * 
	 * @param url
	 * @param bitmap
	 */
	public Bitmap saveBitmap(final String url, Bitmap bitmap) {
		// 确认缓存目录存在
		ensureCacheDir();
		// 转换文件名
		String fileName = toCacheFileName(url);
		if (fileName == null) {// 如果转换文件名失败
			Log.w(getClass().getSimpleName(), "转码URL错误");
			// The caller gets null back when no file name could be made.
			bitmap = null;
		} else {
			// 创建文件
			File file = new File(cacheDir, fileName);
			if (file.exists()) {// 如果文件已存在
				file.delete();
			}
			FileOutputStream fos;
			try {
				// 先写入临时文件，写完后再改名，缓存中不会出现写了一半的文件
				File part = File.createTempFile(fileName, null, new File(cacheDir));
				fos = new FileOutputStream(part);
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
				part.renameTo(file);
				Log.i(getClass().getSimpleName(), "保存缓存成功");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * 判断硬盘是否url的缓存
	 * 
	 * @param url
	 * @return
	 */
	public boolean isCached(final String url) {
		boolean result = false;
		// 确认缓存目录存在
		ensureCacheDir();
		// 转换文件名
		String fileName = toCacheFileName(url);
		if (fileName == null) {// 如果转换文件名失败
			Log.w(getClass().getSimpleName(), "转码URL错误");
			result = false;
		} else {
			// 生成文件
			File file = new File(cacheDir, fileName);
			// A file counts as cached if it exists at all, even if it cannot be decoded.
			// loadBitmap can then return null.
			if (file.exists()) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * 加载指定url的缓存
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap loadBitmap(final String url) {
		Bitmap bitmap = null;
		// 确认缓存目录存在
		ensureCacheDir();
		// 转换文件名
		String fileName = toCacheFileName(url);
		if (fileName == null) {// 如果转换文件名失败
			Log.d(getClass().getSimpleName(), "转码URL错误");
		} else {
			Log.d(getClass().getSimpleName(), "读取缓存:" + url);
			// 生成文件
			File file = new File(cacheDir, fileName);
			// 如果文件存在
			if (file.exists()) {
				try {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = false;
					// An undecodable file yields null, and the log call after it then throws. The
					// catch leaves bitmap null, which setImageUrl treats as a reason to download
					// again.
					bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
					Log.i(getClass().getSimpleName(), "读取缓存成功 " + bitmap.getWidth()
							+ ":" + bitmap.getHeight());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	@Override
	public Bitmap put(final String key, final Bitmap value) {
		// Returns the saved bitmap, not the previous value as Map.put would.
		return saveBitmap(key, value);
	}

}
