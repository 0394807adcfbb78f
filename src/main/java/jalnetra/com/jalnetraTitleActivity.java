/*
 * Shows one category of news as a paged, pull-to-refresh list and opens the selected item in
 * jalnetraContentAcvity. Clicks on the buttons, the scroll listener and pull-to-refresh do not
 * load anything themselves: they change currentPage and set inStart. One long-lived worker thread
 * polls that flag, fetches the page, caches its images on external storage and posts the list to
 * titleHandler. The handler, on the UI thread, appends to ctitleStringlist and either refreshes
 * the existing adapter or builds a new one. onDestroy clears both loop flags so the worker can
 * leave its loops.
 */
package jalnetra.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import torsator.com.jalnetra_2;
import torsator.com.chalounews;

import cn.edu.lanvovan.i_nuc.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valmevik.nucMethod;
import com.valdetor.MyApplication;
import com.publish.PublishmainActivity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class jalnetraTitleActivity extends Activity {
	PullToRefreshListView titleListView;
	BaseAdapter titleAdapter;
	boolean isLastRow = false;
	TextView titleTextView;
	/**
	 * One-based page number sent with each list request; the listeners change it before they set
	 * inStart.
	 */
	int currentPage = 1;
	int pageSize = 8;
	int totalpage;
	/**
	 * Keeps the worker's outer loop alive until onDestroy; volatile so the worker thread sees
	 * writes made on the UI thread.
	 */
	volatile boolean outStart = true;
	/**
	 * Set on the UI thread to request one page fetch; the worker clears it once the fetch is done.
	 */
	volatile boolean inStart = true;
	Thread titleThread;
	Thread newscountThread;
	Handler titleHandler;
	/**
	 * Rows behind the adapter. It is only changed on the UI thread, by the handler and the
	 * listeners, so getView never sees it half-updated by the worker.
	 */
	ArrayList<chalounews> ctitleStringlist;
	String title;
	long appid = 0;
	SharedPreferences checkPreferences;
	SharedPreferences interPreferences;
	String interString;
	String dateStr;
	/**
	 * MD5 of a fixed prefix plus dateStr, computed once in onCreate and sent with every request
	 * alongside dateStr.
	 */
	String codeString;
	TextView jalnetraPageIndexTV;
	Button frontButton;
	Button backButton;
	Button saysomeButton;
	ProgressBar titleProgressBar;
	int newscount;
	CustomDialog dialog;
	long exitTime;
	int label;
    float x1;

	/**
	 * Evaluated once when the class loads; cached images are stored here under the news id as the
	 * file name.
	 */
	public static String NEWSPATH = getSDPath() + "/mynuc/image/news/";

	/**
	 * Each digest byte is shifted from signed to 0..255 and written as two hex digits, so the
	 * result has 32 characters. For example, byte -1 becomes 255 and gives "ff", and byte 10 gives
	 * "0a". If the digest cannot be computed, the empty buffer is returned.
	 */
	public static String Md5(String plainText) {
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
	 * Dialog with a custom layout and style; shown while the next page is appended after scrolling
	 * to the bottom.
	 */
	class CustomDialog extends Dialog {
		public CustomDialog(Context context, int layout, int style) {
			super(context, style);
			this.setContentView(layout);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置窗口标题为空
		setContentView(R.layout.chaloutitlelayout);
		MyApplication.getInstance().addActivity(this); // 加入到Activity队列中便于管理

		dialog = new CustomDialog(jalnetraTitleActivity.this,
				R.layout.dialoglayout, R.style.dialogTheme);

		checkPreferences = getSharedPreferences("checkappid", Context.MODE_PRIVATE);
		appid = checkPreferences.getLong("checkappid", 0);
		exitTime = System.currentTimeMillis();

		interPreferences = getSharedPreferences("interface", Context.MODE_PRIVATE);
		interString = interPreferences.getString("interface", "");

		// Both extras are required: a missing "nuc" bundle throws here, and a non-numeric label
		// makes parseInt throw.
		title = getIntent().getBundleExtra("nuc").getString("title");
		saysomeButton = (Button) this.findViewById(R.id.saySomeBT);
		label = Integer.parseInt(getIntent().getBundleExtra("nuc").getString("label"));
		titleProgressBar = (ProgressBar) this.findViewById(R.id.chaloutitileProgressbar);
		jalnetraPageIndexTV = (TextView) this.findViewById(R.id.jalnetraPageIndexTV);
		frontButton = (Button) this.findViewById(R.id.chaloufrontpage);
		backButton = (Button) this.findViewById(R.id.chaloubackpage);

		// Timestamp taken once per screen; with "hh" it is a 12-hour clock and carries no AM/PM
		// marker.
		Date nowtime = new Date();
		SimpleDateFormat nfm = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		dateStr = nfm.format(nowtime);
		codeString = Md5("YOUR_API_SALT" + dateStr);

		titleTextView = (TextView) this.findViewById(R.id.jalnetraLabelTextView);
		titleTextView.setText(title);
		// The label opens the category menu over this list
		titleTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(jalnetraTitleActivity.this, jalnetraMainActivity.class));
			}
		});
		titleListView = (PullToRefreshListView) this.findViewById(R.id.jalnetraTitleList);
		ctitleStringlist = new ArrayList<chalounews>();

		saysomeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(jalnetraTitleActivity.this,PublishmainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("zone", "00");
				intent.putExtra("publish", bundle);
				startActivity(intent);
			}
		});

		// 底部监听器
		titleListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 判断是否滚动到底部
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// The page number advances on every idle stop at the last row. Another
						// fetch is requested only when the total count exceeds one page.
						++currentPage;
						if (pageSize > newscount)
							;
						else {
							dialog.show();
							inStart = true;
						}

					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// 下一页按钮监听器
		frontButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes forward only up to totalpage, which the worker sets. Otherwise it clears
				// the rows and hides the list so that the next handler pass rebuilds the adapter
				// and the page label.
				++currentPage;
				if (currentPage > totalpage) {
					--currentPage;
					Toast toast = Toast.makeText(jalnetraTitleActivity.this, "最后一页了！", Toast.LENGTH_LONG);
					toast.show();
				} else {
					ctitleStringlist.clear();
					titleListView.setVisibility(View.INVISIBLE);
					titleProgressBar.setVisibility(View.VISIBLE);
					inStart = true;
				}

			}
		});

		// 上一页按钮监听器
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirror of the forward button, bounded below by page 1.
				--currentPage;
				if (currentPage < 1) {
					++currentPage;
					Toast toast = Toast.makeText(jalnetraTitleActivity.this, "已是首页了", Toast.LENGTH_LONG);
					toast.show();
				} else {
					ctitleStringlist.clear();
					titleListView.setVisibility(View.INVISIBLE);
					titleProgressBar.setVisibility(View.VISIBLE);
					inStart = true;
				}

			}
		});

		// 获取新闻列表的线程
		titleThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// 获取新闻总数并计算总页数
				newscount = jalnetra_2.getJalnetraNewsCount(interString, appid,dateStr, codeString, label, null);
				// Rounds the page count up, for example 17 items at 8 per page gives 17/8 = 2 plus
				// 1 for the remainder, so 3 pages. A count of 16 gives exactly 2, and any count up
				// to 8 gives 1.
				if (newscount <= pageSize) {
					totalpage = 1;
				} else {
					if ((newscount % pageSize) == 0) {
						totalpage = newscount / pageSize;
					} else
						totalpage = (newscount / pageSize) + 1;
				}

				// The outer loop spins while idle and the inner loop runs one fetch for each time
				// inStart is set.
				while (outStart) {
					while (outStart && inStart) {

						ArrayList<chalounews> ctitlelist = nucMethod.getTitleList(interString, appid,dateStr,codeString, label, currentPage,pageSize, false);
						// 从网络上获取图片
						for (int i = 0; i < ctitlelist.size(); ++i) {
							String url = ctitlelist.get(i).geturl();
							if (url != null) {
								String filename = ctitlelist.get(i).getid();
								File file = new File(NEWSPATH + filename);
								// Only missing images are downloaded. If getImage returns null,
								// data.length throws and the empty catch skips that image, and
								// saveFile throws before writing anything when decoding fails.
								// Either way no file exists, so the next fetch retries it.
								if (!file.exists()) {
									try {
										byte[] data = getImage(url);
										Bitmap bitmap = BitmapFactory
												.decodeByteArray(data, 0,
														data.length);
										saveFile(bitmap, filename);
									} catch (Exception e) {
									}
								}
							}
						}
						// Cleared before posting, so a listener that sets it again while the
						// handler runs causes another fetch.
						inStart = false;
						Message message = titleHandler.obtainMessage(0, ctitlelist);
						titleHandler.sendMessage(message); // UI界面更新消息
					}

				}

			}
		});
		titleProgressBar.setVisibility(View.VISIBLE);

		// UI界面更新
		titleHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ctitleStringlist.addAll((ArrayList<chalounews>) msg.obj);
				// More than 11 rows means a page was appended to a list already on screen, for
				// example 8 + 8 = 16 after scrolling. Then only the existing adapter is notified.
				// Up to 11 rows, as after a first load, a page change or a refresh, a new adapter
				// is built and the page label is rewritten.
				if (ctitleStringlist.size() > 11) {
					titleAdapter.notifyDataSetChanged();
					dialog.dismiss();
				} else {

					titleAdapter = new BaseAdapter() {
						LayoutInflater inflater = LayoutInflater
								.from(jalnetraTitleActivity.this);

						@Override
						public View getView(int position, View convertView,
								ViewGroup parent) {
							headPageHold ch = null;
							// Recycled rows reuse the holder stored in their tag instead of
							// searching for the views again.
							if (convertView == null) {
								ch = new headPageHold();
								convertView = inflater.inflate(
										R.layout.nucmainlayoutitem, null);
								ch.title = (TextView) convertView
										.findViewById(R.id.nuclistItemTitleTV);
								ch.hit = (TextView) convertView
										.findViewById(R.id.nucitemSkimTV);
								ch.remarkCount = (TextView) convertView
										.findViewById(R.id.nucitemRemarkTV);
								ch.titleImageView = (ImageView) convertView
										.findViewById(R.id.nucitemTitleIV);
								ch.time = (TextView) convertView
										.findViewById(R.id.nucitempublishTimeTV);
								convertView.setTag(ch);
							} else
								ch = (headPageHold) convertView.getTag();
							String title = ctitleStringlist.get(position).getTitle();
							// Titles longer than 25 characters are cut to their first 25 plus
							// "...".
							if (title.length() > 25) {
								title = title.substring(0, 25) + "...";
							}
							ch.title.setText(title);
							ch.hit.setText(ctitleStringlist.get(position).getHit());
							ch.remarkCount.setText(ctitleStringlist.get(position).getRemarkCount());
							ch.time.setText(ctitleStringlist.get(position).getTime());
							String titleID = ctitleStringlist.get(position).getid();
							File f = new File(NEWSPATH + titleID);
							// Rows without a cached file get a null bitmap, so a recycled row does
							// not keep the previous item's image.
							if (f.exists()) {
								Bitmap bitmap = BitmapFactory
										.decodeFile(NEWSPATH + titleID);
								ch.titleImageView.setImageBitmap(bitmap);
							} else
								ch.titleImageView.setImageBitmap(null);

							return convertView;
						}

						@Override
						public long getItemId(int position) {

							return position;
						}

						@Override
						public Object getItem(int position) {

							return position;
						}

						@Override
						public int getCount() {

							return ctitleStringlist.size();
						}
					};

					titleListView.setAdapter(titleAdapter);
					titleListView.setVisibility(View.VISIBLE);
					titleProgressBar.setVisibility(View.INVISIBLE);
					// 更新后调用此方法
					titleListView.onRefreshComplete();
					dialog.dismiss();
					// For example, page 2 of 3 is shown as "第2/3页".
					jalnetraPageIndexTV.setText("第" + currentPage + "/"+ totalpage + "页");
				}
			}
		};
		titleThread.start();

		// 下拉刷新
		titleListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restarts at page 1; the cleared list ensures the handler builds a new adapter.
				currentPage = 1;
				ctitleStringlist.clear();
				inStart = true;
			}
		});

		titleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(jalnetraTitleActivity.this,jalnetraContentAcvity.class);
				Bundle bundle = new Bundle();
				// The position given by this listener is one more than the index in
				// ctitleStringlist, so one is subtracted before reading the row.
				bundle.putString("newsID", ctitleStringlist.get(position - 1).getid());
				bundle.putString("newsTitle", ctitleStringlist.get(position - 1).getTitle());
				bundle.putString("times", dateStr);
				bundle.putString("code", codeString);
				bundle.putString("headtitle", title); // 把当前标题名传过去做标识
				intent.putExtra("jalnetra", bundle);
				startActivity(intent);
			}
		});

	}

	/**
	 * View holder kept in each row's tag by getView.
	 */
	final class headPageHold {
		public TextView title;
		public TextView hit;
		public TextView remarkCount;
		public TextView time;
		public ImageView titleImageView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both flags are cleared so the worker can leave its loops; a fetch already in progress
		// still posts its result.
		inStart = false;
		outStart = false;
		titleThread = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only replaces what getIntent returns; title and label were read in onCreate and keep
		// their values.
		setIntent(intent);

	}

	public static String getSDPath() {
		// 存储未挂载时也给出它的路径：类加载时算出的路径在挂载后仍然可用
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Waits at most 5 seconds to connect. It returns the body only for HTTP 200 and null for any
	 * other status. The connection is closed in every case.
	 */
	public static byte[] getImage(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		try {
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return readStream(conn.getInputStream());
			}
			return null;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * A null bitmap raises an exception, so an image that did not decode is never written and is
	 * downloaded again on the next fetch.
	 */
	public static void saveFile(Bitmap bm, String fileName) throws IOException {
		if (bm == null)
			throw new IOException("not an image: " + fileName); // 不留空文件，下次重新获取
		File dirFile = new File(NEWSPATH);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File myImage = new File(NEWSPATH + fileName);
		// Re-encodes as JPEG at quality 80 whatever format was downloaded, and creates the folder
		// first if needed.
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myImage));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}
      
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event )
	{
		// For label 2, every key returns false without reaching Activity's default handling.
		if(label==2)
		{
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
