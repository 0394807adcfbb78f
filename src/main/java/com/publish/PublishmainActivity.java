/*
 * Collects a title, text and picked pictures, then sends them on a worker thread through
 * publish(), which wraps the AddNews SOAP call. The worker stores the returned ID in the shared
 * flag field and posts a message. The handler, running on the UI thread, reads flag and either
 * finishes the screen or re-enables the submit button. Pictures accumulate in the pictures field
 * across album picks in onActivityResult until the post is sent.
 */
package com.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import com.evviria.nucMainActivity;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 发表: a post (title, text, pictures) for the zone the starting screen names in its "publish"
 * bundle ("00" from the news titles, "40" from the micro zone). The post then shows in that zone's
 * list.
 */
public class PublishmainActivity extends Activity {
	EditText titleEditText, contentEditText;
	Button sureButton, cancelButton, selectImageButton;
	LinearLayout imageLayout;
	/**
	 * title, content and pictures start empty; pictures grows with each picked image and is sent
	 * as it stands.
	 */
	String zone, title = "", content = "", pictures = "";
	String interString, username, times, code;
	long appid = 0;
	/**
	 * The worker thread writes this before posting its message, and the handler reads it; a value
	 * greater than 0 means the new post's ID came back.
	 */
	int flag = 0;
	Thread thread;
	Handler handler;
	private final String IMAGE_TYPE = "image/*";
	/**
	 * Ties the album request to its result in onActivityResult.
	 */
	private final int IMAGE_CODE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pulishmainlayout);
		// The starting intent must carry a "publish" bundle holding the zone.
		zone = getIntent().getBundleExtra("publish").getString("zone");
		appid = getSharedPreferences("checkappid", Context.MODE_PRIVATE).getLong("checkappid", 0);
		username = getSharedPreferences("username", Context.MODE_PRIVATE).getString("username", "");
		interString = getSharedPreferences("interface", Context.MODE_PRIVATE).getString("interface", "");
		// times is fixed here once and code is computed from it; both go with the request however
		// long the screen stays open.
		times = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
		code = nucMainActivity.Md5("YOUR_API_SALT" + times);
		titleEditText = (EditText) findViewById(R.id.publishTitleET);
		contentEditText = (EditText) findViewById(R.id.publishContentET);
		imageLayout = (LinearLayout) findViewById(R.id.publishImageLlayout);
		sureButton = (Button) findViewById(R.id.publishSureBT);
		cancelButton = (Button) findViewById(R.id.publishCancelBT);
		selectImageButton = (Button) findViewById(R.id.publishSelectImageBT);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (flag > 0) {
					Toast.makeText(getApplicationContext(), "发表成功", 100).show();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "发表失败，请重试", 100).show();
					sureButton.setEnabled(true);
				}
			}
		};
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				title = titleEditText.getText().toString();
				content = contentEditText.getText().toString();
				// An empty username is treated as not logged in; the title may be empty, but the
				// content may not.
				if (username.equals("")) {
					Toast.makeText(getApplicationContext(), "亲，你还没登入哦！", 100).show();
				} else if (content.equals("")) {
					Toast.makeText(getApplicationContext(), "亲，内容不能为空", 100).show();
				} else {
					// The button stays disabled until the handler answers, so only one post is in
					// flight; it is re-enabled only on failure.
					sureButton.setEnabled(false);
					thread = new Thread(new Runnable() {
						@Override
						public void run() {
							flag = publish(interString, appid, times, code, zone, username, title, content, pictures);
							handler.sendMessage(handler.obtainMessage());
						}
					});
					thread.start();
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		selectImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
				getAlbum.setType(IMAGE_TYPE);
				startActivityForResult(getAlbum, IMAGE_CODE);
			}
		});
	}

	/** A picture picked from the album: shown under the text and sent, as JPEG in Base64, with the post. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, or a result for any other request code, is ignored.
		if (resultCode != RESULT_OK || requestCode != IMAGE_CODE)
			return;
		try {
			Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
			ImageView imageView = new ImageView(this);
			imageView.setImageBitmap(bm);
			// Each picked picture is added as a new 120-by-120 pixel thumbnail, and none are ever
			// removed.
			imageLayout.addView(imageView, new LinearLayout.LayoutParams(120, 120));
			ByteArrayOutputStream bStream = new ByteArrayOutputStream();
			// The picture is compressed at JPEG quality 50 (on the 0 to 100 scale) before it is
			// encoded.
			bm.compress(Bitmap.CompressFormat.JPEG, 50, bStream);
			// Base64 has no commas: the pictures go as one comma-separated text.
			pictures = pictures + (pictures.equals("") ? "" : ",")
					+ Base64.encodeToString(bStream.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			// On failure, pictures keeps its previous value.
			Toast.makeText(getApplicationContext(), "图片读取失败", 100).show();
		}
	}

	/**
	 * 发表到某个版块
	 * @return 新帖子的ID，失败时为0
	 */
	public static int publish(String inter, long appid, String times, String code, String zone,
			String username, String title, String contents, String pictures) {
		// Stays 0 unless the call succeeds and its answer parses as an integer.
		int flag = 0;
		SoapObject request = new SoapObject("http://www.campus.example/", "AddNews");
		request.addProperty("applicationID", appid);
		request.addProperty("times", times);
		request.addProperty("code", code);
		request.addProperty("zone", zone);
		request.addProperty("username", username);
		request.addProperty("title", title);
		request.addProperty("contents", contents);
		// The comma-separated Base64 text, which is empty when no pictures were picked.
		request.addProperty("pictures", pictures);

		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			trans.call("http://www.campus.example/AddNews", envelope);
			Object resp = envelope.getResponse();
			// A non-numeric answer throws here and is printed like any network error; the result
			// is then 0.
			flag = Integer.parseInt(resp.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
