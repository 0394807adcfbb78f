/*
 * Loads the column list once on a background thread, fetching each column's picture in order, then
 * hands control back to the UI thread through a Handler that attaches the adapter on the first
 * message and redraws on later ones. The columns and pictures lists are shared between that thread
 * and the adapter and are matched by position. The request values times and code are fixed in
 * onCreate and reused for every later call, including the like and dislike threads and the bundle
 * passed to ColumnPapers.
 */
package com.lanmeren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import columnmethod.ColumnMethod;
import columnmethod.columnClass;

import com.evviria.nucMainActivity;
import com.valdetor.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The column list: each column's picture, remark, likes (赞) and dislikes (踩). The like and
 * dislike buttons send ColumnMethod.remarkColumn and show the count it answers; tapping a column
 * opens ColumnPapers with a "column" bundle.
 */
public class ColumnMainActivity extends Activity {
	/** The remark sent for a like and for a dislike. */
	public static final int ZAN = 1;
	/**
	 * remark() compares the value it is given against ZAN only, so this value updates the dislike
	 * count.
	 */
	public static final int CAI = -1;
	ListView columnListView;
	ProgressBar columnBar;
	BaseAdapter columnAdapter;
	ArrayList<columnClass> columns = new ArrayList<columnClass>();
	/**
	 * Holds one entry per column, in the same order as columns; an entry is null when its picture
	 * could not be fetched or decoded.
	 */
	ArrayList<Bitmap> pictures = new ArrayList<Bitmap>();
	Handler handler;
	Thread thread;
	/**
	 * These are read once in onCreate; times and code go together with every call made from this
	 * screen.
	 */
	String inter, times, code;
	long appid = 0l;
	SharedPreferences interPreferences, checkPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cloummainlayout);
		MyApplication.getInstance().addActivity(this);
		interPreferences = this.getSharedPreferences("interface", Context.MODE_PRIVATE);
		inter = interPreferences.getString("interface", "");
		checkPreferences = this.getSharedPreferences("checkappid", Context.MODE_PRIVATE);
		appid = checkPreferences.getLong("checkappid", 0l);
		// The timestamp is taken once, so code, which is computed from it through
		// nucMainActivity.Md5, matches it for the life of the activity.
		times = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
		code = nucMainActivity.Md5("YOUR_API_SALT" + times);
		columnListView = (ListView) this.findViewById(R.id.ColumnListView);
		columnBar = (ProgressBar) this.findViewById(R.id.columnprogress);
		columnAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return columns.size();
			}

			@Override
			public Object getItem(int position) {
				return columns.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(ColumnMainActivity.this).inflate(
							R.layout.columntitleitemlayout, parent, false);
				}
				// convertView may be a recycled row, so the text, image and both listeners are set
				// again here for this position; the picture is looked up by the same index in
				// pictures.
				final columnClass c = columns.get(position);
				((TextView) convertView.findViewById(R.id.columnitemTitle)).setText(c.getColumnTitle());
				((TextView) convertView.findViewById(R.id.columnitemRemark)).setText(c.getColumnRemark());
				((ImageView) convertView.findViewById(R.id.columnItemImage)).setImageBitmap(pictures.get(position));
				Button zan = (Button) convertView.findViewById(R.id.columnzan);
				Button cai = (Button) convertView.findViewById(R.id.columncai);
				zan.setText("赞 " + c.getzan());
				cai.setText("踩 " + c.getCai());
				zan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						remark(c, ZAN);
					}
				});
				cai.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						remark(c, CAI);
					}
				});
				return convertView;
			}
		};
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The list and the counts live in columns; a new count only needs a redraw;
				// message 1 tells that the columns could not be had.
				if (msg.what == 1) {
					columnBar.setVisibility(View.INVISIBLE);
					Toast.makeText(getApplicationContext(), "亲，网络不可用", Toast.LENGTH_SHORT).show();
				} else if (columnListView.getAdapter() == null) {
					columnListView.setAdapter(columnAdapter);
					columnBar.setVisibility(View.INVISIBLE);
				} else {
					columnAdapter.notifyDataSetChanged();
				}
			}
		};
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<columnClass> list = ColumnMethod.getColumns(inter, appid, times, code, false);
				if (list == null) {
					handler.sendEmptyMessage(1);
					return;
				}
				// A picture that cannot be had is left empty.
				for (int i = 0; i < list.size(); i++) {
					Bitmap picture = null;
					try {
						byte[] data = nucMainActivity.getImage(list.get(i).getColumnUrl());
						picture = BitmapFactory.decodeByteArray(data, 0, data.length);
					} catch (Exception e) {
					}
					// A null is added too, so pictures stays index-aligned with list.
					pictures.add(picture);
				}
				// columns is replaced only after every picture has been added, just before the
				// message is posted; the handler then reads it on the UI thread.
				columns = list;
				handler.sendMessage(handler.obtainMessage());
			}
		});
		columnBar.setVisibility(View.VISIBLE);
		thread.start();
		columnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ColumnMainActivity.this, ColumnPapers.class);
				Bundle bundle = new Bundle();
				bundle.putString("code", code);
				bundle.putString("times", times);
				// The id and title come from the clicked row's position in columns.
				bundle.putString("columnid", columns.get(position).getColumnID());
				bundle.putString("columntitle", columns.get(position).getColumnTitle());
				intent.putExtra("column", bundle);
				startActivity(intent);
			}
		});
	}

	/** Sends a like or dislike; the count the service answers replaces the shown one. */
	void remark(final columnClass c, final int remark) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int count = ColumnMethod.remarkColumn(inter, appid, times, code,
						Integer.parseInt(c.getColumnID()), remark);
				// A count of 0 or less, which includes a failed call, changes nothing and sends no
				// message, so the screen shows no response.
				if (count > 0) {
					if (remark == ZAN) {
						c.setColumnzan(count + "");
					} else {
						c.setColumnCai(count + "");
					}
					// The buttons exist only once the adapter is set, so this message reaches the
					// notifyDataSetChanged branch.
					handler.sendMessage(handler.obtainMessage());
				}
			}
		}).start();
	}
}
