/*
 * Lets a logged-in user fill in a goods listing, attach one picture and submit it on a background
 * thread. onCreate reads the app id, username and interface string from shared preferences and
 * derives a timestamp and an MD5 code from it; with no username it opens the login screen instead
 * of wiring up the form. Tapping the picture opens uploadgoodsPictureActivity, whose intent back
 * to this activity is handled by onNewIntent, which starts the album or camera request.
 * onActivityResult then saves a small JPEG under PUBLISHPATH, reads it back and keeps it in
 * picString as Base64. The submit button passes every field to publishgoodsMethod.publishGoods,
 * and the handler reports the returned flag on the UI thread.
 */
package com.dorvatec;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import com.evviria.nucLoadActivity;
import com.publishgoodsMethod.publishgoodsMethod;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class publishgoodsActivity extends Activity {

	EditText titleEditText, descripEditText, priceEditText, phoneEditText;
	ImageView goodpictureView;
	Spinner labelSpinner;
	Button sureButton;
	/**
	 * ALBUM and CAMERA are the "select" values that uploadgoodsPictureActivity puts into the
	 * "image" bundle, and onNewIntent compares against them.
	 */
	public static final int ALBUM = 0x0065;
	public static final int CAMERA = 0x0066;
	/**
	 * Computed once when the class loads; file names are appended directly after the trailing
	 * slash, so every saved picture and every picture read back lives in this one directory.
	 */
	public static final String PUBLISHPATH = getSDpath()
			+ "/mynuc/image/goodspublish/";
	SharedPreferences checkPreferences, userPreferences, interPreferences;
	/**
	 * picString stays empty until a picture has been processed, and the submit check refuses to
	 * send while it is empty.
	 */
	String title = "", descrip = "", price = "", phone = "", labelString = "",
			picString = "";
	private final String IMAGE_TYPE = "image/*";
	/**
	 * Request code for the album pick; the camera request uses the literal 111 instead.
	 */
	private final int IMAGE_CODE = 0; // 这里的IMAGE_CODE是自己任意定义的
	// 请求数据的时间参数，认证码。
	String times, code;
	/**
	 * Spinner positions index straight into this array, and its first entry matches the default
	 * labelString set in onCreate.
	 */
	String[] kinds = { "日用", "书籍", "衣服", "鞋帽", "数码", "电脑", "电器", "食品", "其他" };
	/**
	 * Written by the submit thread and read by the handler afterwards; a value above 0 counts as
	 * success.
	 */
	int flag = -1;
	Thread thread;
	// 接口
	String interString;
	long appid = 0;
	String username = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.publishgoodslayout);
		// 得到appid
		checkPreferences = getSharedPreferences("checkappid",
				Context.MODE_PRIVATE);
		// Reads as 0 when no app id has been stored.
		appid = checkPreferences.getLong("checkappid", 0);
		// 获得学号
		userPreferences = getSharedPreferences("username", Context.MODE_PRIVATE);
		username = userPreferences.getString("username", "");
		// 得到接口
		interPreferences = getSharedPreferences("interface",
				Context.MODE_PRIVATE);
		interString = interPreferences.getString("interface", "");
		// 得到时间值
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		// 得到当前系统时间
		times = sf.format(new Date());
		// 得到认证码。
		code = Md5("SALT_PLACEHOLDER" + times);
		// With an empty username the form views are never looked up and handler stays null, so the
		// activity only redirects to login.
		if (username.equals("")) {
			Toast.makeText(getApplicationContext(), "亲，你还没登入哦！", 100).show();
			Intent intent = new Intent(publishgoodsActivity.this,
					nucLoadActivity.class);
			// The same times and code derived above are passed to the login screen inside the
			// "personal" bundle.
			Bundle bundle = new Bundle();
			bundle.putString("code", code);
			bundle.putString("times", times);
			intent.putExtra("personal", bundle);
			startActivity(intent);
		} else {
			titleEditText = (EditText) findViewById(R.id.publishgoodsName);
			descripEditText = (EditText) findViewById(R.id.publishgoodsDescriptionET);
			priceEditText = (EditText) findViewById(R.id.publishgoodsPriceET);
			phoneEditText = (EditText) findViewById(R.id.publishgoodsPhoneET);
			labelSpinner = (Spinner) findViewById(R.id.publishgoodsKindSpinner);
			goodpictureView = (ImageView) findViewById(R.id.publishgoodsPicIV);
			sureButton = (Button) findViewById(R.id.publishgoodsSureBT);
			// 设置下拉列表的值
			labelString = "日用";
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, kinds);
			labelSpinner.setAdapter(adapter);
			// 添加事件Spinner事件监听
			labelSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							labelString = kinds[position];
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
			// Created on the main thread, so handleMessage runs there and may touch views; the
			// message carries nothing, and the result is read from the flag field.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					Log.v("提交的返回值", flag + "");
					System.out.print("商品提交返回值" + flag);
					// On success only the four text fields are cleared; picString, the picture and
					// the chosen label remain.
					if (flag > 0) {
						Toast.makeText(getApplicationContext(), "上传成功", 100)
								.show();
						titleEditText.setText("");
						descripEditText.setText("");
						priceEditText.setText("");
						phoneEditText.setText("");

					} else {
						Toast.makeText(getApplicationContext(),
								"提交失败" + flag, 100).show();
					}
					// Re-enables the button disabled at submit, whatever the outcome.
					sureButton.setEnabled(true);
				};
			};
			sureButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					title = titleEditText.getText().toString();
					descrip = descripEditText.getText().toString();
					price = priceEditText.getText().toString();
					phone = phoneEditText.getText().toString();
					// 如果数据填写不完整
					if (title.equals("") || descrip.equals("")
							|| phone.equals("") || picString.equals("")) {
						Toast.makeText(getApplicationContext(), "亲，信息填写不完整哦！",
								100).show();
					} else {
						// Disabled so that a second submit cannot start while a request is still
						// running; the handler turns it back on.
						sureButton.setEnabled(false);
						thread = new Thread(new Runnable() {
							@Override
							public void run() {
								// code and times are the values from onCreate and are not
								// recomputed for each submit.
								flag = publishgoodsMethod.publishGoods(interString, appid, code,
										times, labelString, username, descrip,
										picString, title, phone, price);
								Message message = handler.obtainMessage();
								handler.sendMessage(message);
							}
						});
						thread.start();
					}
				}
			});
			// onTouch returns false, so the event is not consumed and the view's other handling
			// still runs.
			goodpictureView.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					Intent intent = new Intent(publishgoodsActivity.this,
							uploadgoodsPictureActivity.class);
					startActivity(intent);
					return false;
				}
			});
		}
	}

	// 提交商品
	Handler handler;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or capture leaves the shown picture and picString unchanged.
		if (resultCode != RESULT_OK)
			return;
		ContentResolver resolver = getContentResolver();
		if (requestCode == IMAGE_CODE) {
			try {
				// 获得图片的uri
				Uri originalUri = data.getData();
				Bitmap bm = MediaStore.Images.Media.getBitmap(resolver,
						originalUri);
				goodpictureView.setImageBitmap(bm);
				// The file name has second resolution with a 12-hour hour field, so two pictures
				// saved within the same second share one file and the later one overwrites it.
				SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddhhmmss");
				String filename = sf.format(new Date());
				// Saves at JPEG quality 10, and the file is read back later so that picString
				// encodes the compressed version and not the full bitmap.
				comPressPicture(bm, filename);
				String[] proj = { MediaStore.Images.Media.DATA };
				// 好像是android多媒体数据库的封装接口，具体的看Android文档
				Cursor cursor = managedQuery(originalUri, proj, null, null, null);
				// 按我个人理解 这个是获得用户选择的图片的索引值
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				cursor.moveToFirst();
				// 最后根据索引值获取图片路径
				cursor.getString(column_index);
				Bitmap bitmap = readBitMap(PUBLISHPATH + filename);
				picString = bitmaptoString(bitmap);
			} catch (Exception e) {
				// Any failure in loading, saving or querying leaves picString as it was before.
				Toast.makeText(getApplicationContext(), "提交失败", 100).show();
			}
		} else if (requestCode == 111) {
			// The capture intent here returns only the small bitmap in the "data" extra, not a
			// full-size file.
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			goodpictureView.setImageBitmap(bitmap);
			SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddhhmmss");
			String filename = sf.format(new Date());
			try {
				comPressPicture(bitmap, filename);
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "提交失败", 100).show();
				return;
			}
			Bitmap bm = readBitMap(PUBLISHPATH + filename);
			picString = bitmaptoString(bm);
		}
	}

	/**
	 * Reads "select" from the "image" bundle; values other than ALBUM and CAMERA start nothing.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		Bundle bundle = getIntent().getBundleExtra("image");
		// This local flag shadows the field that holds the submit result.
		int flag = bundle.getInt("select");
		if (flag == ALBUM) {
			Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
			getAlbum.setType(IMAGE_TYPE);
			startActivityForResult(getAlbum, IMAGE_CODE);
		} else if (flag == CAMERA) {
			Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent2, 111);
		}
	}

	/**
	 * 图片转码 bitmap==》string
	 */
	public String bitmaptoString(Bitmap bitmap) {
		// Quality 50 re-encodes the already compressed file; Base64.DEFAULT inserts line breaks
		// into the output string.
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bStream);
		byte[] bytes = bStream.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * 认证码md5的换算
	 */
	public static String Md5(String plainText) {
		// Each digest byte is shifted into 0..255 and padded to two hex digits, so byte -5 becomes
		// 251, "fb", and byte 10 becomes "0a". This gives 32 lowercase characters, or whatever was
		// built before an exception.
		StringBuffer buf = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(plainText.getBytes());
			byte b[] = md.digest();
			int i;
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
		} catch (NoSuchAlgorithmException e) {

		} catch (Throwable e) {
		}
		return buf.toString();
	}

	/**
	 * @功能：将图片压缩保存到SD卡方法
	 */
	public static void comPressPicture(Bitmap bm, String fileName)
			throws IOException {
		// mkdirs also creates any missing parent directories.
		File dirFile = new File(PUBLISHPATH);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File myCaptureFile = new File(PUBLISHPATH + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 10, bos);
			bos.flush();
		} finally {
			bos.close();
		}
	}

	/**
	 * @功能：获取SD卡目录路径函数
	 */
	public static String getSDpath() {
		// 存储未挂载时也给出它的路径：类加载时算出的路径在挂载后仍然可用
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * @功能：根据文件地址获取文件流
	 */
	public static Bitmap readBitMap(String path) {
		// RGB_565 stores two bytes per pixel, with no alpha channel.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = null;
		try {
			is = new FileInputStream(path);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		// When the file is missing, is stays null, and decodeStream returns null when it cannot
		// decode the stream.
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			if (is != null)
				is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;

	}

}
