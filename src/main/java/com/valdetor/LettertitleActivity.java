/*
 * Shows one page of letter titles at a time, optionally limited to one kind, loaded by one
 * background thread and drawn on the main thread. onCreate reads the kind from the "principle"
 * extra and signs requests with a hex MD5 of a fixed prefix plus the start time. It then starts a
 * worker that counts letters, loads the user's own letters once, and fetches a page whenever
 * inStart is true. The worker posts each page to a Handler, which rebuilds the adapter and the
 * page label. The page buttons and onNewIntent reset the shown lists and set inStart to ask for a
 * fetch, and onDestroy clears both flags so the worker's loops end.
 */
package com.valdetor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import com.lettermethod.LetterClass;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import writeLetter.myLetterActivity;

public class LettertitleActivity extends Activity {
	public static final int ID = 101;
	public static final int TITLE = 102;

	public static final int COUNT = 103;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	/**
	 * Read from the "checkappid" preferences in onCreate, and 0 if nothing was stored there;
	 * passed to every LetterClass call.
	 */
	long appid = 0;
	SharedPreferences checkPreferences;
	String dateStr;
	String codeString;
	String letterkindString = "";
	ProgressBar titleProgressBar;
	TextView PrinciSearchView;
	TextView letterPageIndexTV;
	Button frontButton;
	Button backButton;
	Button myletterButton;

	ArrayAdapter<String> titleAdapter;
	SimpleAdapter hashAdapter;
	ArrayList<String> titleStringList;
	ArrayList<String> idStringList;
	ArrayList<Letter> titleArrayList;
	ListView titleListView;
	Thread titleThread;
	Handler handler;
	ArrayList<HashMap<String, Object>> titleHashMaps;
	/**
	 * Starts at 1; the page buttons never leave it below 1, and processExtraData resets it to 1.
	 */
	int currentPage = 1;
	int pageSize = 15;
	/**
	 * Set by the worker threads from the letter count, and read by the page buttons and the page
	 * label.
	 */
	int totalpage;
	/**
	 * outStart keeps the worker alive and inStart asks it to fetch currentPage; both are volatile
	 * so the worker sees writes made on the main thread.
	 */
	volatile boolean outStart = true;
	volatile boolean inStart = true;

