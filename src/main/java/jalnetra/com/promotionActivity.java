/*
 * Lists promotions from a server and opens one when tapped. It reads the app id and interface
 * string from shared preferences and times and code from the "nuc" extras bundle. A worker thread
 * fetches the list into proArrayList and then posts an empty message. The handler, on the UI
 * thread, binds the rows with a SimpleAdapter. Tapping a row passes its id and title, along with
 * times and code, to promotionContentActivity.
 */
package jalnetra.com;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import torsator.com.promotionMethod;

import cn.edu.lanvovan.i_nuc.R;

import java.util.ArrayList;
import java.util.HashMap;

public class promotionActivity extends Activity {
    ListView promotionListView;
	SimpleAdapter adapter;
	ArrayList<HashMap<String, Object>> proArrayList;
	Handler handler;
	Thread thread;
	ProgressBar progressBar;
	long appid = 0;
	SharedPreferences chenckPreferences;
	SharedPreferences interPreferences;
	String inter = "";
	String times;
	String code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置窗口标题为空
		setContentView(R.layout.promotionlayout);
		promotionListView=(ListView)findViewById(R.id.promotonlistview);
		progressBar=(ProgressBar)findViewById(R.id.promotionpb);
		chenckPreferences=getSharedPreferences("checkappid", MODE_PRIVATE);
		appid=chenckPreferences.getLong("checkappid", 0);
		interPreferences=getSharedPreferences("interface", MODE_PRIVATE);
		inter=interPreferences.getString("interface", "");
		// A missing "nuc" bundle throws here, before any view is set up.
		times=getIntent().getBundleExtra("nuc").getString("times");
		code=getIntent().getBundleExtra("nuc").getString("code");
		promotionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent=new Intent(promotionActivity.this,promotionContentActivity.class);
				Bundle bundle=new Bundle();
				// A plain ListView adds no header row, so position indexes proArrayList directly;
				// the id and title values are converted with toString.
				bundle.putString("id", proArrayList.get(position).get("id").toString());
				bundle.putString("times", times);
				bundle.putString("title", proArrayList.get(position).get("title").toString());
				bundle.putString("code", code);
				
				intent.putExtra("promotion", bundle);
				startActivity(intent); 
				
			}
		});
		// Reads proArrayList only after the worker has assigned it and sent the message, so the
		// assignment happens before this read.
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int j=proArrayList.size();
				Log.v("size", j+"");
				// With no promotions only the spinner is hidden, and the list keeps the visibility
				// set in the layout.
				if(j==0)
					progressBar.setVisibility(View.INVISIBLE);
				else
				{
					// The keys retailer, title and time map in order onto the three TextViews of
					// each row.
					adapter=new SimpleAdapter(getApplicationContext(),
							proArrayList, R.layout.promotionitem, 
							new String[]{"retailer","title","time"}, 
							new int[]{R.id.promotionitemRetailer,R.id.promotionitemtitle,R.id.promotionitemtime});
							promotionListView.setAdapter(adapter);
							promotionListView.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.INVISIBLE);
				}
			}
			
		};
		thread=new Thread(new Runnable() {
			
			@Override
			public void run() {
				proArrayList=promotionMethod.getPromotions(inter, appid, times, code);
				Message message = handler.obtainMessage();
				handler.sendMessage(message); 
				
			}
		});
		thread.start();
		progressBar.setVisibility(View.VISIBLE);

	}

}
