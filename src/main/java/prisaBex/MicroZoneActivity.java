/*
 * Shows a paged, pull-to-refresh feed of micro-space posts and lets the user like a post, comment
 * inline or open a separate comment screen. onCreate wires the views and starts one background
 * thread. That thread first asks the server for the post count to derive the page total, then
 * fetches a page each time the volatile inStart flag is raised. Results go to titleHandler on the
 * UI thread, which appends them to ctitleStringlist and builds or refreshes the adapter. Scrolling
 * to the end and pulling to refresh raise inStart, and onDestroy clears both flags so the thread
 * ends. Comment and like uploads run on their own short threads and report back through
 * uploadHandler or onNewIntent.
 */
package prisaBex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import torsator.com.jalnetra_2;
import torsator.com.chalounews;

import cn.edu.lanvovan.i_nuc.R;

import columnmethod.ColumnMethod;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MicroZoneActivity extends Activity {
	/**
	 * Backing list for the adapter; row positions index straight into it, and it is only changed
	 * on the UI thread by the handlers and listeners.
	 */
	ArrayList<chalounews> ctitleStringlist;
	PullToRefreshListView titleListView;
	private Button saySomeBT;
	ProgressBar titleProgressBar;
	Thread titleThread,newscountThread;
	Handler titleHandler,uploadHandler;
	BaseAdapter titleAdapter;
	String title,codeString,dateStr;
	float x1;
	int tableid = 4,typeid = 3, label;
	TextView titleTextView,jalnetraPageIndexTV;
	boolean isLastRow=false;
	/**
	 * pageSize is the number of posts per request; totalpage and newscount are written once by the
	 * worker thread before its first fetch.
	 */
	int zantypeid = 1,currentPage=1,pageSize=7,totalpage,newscount;
	/**
	 * Shared with the worker thread: outStart keeps it alive and inStart requests one page fetch;
	 * volatile so that changes made on the UI thread are seen by the loop.
	 */
	volatile boolean outStart = true,inStart = true;
	/**
	 * Result of the last inline comment upload, written by the upload thread before it posts to
	 * uploadHandler; a negative value is treated as failure.
	 */
	private int upflag = 0;
	String interString;
	long exitTime;
	long appid = 0L;
	private String DeviceID="",username="";
	SharedPreferences checkPreferences,interPreferences;
	CustomDialog dialog;
	 /**
	  * Resolved once when the class loads, so saveFile always writes into this fixed directory
	  * under external storage.
	  */
	 public static String NEWSPATH = getSDPath()+"/mynuc"+"/image/news/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chaloutitlelayout);
		LinearLayout layout = new LinearLayout(this);
		MyApplication.getInstance().addActivity(this);
		// Resize the window when the soft keyboard opens, and keep the keyboard hidden on entry.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);//获取本机的设备IMEI
		 DeviceID = tm.getDeviceId();
		 username = this.getSharedPreferences("username",MODE_PRIVATE).getString("username", "");
		 dialog = new CustomDialog(this, R.layout.dialoglayout, R.style.dialogTheme);
		 checkPreferences = this.getSharedPreferences("checkappid",MODE_PRIVATE);
		 // appid, interString, dateStr and codeString are sent with every server call made from
		 // this class.
		 appid = checkPreferences.getLong("checkappid",0);
		 exitTime = System.currentTimeMillis();
		 interPreferences = this.getSharedPreferences("interface", MODE_PRIVATE);
		 interString = interPreferences.getString("interface", "");
		 title="微空间";
		 label=2;
		 titleProgressBar = (ProgressBar)this.findViewById(R.id.chaloutitileProgressbar);
		 jalnetraPageIndexTV = (TextView)this.findViewById(R.id.jalnetraPageIndexTV);
		 saySomeBT = (Button)this.findViewById(R.id.saySomeBT);
		 Date nowtime = new Date();
			SimpleDateFormat tt = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			dateStr = tt.format(nowtime);
			// codeString is the lowercase hex MD5 of a fixed prefix followed by dateStr, so the
			// two travel together; both are computed once per creation and reused for all later
			// requests.
			codeString = Md5("YOUR_SIGNING_SALT"+dateStr);
		 titleTextView = (TextView)findViewById(R.id.jalnetraLabelTextView);
		 titleTextView.setText(title);
		 titleListView = (PullToRefreshListView)findViewById(R.id.jalnetraTitleList);
		 ctitleStringlist = new ArrayList<chalounews>();
		 // Runs on the UI thread after an inline comment upload. The bundle carries the row
		 // position and the text, and on success the comment is appended locally as username,
		 // colon, text and newline instead of reloading the page.
		 uploadHandler = new Handler() {
			 public void handleMessage(Message msg){
				 super.handleMessage(msg);
				 if (upflag<0) {
					 Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();
				}else{
					String remark = msg.getData().getString("remark");
					String  old = ctitleStringlist.get(msg.getData().getInt("position")).getRemark();
					ctitleStringlist.get(msg.getData().getInt("position")).setRemark(old+username+":"+remark+"\n");
					titleAdapter.notifyDataSetChanged();
				}
			 }
		 };
		 // Opens the publish screen with zone "40" in a "publish" bundle; the feed is not reloaded
		 // here.
		 saySomeBT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent publishIntent = new Intent(MicroZoneActivity.this,PublishmainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("zone", "40");
				publishIntent.putExtra("publish", bundle);
				startActivity(publishIntent);
			}
		});
		 titleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// 0：停止状态 1:手指拖动滚动 2:惯性滑动
						if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
							// Fires only when scrolling stops with the final row visible and more
							// pages remain; e.g. newscount 15 gives totalpage 3, so from page 1
							// the pages 2 and 3 can still be requested.
							if(view.getLastVisiblePosition()==(view.getCount()-1)&&currentPage<totalpage){
									currentPage++;
										if(pageSize<=newscount){
									
										dialog.show();	
										// Raising inStart makes the worker loop fetch currentPage;
										// the dialog stays up until titleHandler dismisses it.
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
		 // Single long-lived worker: it computes the page count once, then polls the flags and
		 // fetches a page each time inStart is true.
		 titleThread = new Thread(new Runnable(){
				@Override
				public void run() {
					newscount=jalnetra_2.getJalnetraNewsCount(interString,appid, dateStr, codeString, label, null);
				// Page count is the ceiling of newscount/pageSize, at least 1: 7 or fewer posts
				// give 1 page, 14 gives 14/7 = 2, and 15 gives 15/7+1 = 3.
				if(newscount<=pageSize){
					totalpage =1;
				}else {
							if(newscount%pageSize==0){
								totalpage = newscount/pageSize;
							}else {
								totalpage = newscount/pageSize+1;
							}	
						}		
						// The outer loop keeps the thread alive between requests; the inner loop
						// runs once per request because inStart is cleared after each fetch.
						while (outStart) {
							while (outStart &&inStart) {
								ArrayList<chalounews> ctitlelist = nucMethod.getMicroTitleList(interString,appid, dateStr, codeString,label,tableid,typeid,DeviceID,username,currentPage,pageSize,true);
								inStart =false;
								// The page list travels as msg.obj so that titleHandler can append
								// it on the UI thread.
								Message message = titleHandler.obtainMessage(0, ctitlelist);
								titleHandler.sendMessage(message);
								
							}
							
						}
				}
		 }); 
		// The progress bar stays visible until the first page arrives and titleHandler hides it.
		titleProgressBar.setVisibility(View.VISIBLE);
		// titleHandler is assigned after titleThread is built but before it is started, so the
		// worker sees it set when it sends.
		titleHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					ctitleStringlist.addAll((ArrayList<chalounews>) msg.obj);
					// Chooses between rebuilding and refreshing by list size. With pageSize 7, a
					// first page, or a page after pull-to-refresh has cleared the list, holds at
					// most 7 rows, so the adapter is built and set. A second page brings 14 rows,
					// which is above 11, so the existing adapter is only notified. The page label
					// is written only in the rebuild branch.
					if(ctitleStringlist.size()>11){
						titleAdapter.notifyDataSetChanged();//数据更新
						dialog.dismiss();
					}else {
								titleAdapter = new BaseAdapter() {
									
									private LayoutInflater inflater = LayoutInflater.from(MicroZoneActivity.this);
									@Override
									public View getView(final int position, View convertView,
											ViewGroup parent) {
										// Row views are recycled through headPageHold tags.
										// Listeners are reattached on every bind so they capture
										// this call's position and holder rather than those of an
										// earlier row.
										final headPageHold hold;
										if(convertView == null){
											hold = new headPageHold();
											convertView = 	inflater.inflate(R.layout.microzonglayout, null, false);
											hold.name = (TextView)convertView.findViewById(R.id.MicroNameTV);
											hold.hit = (TextView)convertView.findViewById(R.id.Microliulantv);
											hold.remarkCount = (TextView)convertView.findViewById(R.id.Microremarktv);
											hold.contentView = (WebView)convertView.findViewById(R.id.MicroContentWV);
											hold.zan = (Button)convertView.findViewById(R.id.MicrozanBT);
											hold.pinglunButton = (Button)convertView.findViewById(R.id.microPinglunBT);
											hold.remarkEditText = (EditText)convertView.findViewById(R.id.MicroSaysomeET);
											hold.sureBT = (Button)convertView.findViewById(R.id.MicrosaysomeSureBt);
											hold.remarkView = (TextView)convertView.findViewById(R.id.microRemarkConTV);
											hold.time=(TextView)convertView.findViewById(R.id.MicroTimetv);
											hold.positive=(TextView)convertView.findViewById(R.id.MicroPositivetv);
											convertView.setTag(hold);
										}else {
											hold = (headPageHold)convertView.getTag();
										}
										// The send button shows only while this row's comment box
										// has focus.
										hold.remarkEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
											
											@Override
											public void onFocusChange(View v, boolean hasFocus) {
												if ( hasFocus )
													hold.sureBT.setVisibility(View.VISIBLE);
												else {
													hold.sureBT.setVisibility(View.INVISIBLE);
												}
												
											}
										});
										hold.sureBT.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												String remakConten;
												// Uploading needs a logged-in user (non-empty
												// username) and non-empty text.
												if(username.equals("")){
													Toast.makeText(getApplicationContext(), "亲，你还未登入", Toast.LENGTH_SHORT).show();
													}else {
														remakConten=hold.remarkEditText.getText().toString();
													if(remakConten.equals("")){
														Toast.makeText(getApplicationContext(), "亲，评论不能为空", Toast.LENGTH_SHORT).show();
													}else {
														Thread upThread = new Thread(new Runnable() {
															
															@Override
															public void run() {
																// Runs off the UI thread; the post id is parsed from
																// the row's string id, and the position and text are
																// handed to uploadHandler, which appends the comment
																// on success.
																upflag = jalnetra_2.addRemark(appid, interString, dateStr, codeString, tableid, typeid, Integer.parseInt(ctitleStringlist.get(position).getid()), null, username, DeviceID, remakConten);
																Message message = uploadHandler.obtainMessage();
																Bundle bundle = new Bundle();
																bundle.putInt("position", position);
																bundle.putString("remark", remakConten);
																message.setData(bundle);
																uploadHandler.sendMessage(message);
															}
														});
														upThread.start();
														// The box is cleared at once, before the upload
														// result is known.
														hold.remarkEditText.setText("");
														
													}
												}
											}
										});
										// Opens the separate comment screen. The "micro" bundle
										// keys set here are exactly the ones microRemarkActivity
										// reads, and it sends the comment back through onNewIntent
										// with the same position.
										hold.pinglunButton.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(MicroZoneActivity.this, microRemarkActivity.class);
												Bundle bundle = new Bundle();
												bundle.putString("id", ctitleStringlist.get(position).getid());
												bundle.putString("times", dateStr);
												bundle.putString("code", codeString);
												bundle.putString("deviceid", DeviceID);
												bundle.putInt("position", position);
												intent.putExtra("micro", bundle);
												startActivity(intent);
											}
										});
										hold.zan.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												// The like is recorded on a background thread as a
												// remark of zantypeid with content "1", plus a
												// column update. The count shown is raised at once
												// without waiting, so "12" becomes "13" both on
												// screen and in the list.
												Thread zanThread = new Thread(new Runnable() {
													
													@Override
													public void run() {
														int workid = Integer.parseInt(ctitleStringlist.get(position).getid());
														ColumnMethod.addRemark(interString, appid, dateStr, codeString, tableid, zantypeid, workid, null, username, DeviceID, "1");
														ColumnMethod.remarkColumn(interString, appid, dateStr, codeString, workid, 1);
													}
												});
												zanThread.start();
												int positive = Integer.parseInt(ctitleStringlist.get(position).getPositive());
												hold.positive.setText((positive+1)+"");
												ctitleStringlist.get(position).setPositive((positive+1)+"");
											}
										});
										
										hold.hit.setText("浏览"+ctitleStringlist.get(position).getHit()+"次");
										hold.remarkCount.setText(ctitleStringlist.get(position).getRemarkCount());
										hold.time.setText(ctitleStringlist.get(position).getTime());
										hold.remarkView.setText(ctitleStringlist.get(position).getRemark());
										hold.name.setText(ctitleStringlist.get(position).getNicheng());
										hold.positive.setText(ctitleStringlist.get(position).getPositive());
										// Post content is HTML, rendered into the row's WebView
										// with no base URL.
										hold.contentView.loadDataWithBaseURL(null, ctitleStringlist.get(position).getContent(), "text/html", "utf-8", null);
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
										return   ctitleStringlist.size();
									}
								};
								
								titleListView.setAdapter(titleAdapter);	
								titleListView.setVisibility(View.VISIBLE);
								titleProgressBar.setVisibility(View.INVISIBLE);
								// Ends the pull-to-refresh animation once fresh data has been
								// bound.
								titleListView.onRefreshComplete();
								dialog.dismiss();
								jalnetraPageIndexTV.setText("第"+currentPage+"/"+totalpage+"页");
						}
					
				}
		};
		titleThread.start();
		// Pull-to-refresh empties the list and requests page 1 again; totalpage and newscount are
		// not recomputed, because the worker counts only once.
		titleListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				 ctitleStringlist.clear();
				 currentPage=1;
				 inStart = true;
			}
		});
	}
	/**
	 * Hex-encodes each MD5 digest byte: negative bytes get 256 added to map into 0..255, and
	 * values below 16 get a leading zero, so -1 becomes "ff" and 10 becomes "0a". Exceptions are
	 * swallowed, and whatever hex was built is returned.
	 */
	public static  String Md5(String plainText) {
		StringBuffer buf = new StringBuffer();
		try {
			java.security.MessageDigest md = java.security.MessageDigest
					.getInstance("MD5");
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
		} catch (java.security.NoSuchAlgorithmException e) {
		} catch (Throwable e) {
		}
		return buf.toString();
	}
	/**
	 * Themed dialog with a fixed layout, shown as the loading indicator while a further page is
	 * fetched.
	 */
	class CustomDialog extends Dialog {
		public CustomDialog(Context context, int layout, int style) {
	          super(context, style);
	          setContentView(layout);
	    }
	 }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing outStart ends both of the worker's loops; clearing inStart also keeps a pending
		// fetch from starting.
		inStart = false;
		outStart = false;
		titleThread = null;
	}
	/**
	 * Cached child views of one feed row, stored as that row view's tag.
	 */
	class headPageHold{
		TextView name,hit,remarkCount,remarkView,time,positive;
		Button zan,pinglunButton,sureBT;
		WebView contentView;
		EditText remarkEditText;
	}
	/**
	 * Receives the comment posted from microRemarkActivity under the "remark" bundle and appends
	 * it to that row the same way uploadHandler does. setIntent keeps getIntent returning this
	 * newest intent, and intents without the bundle are ignored.
	 */
	protected void onNewIntent(Intent intent) { 
		super.onNewIntent(intent);
		setIntent(intent);
		Bundle bundle = getIntent().getBundleExtra("remark");
		if (bundle != null) {
			int position = bundle.getInt("position");
			String remak = bundle.getString("content");
			String  old = ctitleStringlist.get(position).getRemark();
			ctitleStringlist.get(position).setRemark(old+username+":"+remak+"\n");
			titleAdapter.notifyDataSetChanged();
		}
	}
	public static String getSDPath(){ 
        // 存储未挂载时也给出它的路径：类加载时算出的路径在挂载后仍然可用
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    } 
	 /**
	  * Downloads a URL with GET and a 5-second connect timeout. It returns the whole body on HTTP
	  * 200 and null on any other status, disconnecting in both cases.
	  */
	 public static byte[] getImage(String path) throws Exception{
	        URL url = new URL(path);
	        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
	        conn.setConnectTimeout(5000);
	        conn.setRequestMethod("GET");
	        try {
	        if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
	            return readStream(conn.getInputStream());
	        }else{
	        return null;
	        }
	        } finally {
	        conn.disconnect();
	        }
	    }
	    /**
	     * Creates NEWSPATH if needed and writes the bitmap as JPEG at quality 80 under fileName,
	     * replacing any file of that name. The stream is closed even if compression throws.
	     */
	    public static void saveFile(Bitmap bm, String fileName) throws IOException {  
	        File dirFile = new File(NEWSPATH);
	        if(!dirFile.exists()){
	            dirFile.mkdirs();
	        }
	        File myImage = new File(NEWSPATH + fileName);
	        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myImage));
	        try {
	        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
	        bos.flush();
	        } finally {
	        bos.close();
	        }
	    }
	    /**
	     * Copies the stream in 1 KB chunks until read returns -1, then closes both streams and
	     * returns the collected bytes.
	     */
	    public static  byte[] readStream(InputStream inStream) throws Exception{
	        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	        byte[] buffer = new byte[1024];
	        int len=-1;
	        while((len=inStream.read(buffer)) != -1){
	        outStream.write(buffer, 0, len);
	        }
	        outStream.close();
	        inStream.close();
	        return outStream.toByteArray();
	    }
}