	float x1, y1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lettertitlelayout);
		MyApplication.getInstance().addActivity(this);
		checkPreferences = getSharedPreferences("checkappid", MODE_PRIVATE);
		appid = checkPreferences.getLong("checkappid", 0);
		titleStringList = new ArrayList<String>();
		idStringList = new ArrayList<String>();
		// The kind picker starts a new list screen with its choice; the tab passes "".
		letterkindString = getIntent().getBundleExtra("principle").getString("kind");
		PrinciSearchView = (TextView) findViewById(R.id.chalouserach);
		titleProgressBar = (ProgressBar) findViewById(R.id.titileProgressbar);
		frontButton = (Button) findViewById(R.id.frontpage);
		backButton = (Button) findViewById(R.id.backpage);
		myletterButton = (Button) findViewById(R.id.myletterBt);
		Date nowtime = new Date();
		// The timestamp is taken once, and it and the code derived from it are reused for every
		// request this screen makes, including those after onNewIntent.
		dateStr = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(nowtime);
		// codeString is the 32-character lowercase hex digest of the fixed prefix followed by
		// dateStr.
		codeString = Md5("API_SALT_PLACEHOLDER" + dateStr);
		titleListView = (ListView) findViewById(R.id.LetterTitleList);
		letterPageIndexTV = (TextView) findViewById(R.id.letterpageIndexTV);
		titleArrayList = new ArrayList<Letter>();
		titleHashMaps = new ArrayList<HashMap<String, Object>>();
		myletterButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LettertitleActivity.this,
						myLetterActivity.class);
				Bundle bundle = new Bundle();
				// These lists hold the user's own letters, filled by the worker, so they may still
				// be empty if pressed before that load ends.
				bundle.putStringArrayList("titlelist", titleStringList);
				bundle.putStringArrayList("idlist", idStringList);
				intent.putExtra("letter", bundle);
				startActivity(intent);
			}
		});
		frontButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves to the next page; with totalpage 3 and currentPage 3, the increment gives
				// 4, which is undone and a toast is shown.
				currentPage++;
				if (currentPage > totalpage) {
					currentPage--;
					Toast.makeText(getApplicationContext(), "已是最后一页了！",
							Toast.LENGTH_LONG).show();
				} else {
					// Lists are cleared before inStart is set; the handler then fills the shown list
					// with the new page.
					titleArrayList.clear();
					titleHashMaps.clear();
					titleListView.setVisibility(View.INVISIBLE);
					titleProgressBar.setVisibility(View.VISIBLE);
					inStart = true;
				}
			}
		});
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves to the previous page; from page 1 the decrement to 0 is undone and a toast
				// is shown.
				currentPage--;
				if (currentPage < 1) {
					currentPage++;
					Toast.makeText(getApplicationContext(), "这是首页",
							Toast.LENGTH_LONG).show();
				} else {
					titleArrayList.clear();
					titleHashMaps.clear();
					titleListView.setVisibility(View.INVISIBLE);
					titleProgressBar.setVisibility(View.VISIBLE);
					inStart = true;
				}
			}
		});
		PrinciSearchView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent intent = new Intent(LettertitleActivity.this,
						letterSearchActivity.class);
				startActivity(intent);
				return false;
			}
		});
		titleThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Example of the page count below: 31 letters with pageSize 15 gives (31 + 14) /
				// 15 = 3 pages, 30 gives 2, and 0 gives 0.
				int lettercount = LetterClass
						.getLetterCount(appid, dateStr, codeString, null, letterkindString);
				// round up so a partly filled last page is counted
				totalpage = (lettercount + pageSize - 1) / pageSize;
				// 我的信件：当前登录用户写的信
				String username = getSharedPreferences("username", MODE_PRIVATE)
						.getString("username", "");
				// Loaded once per worker, with an empty username if none is stored; titles and IDs
				// are added in step, so index i in both lists refers to one letter.
				for (Letter letter : LetterClass.getMyLetters(appid, dateStr,
						codeString, username)) {
					titleStringList.add(letter.getTitle());
					idStringList.add(letter.getID());
				}
				// The outer loop keeps checking the flags until onDestroy clears outStart, and the
				// inner loop fetches one page each time inStart is set.
				while (outStart) {
					while (outStart && inStart) {
						// Replaces titleArrayList with the page for currentPage; the item click
						// handler indexes this list, so its order must match the rows built below.
						titleArrayList = LetterClass.getTitleList(appid, null,
								dateStr, letterkindString, codeString,
								currentPage, pageSize);
						// The page's rows go to the main thread, which puts them in the shown list.
						ArrayList<HashMap<String, Object>> hashMaps = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < titleArrayList.size(); i++) {
							HashMap<String, Object> hashMap = new HashMap<String, Object>();
							String titleString = titleArrayList.get(i)
									.getTitle();
							hashMap.put("title", titleString);
							hashMap.put("submittime", titleArrayList.get(i)
									.getSubmitTime().substring(0, 10));
							hashMaps.add(hashMap);
						}
						// Cleared before posting, so a button press that sets inStart again after
						// this point triggers one more fetch.
						inStart = false;
						Message message = handler.obtainMessage();
						message.what = TITLE;
						message.obj = hashMaps;
						handler.sendMessage(message);

					}
				}
			}
		});
		titleProgressBar.setVisibility(View.VISIBLE);
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.what is not checked, so every message is treated as a page of rows.
				titleHashMaps.clear();
				titleHashMaps.addAll((ArrayList<HashMap<String, Object>>) msg.obj);
				// Rebuilt on every refresh. The rows follow titleHashMaps, which the worker built
				// in titleArrayList order.
				hashAdapter = new SimpleAdapter(LettertitleActivity.this,
						titleHashMaps, R.layout.lettertitleitem, new String[] {
								"title", "submittime" },
						new int[] { R.id.lettertitleItemTV,
								R.id.lettersubmitItemTv });
				titleListView.setAdapter(hashAdapter);
				titleListView.setVisibility(View.VISIBLE);
				// Shows, for example, 第2/3页 for page 2 of 3; with no letters totalpage is 0 and
				// the label reads 第1/0页.
				letterPageIndexTV.setText("第" + currentPage + "/" + totalpage
						+ "页");
				titleProgressBar.setVisibility(View.GONE);
			}
		};
		// Started only after handler is assigned above, because the worker calls
		// handler.obtainMessage after its first fetch.
		titleThread.start();
		titleListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(LettertitleActivity.this,
						LettercontentActivity.class);
				Bundle bundle = new Bundle();
				// position indexes titleArrayList, whose order matches the rows the worker built.
				bundle.putString("letterID", titleArrayList.get(position)
						.getID());
				bundle.putString("letterTitle", titleArrayList.get(position)
						.getTitle());
				intent.putExtra("letter", bundle);
				startActivity(intent);
			}
		});

	}

	/**
	 * Returns the MD5 of strString's bytes in the platform default charset as lowercase hex, two
	 * digits per byte: a byte of -1 becomes 255 and is written ff, and a byte of 10 is written 0a
	 * thanks to the leading zero. If the digest throws, the empty buffer is returned.
	 */
	public static String Md5(String strString) {
		StringBuffer buf = new StringBuffer();
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(strString.getBytes());
			byte b[] = messageDigest.digest();
			for (int offset = 0; offset < b.length; offset++) {
				int i = b[offset];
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
	 * 按返回键实现
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is reported as handled by returning true, so only Back has an effect, and it
		// finishes the activity.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 返回键
			finish();
			break;
		default:
			break;
		}

		return true;

	}

	/**
	 * Worker started by onNewIntent to recount the pages for the new kind.
	 */
	Thread thread;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that processExtraData reads the new extras rather than
		// those from onCreate.
		setIntent(intent);
		// The new kind is read first, so that the count below is of that kind.
		processExtraData();
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				int lettercount = LetterClass.getLetterCount(appid, dateStr,
						codeString, null, letterkindString);
				// Same rounding as in the first worker.
				totalpage = (lettercount + pageSize - 1) / pageSize;
			}
		});
		thread.start();
	}

	/**
	 * Reads the kind from the current intent and resets the screen to page 1; setting inStart
	 * makes the running worker fetch that page.
	 */
	public void processExtraData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("principle");
		letterkindString = bundle.getString("kind");
		titleArrayList.clear();
		titleHashMaps.clear();
		titleListView.setVisibility(View.INVISIBLE);
		titleProgressBar.setVisibility(View.VISIBLE);
		currentPage = 1;
		inStart = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing both flags lets the worker's loops end once any fetch in progress finishes.
		inStart = false;
		outStart = false;
		finish();
	}
}
