/*
 * Shows the market's goods a page at a time, and lets the user read one good's details and post
 * remarks on it. loadGoods works on a thread: for labels 1 it uses GetInfo2 by username, otherwise
 * GetInfo by kind name. It collects the total count and per-field lists for the page, joins them
 * into maps, saves each picture as CACHDIR plus title, and hands list and count to goodsHandler.
 * showGood opens a dialog that reads that picture file and creates a remarkHandler for it.
 * loadRemarks optionally adds a remark, then fetches all remarks for that handler to list.
 * pageIndex, totalPage and labelString are shared by the worker threads and the handlers.
 */
package com.example.sellgoods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import com.dorvatec.publishgoodsActivity;
import com.evviria.nucMainActivity;
import com.valdetor.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The market: the goods of one kind, a page at a time. The int extra "labels" picks the kind: 0
 * all goods, 1 the logged-in user's goods, 2-10 the kinds the service's GetGoodLabels lists.
 * A tap on a good shows its details and remarks.
 */
public class GoogleCardsActivity extends Activity {
	// 商品图片缓存，sellGoodsAdapter按 CACHDIR+商品标题 读取
	static final String CACHDIR = sellGoodsAdapter.getSDPath() + "/mynuc/image/market";
	ListView goodsListView;
	ProgressBar progressBar;
	TextView labelTextView, indexTextView, findTextView, releaseTextView;
	Button lastButton, nextButton;
	SharedPreferences checkPreferences, userPreferences, interPreferences;
	/**
	 * labelString is the kind name sent to GetInfo. It stays "" for labels 0 and is filled by the
	 * first load for labels 2 and up.
	 */
	String interString, times, code, labelString = "";
	long appid = 0;
	/**
	 * pageIndex is 1-based and pageSize is 5. totalPage is known only after the first goodsHandler
	 * message, so it stays 0 until then.
	 */
	int labels = 0, pageIndex = 1, pageSize = 5, totalPage = 0;
	List<Map<String, Object>> goodsList = new ArrayList<Map<String, Object>>();
	Handler goodsHandler, remarkHandler;
	LinearLayout remarkLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marketfragment_main);
		MyApplication.getInstance().addActivity(this);
		checkPreferences = getSharedPreferences("checkappid", Context.MODE_PRIVATE);
		appid = checkPreferences.getLong("checkappid", 0);
		userPreferences = getSharedPreferences("username", Context.MODE_PRIVATE);
		interPreferences = getSharedPreferences("interface", Context.MODE_PRIVATE);
		interString = interPreferences.getString("interface", "");
		times = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
		// This screen's code comes from publishgoodsActivity.Md5 with its own fixed prefix, not
		// from nucMainActivity.Md5 as in the other screens.
		code = publishgoodsActivity.Md5("SALT_PLACEHOLDER" + times);
		labels = getIntent().getIntExtra("labels", 0);
		goodsListView = (ListView) findViewById(R.id.activity_googlecards_listview);
		progressBar = (ProgressBar) findViewById(R.id.marketprogressbar);
		labelTextView = (TextView) findViewById(R.id.marketLabelTextView);
		indexTextView = (TextView) findViewById(R.id.marketindex);
		findTextView = (TextView) findViewById(R.id.find);
		releaseTextView = (TextView) findViewById(R.id.releasetextview);
		lastButton = (Button) findViewById(R.id.marketlast);
		nextButton = (Button) findViewById(R.id.marketnext);
		// Kind names are not known yet, so kinds 2 and up show a blank label until goodsHandler
		// fills in labelString.
		labelTextView.setText(labels == 0 ? "全部" : labels == 1 ? "我的" : "");
		goodsHandler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				progressBar.setVisibility(View.INVISIBLE);
				goodsList = (List<Map<String, Object>>) msg.obj;
				// Rounds the count up to whole pages: 12 goods at 5 per page give (12+4)/5 = 3, 10
				// give 2, and 0 give 0. With 0 pages the index reads "1/0" and the next button
				// refuses to move.
				totalPage = (msg.arg1 + pageSize - 1) / pageSize;
				labelTextView.setText(labels == 0 ? "全部" : labels == 1 ? "我的" : labelString);
				indexTextView.setText(pageIndex + "/" + totalPage);
				// goodsList has been replaced by a new list rather than changed in place, so a new
				// adapter is set for the page.
				goodsListView.setAdapter(new sellGoodsAdapter(GoogleCardsActivity.this, goodsList));
			}
		};
		findTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GoogleCardsActivity.this, selectkindactivity.class));
			}
		});
		releaseTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GoogleCardsActivity.this, publishgoodsActivity.class));
			}
		});
		lastButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Page changes reload through loadGoods, and these bounds checks use the totalPage
				// from the last completed load.
				if (pageIndex > 1) {
					pageIndex--;
					loadGoods();
				} else {
					Toast.makeText(getApplicationContext(), "亲，已经是第一页了哦！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pageIndex < totalPage) {
					pageIndex++;
					loadGoods();
				} else {
					Toast.makeText(getApplicationContext(), "亲，已经是最后一页了哦！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		goodsListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes goodsList, the same list the current adapter was built from, so
				// the tapped row's map is the one shown.
				showGood(goodsList.get(position));
			}
		});
		loadGoods();
	}

	// 在线程中取一页商品和总数，下载图片到缓存，再交给goodsHandler显示
	void loadGoods() {
		progressBar.setVisibility(View.VISIBLE);
		// username is read on the main thread before the worker starts; only the labels 1 branch
		// uses it.
		final String username = userPreferences.getString("username", "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				int count;
				ArrayList<String> titles;
				ArrayList<Integer> ids;
				ArrayList<String> urls, dess, prices, pubtimes, contacts, phones;
				if (labels == 1) {
					// The count call passes 0, 0 as paging arguments, while the page lists pass
					// pageIndex and pageSize.
					count = GetInfo2.GetGoodsCount(appid, times, code, username, 0, 0);
					titles = GetInfo2.GetGoodsByUsername(appid, times, code, username, pageIndex, pageSize);
					ids = GetInfo2.GetGoodID(times, code, username, pageIndex, pageSize);
					urls = GetInfo2.GetUrl(times, code, username, pageIndex, pageSize);
					dess = GetInfo2.GetDes(times, code, username, pageIndex, pageSize);
					prices = GetInfo2.GetPrice(times, code, username, pageIndex, pageSize);
					pubtimes = GetInfo2.GetTime(times, code, username, pageIndex, pageSize);
					contacts = GetInfo2.GetContact(times, code, username, pageIndex, pageSize);
					phones = GetInfo2.GetPhone(times, code, username, pageIndex, pageSize);
				} else {
					// Kind names are fetched only while labelString is empty: labels 2 takes the
					// first name, 3 the second, and so on. If the service lists too few names,
					// labelString stays "" and the next load asks again.
					if (labels > 1 && labelString.equals("")) {
						ArrayList<String> names = GetInfo.GetGoodLabels(interString, appid, times, code);
						if (names.size() > labels - 2) {
							labelString = names.get(labels - 2);
						}
					}
					count = GetInfo.GetGoodsCount(interString, appid, times, code, labelString);
					titles = GetInfo.GetGoods(interString, appid, times, code, labelString, pageIndex, pageSize);
					ids = GetInfo.GetGoodID(times, code, labelString, pageIndex, pageSize);
					urls = GetInfo.GetUrl(times, code, labelString, pageIndex, pageSize);
					dess = GetInfo.GetDes(times, code, labelString, pageIndex, pageSize);
					prices = GetInfo.GetPrice(times, code, labelString, pageIndex, pageSize);
					pubtimes = GetInfo.GetTime(times, code, labelString, pageIndex, pageSize);
					contacts = GetInfo.GetContact(times, code, labelString, pageIndex, pageSize);
					phones = GetInfo.GetPhone(times, code, labelString, pageIndex, pageSize);
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				// titles decides how many goods there are. The other lists are read at the same
				// index, so each must be at least as long and in the same order.
				for (int i = 0; i < titles.size(); i++) {
					Map<String, Object> good = new HashMap<String, Object>();
					good.put("goodstitle", titles.get(i));
					good.put("goodsdes", dess.get(i));
					good.put("goodsprice", prices.get(i));
					good.put("url", urls.get(i));
					good.put("goodid", ids.get(i));
					good.put("time", pubtimes.get(i));
					good.put("contact", contacts.get(i));
					good.put("phone", phones.get(i));
					list.add(good);
				}
				// Pictures are downloaded before the handler is told, so by the time a good can be
				// tapped, its file is either in place or its download has failed.
				for (Map<String, Object> good : list) {
					savePicture((String) good.get("url"), (String) good.get("goodstitle"));
				}
				Message msg = goodsHandler.obtainMessage();
				msg.obj = list;
				// arg1 carries the total count for the page arithmetic, and obj carries the page's
				// goods.
				msg.arg1 = count;
				goodsHandler.sendMessage(msg);
			}
		}).start();
	}

	// 商品详情和评论
	void showGood(Map<String, Object> good) {
		// loadGoods stored goodid as an Integer, so this cast unboxes it.
		final int goodID = (Integer) good.get("goodid");
		String title = (String) good.get("goodstitle");
		// The picture is read from the file savePicture wrote under the same title. decodeFile
		// returns null when that file is missing or unreadable, which leaves the image empty.
		View view = LayoutInflater.from(this).inflate(R.layout.marketgoodinfolayout, null);
		((ImageView) view.findViewById(R.id.marketimagetv)).setImageBitmap(BitmapFactory.decodeFile(CACHDIR + title));
		((TextView) view.findViewById(R.id.markettitletv)).setText(title);
		((TextView) view.findViewById(R.id.marketpricetv)).setText("￥" + good.get("goodsprice"));
		((TextView) view.findViewById(R.id.marketdestv)).setText((String) good.get("goodsdes"));
		((TextView) view.findViewById(R.id.marketphonetv)).setText("联系人：" + good.get("contact") + "  " + good.get("phone"));
		((TextView) view.findViewById(R.id.markettimetv)).setText((String) good.get("time"));
		remarkLayout = (LinearLayout) view.findViewById(R.id.llayout);
		final EditText remarkEditText = (EditText) view.findViewById(R.id.marketremarket);
		// A new handler is made per dialog and stored in the field, so loadRemarks posts to the
		// handler of the most recently opened dialog.
		remarkHandler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				// arg1 comes from loadRemarks: above 0 a remark was added, below 0 the add failed,
				// and 0 means a plain refresh. The list is redrawn in every case.
				if (msg.arg1 > 0) {
					Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
					remarkEditText.setText("");
				} else if (msg.arg1 < 0) {
					Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();
				}
				remarkLayout.removeAllViews();
				for (String remark : (List<String>) msg.obj) {
					TextView remarkView = new TextView(GoogleCardsActivity.this);
					remarkView.setText(remark);
					remarkLayout.addView(remarkView);
				}
			}
		};
		view.findViewById(R.id.marketremarkbt).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String username = userPreferences.getString("username", "");
				String remark = remarkEditText.getText().toString();
				// Posting needs a logged-in user and non-empty text; otherwise only a toast is
				// shown and no request is made.
				if (username.equals("")) {
					Toast.makeText(getApplicationContext(), "亲，评论前要登入哦！", Toast.LENGTH_SHORT).show();
				} else if (remark.equals("")) {
					Toast.makeText(getApplicationContext(), "亲，评论不能空空的哦！", Toast.LENGTH_SHORT).show();
				} else {
					loadRemarks(goodID, username, remark);
				}
			}
		});
		new AlertDialog.Builder(this).setView(view).show();
		// Passing null for username and remark makes loadRemarks only fetch the existing remarks
		// for the newly opened dialog.
		loadRemarks(goodID, null, null);
	}

	// 在线程中（先添加一条评论，再）取这件商品的全部评论
	void loadRemarks(final int goodID, final String username, final String remark) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int added = 0;
				if (remark != null) {
					added = GetInfo.AddGoodRemarks(interString, appid, times, code, goodID, username, remark, username, "", "");
					// A non-positive result from AddGoodRemarks becomes -1, so the handler never
					// reads a failed add as the 0 of a plain refresh. For example, 0 becomes -1
					// and shows 评论失败.
					added = added > 0 ? added : -1;
				}
				// Remarks are fetched after the add so that a new remark appears in the list. The
				// three lists are joined by index as contact：remark followed by time.
				ArrayList<String> remarks = GetInfo.GetGoodRemark(interString, appid, times, code, goodID, 0, 0);
				ArrayList<String> remarkTimes = GetInfo.GetRemarkTime(times, code, goodID, 0, 0);
				ArrayList<String> contacts = GetInfo.GetRemarkContact(times, code, goodID, 0, 0);
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < remarks.size(); i++) {
					list.add(contacts.get(i) + "：" + remarks.get(i) + "  " + remarkTimes.get(i));
				}
				Message msg = remarkHandler.obtainMessage();
				msg.obj = list;
				msg.arg1 = added;
				remarkHandler.sendMessage(msg);
			}
		}).start();
	}

	// 下载商品图片，存为 CACHDIR+标题
	static void savePicture(String url, String title) {
		try {
			// Each file is named CACHDIR plus title, so ".../image/market" with title "书" gives
			// ".../image/market书", a file in ".../image". That is why the parent folder is the one
			// created.
			new File(CACHDIR).getParentFile().mkdirs();
			// Any failure, in the download or the write, is printed and skipped, and that good
			// then shows no picture.
			byte[] data = nucMainActivity.getImage(url);
			FileOutputStream out = new FileOutputStream(CACHDIR + title);
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
