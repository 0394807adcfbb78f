/*
 * Lets the user pick dishes for a meal order and hands the picked ones to the shopping car screen.
 * loadMeals fetches the dishes, notice and delivery regions on a worker thread and caches each
 * dish picture as a file. It then posts the dish list to mealHandler, which swaps it into the
 * adapter and updates the notice and progress bar. Tapping a row toggles that dish's amount
 * between "0" and "1", and the adapter tints rows whose amount is "1".
 */
package com.veldelor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import com.evviria.nucMainActivity;
import com.nortezo.GetMeals;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

//点餐的菜单界面：显示公告和菜品，点击菜品选中或取消，选好后进入购物车
public class MealsActivity extends Activity {
	ListView mealListView;
	TextView noteTextView;
	ProgressBar progressBar;
	Button toShoppingCarButton;
	Button emptyButton;//没有菜品时显示，点击重新加载
	BaseAdapter mealAdapter;
	ArrayList<dish> dishList=new ArrayList<dish>();//选中的菜数量为"1"
	SharedPreferences interPreferences,checkPreferences;
	long appid=0;
	String inter="";
	String code,times;
	String notice="",regions="";
	Handler mealHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mealslistlayout);
		interPreferences = getSharedPreferences("interface", Context.MODE_PRIVATE);
		inter=interPreferences.getString("interface", "");
		checkPreferences = getSharedPreferences("checkappid", Context.MODE_PRIVATE);
		appid = checkPreferences.getLong("checkappid", 0);
		mealListView=(ListView)findViewById(R.id.nucMealListView);
		noteTextView=(TextView)findViewById(R.id.mealnoteTV);
		progressBar=(ProgressBar)findViewById(R.id.nucMealpbar);
		toShoppingCarButton=(Button)findViewById(R.id.toShoppingCarBT);
		emptyButton=(Button)findViewById(R.id.meallistemptybt);
		mealAdapter=new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if(convertView==null)
				{
					// Only a fresh row is inflated; a recycled convertView is reused, so every
					// field below must be set again for the new position, including the
					// background.
					convertView=LayoutInflater.from(MealsActivity.this).inflate(R.layout.meallistitemlayout, null);
				}
				// The picture is read from the file saveDishPicture wrote; if there is no such
				// file, decodeFile yields null and the image is cleared.
				dish d=dishList.get(position);
				((ImageView)convertView.findViewById(R.id.dishpicture)).setImageBitmap(BitmapFactory.decodeFile(shoppingCarActivity.DISH_PATH+d.getdID()));
				((TextView)convertView.findViewById(R.id.dishName)).setText(d.getDname());
				((TextView)convertView.findViewById(R.id.dishDescription)).setText(d.getDdescription());
				((TextView)convertView.findViewById(R.id.dishPriceTV)).setText("价格："+d.getDprice());
				// Selected rows, with amount "1", get an opaque tint; all others are reset to
				// transparent, which recycled rows need.
				convertView.setBackgroundColor("1".equals(d.getAmount())?0xFFFFE0B2:Color.TRANSPARENT);
				return convertView;
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public Object getItem(int position) {
				return dishList.get(position);
			}
			@Override
			public int getCount() {
				return dishList.size();
			}
		};
		mealListView.setAdapter(mealAdapter);
		mealListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dish d=dishList.get(position);
				// Any amount other than "1", including null, becomes "1", so a second tap
				// unselects the dish.
				d.setAmount("1".equals(d.getAmount())?"0":"1");
				mealAdapter.notifyDataSetChanged();
			}
		});
		toShoppingCarButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three lists are filled in one pass, so index i in each describes the same
				// dish, in menu order.
				ArrayList<String> idlist=new ArrayList<String>();
				ArrayList<String> namelist=new ArrayList<String>();
				ArrayList<String> pricelist=new ArrayList<String>();
				for (dish d : dishList) {
					if ("1".equals(d.getAmount())) {
						idlist.add(d.getdID());
						namelist.add(d.getDname());
						pricelist.add(d.getDprice());
					}
				}
				if (idlist.size()==0) {
					Toast.makeText(MealsActivity.this, "亲，您还没有选菜哦！", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent=new Intent(MealsActivity.this, shoppingCarActivity.class);
					Bundle bundle=new Bundle();
					bundle.putStringArrayList("idlist", idlist);
					bundle.putStringArrayList("namelist", namelist);
					bundle.putStringArrayList("pricelist", pricelist);
					// The receiver finds the lists in the "meal" bundle under the keys idlist,
					// namelist and pricelist.
					intent.putExtra("meal", bundle);
					startActivity(intent);
				}
			}
		});
		emptyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMeals();
			}
		});
		mealHandler=new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The adapter reads dishList on every call, so replacing the field before
				// notifyDataSetChanged is enough to show the new menu.
				dishList=(ArrayList<dish>)msg.obj;
				mealAdapter.notifyDataSetChanged();
				// The worker set notice and regions before it sent this message; with no regions,
				// only the notice is shown.
				noteTextView.setText(regions.equals("")?notice:notice+"\n送餐范围："+regions);
				progressBar.setVisibility(View.INVISIBLE);
				emptyButton.setVisibility(dishList.size()==0?View.VISIBLE:View.GONE);
			}
		};
		loadMeals();
	}

	private void loadMeals() {
		progressBar.setVisibility(View.VISIBLE);
		emptyButton.setVisibility(View.GONE);
		// code is the MD5 of a fixed prefix followed by this same times string, and both go with
		// every call of this load.
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		times=sf.format(new Date());
		code=SendOrderActivity.Md5("YOUR_API_SALT"+times);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// getDishs takes code before times, unlike the other calls
				ArrayList<dish> dishs=GetMeals.getDishs(inter, appid, code, times);
				notice=GetMeals.getNotice(inter, appid, times, code);
				regions=GetMeals.getRegions(inter, appid, times, code);
				// Pictures are saved before the message is sent, so when the handler refreshes the
				// list, each row can find its file.
				for (dish d : dishs) {
					saveDishPicture(d);
				}
				Message msg=mealHandler.obtainMessage(0, dishs);
				mealHandler.sendMessage(msg);
			}
		}).start();
	}

	//菜的图片以dishID为文件名存到DISH_PATH下，菜单和购物车都从这里读
	private void saveDishPicture(dish d) {
		File file=new File(shoppingCarActivity.DISH_PATH+d.getdID());
		// An existing file is kept as it is, so a dish's picture is downloaded once per ID; a dish
		// with an empty URL gets no file.
		if (file.exists()||d.getDurl().equals("")) {
			return;
		}
		try {
			file.getParentFile().mkdirs();
			byte[] data=nucMainActivity.getImage(d.getDurl());
			FileOutputStream out=new FileOutputStream(file);
			out.write(data);
			out.close();
		} catch (Exception e) {
			// Any exception while downloading or writing removes the file, which FileOutputStream
			// may already have created empty, so the next load tries again instead of treating it
			// as cached.
			file.delete();
		}
	}
}
