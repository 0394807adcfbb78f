/*
 * The personal screen shows the logged-in user and signature, opens the account screens, logs out,
 * and sets a new avatar. On every resume, showUser reloads the application ID, service address and
 * username from preferences. When someone is logged in, it fetches the student on a thread so
 * inforHandler can show the signature. A picture choice arrives through the "image" bundle of the
 * starting intent or a new intent. selectImage launches the gallery or camera, and
 * onActivityResult shows the picture, encodes it and uploads it on a thread, with uploadHandler
 * toasting the outcome. times and code are built once in onCreate and passed to every request and
 * to the screens that need them.
 */
package com.evviria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import com.dramenia.feedbackMainActivity;
import com.valmevik.nucMethod;
import com.valdetor.MyApplication;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 个人中心（主页面的“我”）：显示当前登录的用户和签名，
 * 进入修改信息、修改密码、找回密码、登录、注册、意见反馈，
 * 点击头像选择照片或拍照，显示并上传为头像
 * */
public class nucPersonalActivity extends Activity {
	ImageView personalImageView;
	TextView usernameTextView, sayingTextView;
	public static final int PHOTO = 101;// 选择照片
	public static final int CAMERA = 102;// 拍照
	private final String IMAGE_TYPE = "image/*";
	/**
	 * notice starts as the default failure text and is replaced by the service's text when an
	 * upload answer starts with a negative number.
	 */
	String times, code, username = "", picString = "", notice = "亲，头像上传失败，再试试吧";
	String interString = "";
	long appid = 0;
	/**
	 * flag is the number before the first ":" of the upload answer; above zero means the upload
	 * succeeded.
	 */
	int flag = 0;
	student studentInfo;
	SharedPreferences checkPreferences, interPreferences, userPreferences, loadPreferences;
	Handler inforHandler, uploadHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nucpersonallayout);
		MyApplication.getInstance().addActivity(nucPersonalActivity.this);
		checkPreferences = getSharedPreferences("checkappid", Context.MODE_PRIVATE);
		interPreferences = getSharedPreferences("interface", Context.MODE_PRIVATE);
		userPreferences = getSharedPreferences("username", Context.MODE_PRIVATE);
		loadPreferences = getSharedPreferences("load", Context.MODE_PRIVATE);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		times = sf.format(new Date());
		code = nucMainActivity.Md5("YOUR_API_SALT" + times);

		personalImageView = (ImageView) findViewById(R.id.nucPersonalImagine);
		usernameTextView = (TextView) findViewById(R.id.nucpersonalUsernameTV);
		sayingTextView = (TextView) findViewById(R.id.nucPersonalSayingTextView);
		// Each of these eight ids has a case in clickListener. So intent is set before
		// startActivity for every id except the logout button, which returns early.
		int[] clickIds = { R.id.nucPersonalImagine, R.id.nucEditPersonalInforBT,
				R.id.nucChangepasswordBT, R.id.nucPersonalGetPasswordbackBT,
				R.id.nucPersonalLoginBT, R.id.registerTV, R.id.nucadviceButton,
				R.id.nucpersonalexitBT };
		for (int id : clickIds) {
			findViewById(id).setOnClickListener(clickListener);
		}

		// 显示签名
		inforHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only a non-null signature replaces the text, so a missing one leaves whatever
				// was shown before.
				if (studentInfo.getSignature() != null) {
					sayingTextView.setText(studentInfo.getSignature());
				}
			}
		};
		// 头像上传的结果
		uploadHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (flag > 0) {
					Toast.makeText(getApplicationContext(), "亲，头像上传成功哦！", 100).show();
				} else {
					Toast.makeText(getApplicationContext(), notice, 100).show();
				}
			}
		};
		// 作为单独的页面打开时，照片的选择在这里
		selectImage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because this runs on every resume, a login or logout done in another screen shows as
		// soon as the user comes back.
		showUser();
	}

	/**
	 * 显示当前登录的用户，并取得他的签名
	 */
	void showUser() {
		// These preferences are reread here rather than once in onCreate, so values saved by other
		// screens after this one was created are picked up.
		appid = checkPreferences.getLong("checkappid", 0);
		interString = interPreferences.getString("interface", "");
		username = userPreferences.getString("username", "");
		// An empty username means "not logged in" throughout this screen, and logout writes
		// exactly that value.
		if (username.equals("")) {
			usernameTextView.setText("未登入");
			sayingTextView.setText("");
			return;
		}
		usernameTextView.setText(username);
		new Thread(new Runnable() {
			@Override
			public void run() {
				studentInfo = nucMethod.getStudentByUsername(interString, appid,
						times, code, username);
				Message message = inforHandler.obtainMessage();
				inforHandler.sendMessage(message);
			}
		}).start();
	}

	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			// Each click gets a fresh bundle, and only the cases that need one fill it. It goes
			// under the extra name the target screen reads: "person" for editing, "personal" for
			// password and registration.
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			case R.id.nucPersonalImagine:
				intent = new Intent(nucPersonalActivity.this, uploadPersonalImageAcvity.class);
				break;
			case R.id.nucEditPersonalInforBT:
				bundle.putString("code", code);
				bundle.putString("times", times);
				bundle.putString("username", username);
				bundle.putLong("appid", appid);
				intent = new Intent(nucPersonalActivity.this, nucEditPersonalInforActivity.class);
				intent.putExtra("person", bundle);
				break;
			case R.id.nucChangepasswordBT:
				bundle.putString("username", username);
				intent = new Intent(nucPersonalActivity.this, nucChangePasswordActivity.class);
				intent.putExtra("personal", bundle);
				break;
			case R.id.nucPersonalGetPasswordbackBT:
				intent = new Intent(nucPersonalActivity.this, nucGetPasswordBackActivity.class);
				break;
			case R.id.nucPersonalLoginBT:
				intent = new Intent(nucPersonalActivity.this, nucLoadActivity.class);
				break;
			case R.id.registerTV:
				bundle.putString("times", times);
				bundle.putString("code", code);
				intent = new Intent(nucPersonalActivity.this, nucCreateUserActivity.class);
				intent.putExtra("personal", bundle);
				break;
			case R.id.nucadviceButton:
				intent = new Intent(nucPersonalActivity.this, feedbackMainActivity.class);
				break;
			case R.id.nucpersonalexitBT:
				// 退出登录
				userPreferences.edit().putString("username", "").commit();
				loadPreferences.edit().putBoolean("isload", false).commit();
				// showUser now finds the empty username, shows 未登入 and clears the signature
				// without any network call.
				showUser();
				return;
			}
			// 修改信息和头像要先登录
			if (username.equals("") && (v.getId() == R.id.nucPersonalImagine
					|| v.getId() == R.id.nucEditPersonalInforBT)) {
				Toast.makeText(getApplicationContext(), "亲，你还没登入哦！", 100).show();
				intent = new Intent(nucPersonalActivity.this, nucLoadActivity.class);
			}
			startActivity(intent);
		}
	};

	/*
	 * uploadPersonalImageAcvity 送回的选择：101 选择照片，102 拍照
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is needed because getIntent would otherwise keep returning the intent that
		// first created the activity, and selectImage would read the old choice.
		setIntent(intent);
		selectImage();
	}

	void selectImage() {
		// Without an "image" bundle, as when the tab host opens this screen, no picker is started.
		Bundle bundle = getIntent().getBundleExtra("image");
		if (bundle == null) {
			return;
		}
		int select = bundle.getInt("select");
		if (select == PHOTO) {
			Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
			getAlbum.setType(IMAGE_TYPE);
			startActivityForResult(getAlbum, PHOTO);
		} else if (select == CAMERA) {
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(capture, CAMERA);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture returns a code other than RESULT_OK, so nothing is shown or
		// uploaded.
		if (resultCode != RESULT_OK)
			return;
		Bitmap bitmap;
		if (requestCode == PHOTO) {
			try {
				// 获得图片的uri
				bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		} else if (requestCode == CAMERA) {
			// With no output location given, the camera app returns a small preview bitmap in the
			// "data" extra, and that bitmap becomes the avatar.
			bitmap = (Bitmap) data.getExtras().get("data");
		} else {
			return;
		}
		personalImageView.setImageBitmap(bitmap);
		picString = bitmaptoString(bitmap);
		// 只改头像，其他信息传null不修改
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = nucMethod.updateStudent(interString, appid, code,
						times, null, username, null, null, picString, null, null);
				// An answer "1:text" gives flag 1 and the success toast, and "-1:text" gives flag
				// -1 with that text as notice. An answer whose first part is not a number sets
				// flag 0 and keeps the current notice.
				String[] str = result.split(":");
				try {
					flag = Integer.parseInt(str[0]);
				} catch (NumberFormatException e) {
					flag = 0;
				}
				if (flag < 0) {
					notice = str[1];
				}
				Message message = uploadHandler.obtainMessage();
				uploadHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 图片转码 bitmap==》string
	 */
	public String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// JPEG quality 50 shrinks the upload, and Base64.DEFAULT output contains line breaks,
		// which are sent to the service as part of the string.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bStream);
		byte[] bytes = bStream.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}
}
