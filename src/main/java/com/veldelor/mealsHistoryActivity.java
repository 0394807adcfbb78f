/*
 * Lists the logged-in user's past orders. onCreate reads the app id, interface string and user
 * name from shared preferences, then computes a timestamp and its MD5 code. When a user is logged
 * in, it starts a worker thread that calls GetMeals.getOrdersByUser. The Handler, running on the
 * main thread, turns each returned string into a list row, or shows a toast when the list is
 * empty.
 */
package com.veldelor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import com.nortezo.GetMeals;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class mealsHistoryActivity extends Activity {
	ListView mealListView;
	SimpleAdapter mealAdapter;
	ArrayList<HashMap<String, Object>>mealHashMaps;
	ArrayList<String> orderList;
	SharedPreferences userPreferences,checkPreferences,interPreferences;
	long appid=0;
	String inter="";
	Handler hisHandler;
    Thread hisThread;
    String username;
    ProgressBar progressBar;
    String code,times;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mealshistorylistlayout);
		checkPreferences = getSharedPreferences("checkappid", Context.MODE_PRIVATE);
	    appid = checkPreferences.getLong("checkappid", 0);
	    interPreferences = getSharedPreferences("interface", Context.MODE_PRIVATE);
		inter=interPreferences.getString("interface", "");
		mealListView=(ListView) findViewById(R.id.historylistview);
		progressBar=(ProgressBar) findViewById(R.id.historyPb);
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		times=sf.format(new Date());
		code=Md5("YOUR_API_SALT"+times);
		userPreferences = getSharedPreferences("username", Context.MODE_PRIVATE);
		username = userPreferences.getString("username", "");
		orderList=new ArrayList<String>();
		mealHashMaps=new ArrayList<HashMap<String,Object>>();
		// Without a user name, no thread or handler is created and onCreate returns with the
		// progress bar hidden.
		if (username.equals("")) {
			Toast.makeText(getApplicationContext(), "亲，你还没有登入哦！", 100).show();
			progressBar.setVisibility(View.INVISIBLE);
			return;
		}
		// Runs on the main thread after hisThread has replaced orderList. Each string goes into
		// its own map under "infor", which binds to the single text view of the row layout. Both
		// branches hide the progress bar.
		hisHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int j=orderList.size();
				if (j!=0) {
					for (int i = 0; i < j; i++) 
					{
						HashMap<String, Object>h=new HashMap<String, Object>();
						h.put("infor", orderList.get(i));
						mealHashMaps.add(h);
					}
					mealAdapter=new SimpleAdapter(mealsHistoryActivity.this, mealHashMaps,
							                                 R.layout.mealhistoryitem, new String[]{"infor"}, new int[]{R.id.historyitemTV});
					mealListView.setAdapter(mealAdapter);
					progressBar.setVisibility(View.INVISIBLE);
					mealListView.setVisibility(View.VISIBLE);
				}
				else
				{
					Toast.makeText(getApplicationContext(), "亲，暂无记录", 100).show();
					progressBar.setVisibility(View.INVISIBLE);
				}
			}
		};
		hisThread=new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// Replaces the empty list made in onCreate; the handler reads orderList only after
				// the message below, so it sees the fetched list.
				orderList=GetMeals.getOrdersByUser(inter,appid,times,code, username, true);
				Message msg=hisHandler.obtainMessage();
				hisHandler.sendMessage(msg);
			}
		});
		// Shown just before the fetch starts; each branch of hisHandler hides it again.
		progressBar.setVisibility(View.VISIBLE);
		hisThread.start();
	}
	// Lower-case hex MD5 digest of the given text
	public static String Md5(String plainText) 
	{
		StringBuffer buf = new StringBuffer();
		try {
			java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
			md.update(plainText.getBytes());
			byte b[] = md.digest();
			int i;
			// Same conversion as in SendOrderActivity: each signed byte is shifted into 0 to 255
			// and written as two hex digits, so 10 becomes "0a".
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
		// Exceptions are swallowed, so the result is empty if the digest could not be created.
		return buf.toString();
	}
}
