/*
 * Static helpers for photos and remote images. An angle from getExifRotation has the form
 * rotateBitmap takes. A content Uri can be resolved to a file, and a file can be posted to the
 * gateway as multipart form data, which yields the image id from the JSON reply or null. The
 * network methods block until the server answers, so they must run off the UI thread.
 */
package com.talnelio.jzb.app.community.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.talnelio.jzb.app.community.nav.ApiClient;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class ImageUtil {

	 /**
	  * Maps the EXIF orientation tag to clockwise degrees. Mirrored orientations, a missing tag
	  * and an unreadable file all give 0.
	  */
	 public static int getExifRotation(String path) {  
	        ExifInterface exif;  
	        int rotation;  
	        try {  
	            exif = new ExifInterface(path);  
	            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);  
	            switch(orientation) {  
	                case ExifInterface.ORIENTATION_ROTATE_180:  
	                    rotation = 180;  
	                    break;  
	                case ExifInterface.ORIENTATION_ROTATE_90:  
	                    rotation = 90;  
	                    break;  
	                case ExifInterface.ORIENTATION_ROTATE_270:  
	                    rotation = 270;  
	                    break;  
	                default :  
	                    rotation = 0;  
	                    break;  
	            }  
	        } catch (IOException e) {  
	            rotation = 0;  
	            e.printStackTrace();  
	        }  
	        return rotation;  
}  

	/**
	 * The scale is min(1, maxSize / longest side), so images are only shrunk. E.g. 4000x3000 with
	 * maxSize 1000 gives 0.25, which is 1000x750 and then 750x1000 after a 90-degree turn. Scaling
	 * is applied before rotation, with filtering on. createBitmap may return the source itself
	 * when nothing changes, so callers must not recycle the source before checking.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int maxSize,int rotate) {
		int oldWidth = bitmap.getWidth();
		int oldHeight = bitmap.getHeight();
		// 缩放比
		float scaleRatio = Math.min(1, 1.0f * maxSize
				/ Math.max(oldWidth, oldHeight));
		// 定义变换
		Matrix matrix = new Matrix();
		matrix.postScale(scaleRatio, scaleRatio);
		matrix.postRotate(rotate);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight,
				matrix, true);
		return bitmap;
	}
	
	/**
	 * Takes the DATA column of the first row, so the Uri must resolve to at least one media row
	 * with a path.
	 */
	public static File getFilePathFromUri(Context ctx, Uri uri) {

		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = ctx.getContentResolver().query(uri, proj,
				null, null, null);
		int columnIndex = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String imagePath = cursor
				.getString(columnIndex);
		cursor.close();
		return new File(imagePath);
	}

	/**
	 * 返回linkId
	 */
	public static String uploadImage(File imageFile){
		// The body is "--*****", CRLF, the disposition header, a blank line, the file bytes, CRLF,
		// and then "--*****--" with CRLF closing the form.
		final String PREFIX = "--", LINE_END = "\r\n";
		final String BOUNDARY = "*****",// 数据分割线
		CONTENT_TYPE = "multipart/form-data"; // 内容类型
		// The server sees this generated name, e.g. "123_45.jpg", not the local file name; the
		// random part is 0 to 999.
		final String newName =String.format("%d_%d.jpg",
				System.currentTimeMillis(),
				new Random().nextInt(1000));
		String linkId = null;
		try {
			URL url = new URL(String.format("%s/gwImage/uploadImage",
					ApiClient.BASE_URL_GATEWAY));
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			//允许输入输出流
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			//不允许使用缓存
			httpURLConnection.setUseCaches(false);
			//使用POST方法
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			httpURLConnection.setRequestProperty("Content-Type", CONTENT_TYPE
					+ ";boundary=" + BOUNDARY);
			// 上传文件
			DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
			dos.writeBytes(PREFIX + BOUNDARY + LINE_END);

			dos.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" + newName +"\"" + LINE_END);
			dos.writeBytes(LINE_END);
			FileInputStream fis = new FileInputStream(imageFile);
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, count);
			}
			dos.writeBytes(LINE_END);
			dos.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);
			fis.close();
			dos.flush();
			// This sends the request and waits for the reply. An HTTP error status throws
			// IOException here, which the catch turns into a null result.
			InputStream is = httpURLConnection.getInputStream();
			JSONObject jo;
			jo = (JSONObject) new JSONParser().parse(new InputStreamReader(is));
			int retCode = ApiClient.getRetCode(jo);
			JSONObject retObj = ApiClient.getRetObjs(jo);
			// Success needs both return code 0 and a result object. Because of the string
			// concatenation, a missing imgId yields the text "null".
			if(retCode!=0||retObj==null){
				LogUtil.log(String.format("上传不成功 %d,jsonRet = %s",retCode,jo.toJSONString()));
			}else{
				linkId = retObj.get("imgId")+"";
				LogUtil.log(String.format("上传成功 %d,imgId=%s,jsonRet = %s",retCode,linkId,jo.toJSONString()));
			}
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.log("上传失败:"+e.getMessage());
		}
		return linkId;
	}

	/**
	 * No-op for null or already-recycled bitmaps, so it can be called more than once.
	 */
	public static void recycleBitmap(Bitmap bitmap){
		if(bitmap!=null&&!bitmap.isRecycled())
			bitmap.recycle();
	}


	/**
	 * Returns null on any connection failure, and also when decodeStream cannot decode the bytes.
	 */
	public static Bitmap downloadBitmap(String uri) {
		Bitmap bitmap = null;
		try {
			URLConnection conn = new URL(uri).openConnection();
			conn.connect();
			BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(ImageUtil.class.getSimpleName(), String.format("加载远程图片通信失败 uri = [%s]", uri));
		}
		return bitmap;
	}
}
