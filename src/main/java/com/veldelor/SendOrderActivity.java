/*
 * Shows the dishes a logged-in user picked and lets them enter an address, phone, region and
 * remarks, then submits the order through GetMeals.addOrder. onCreate reads the interface string,
 * app id and user name from shared preferences. It builds the visible order rows and the
 * comma-joined id and amount strings from the intent's "order" bundle. It also starts a worker
 * thread that fetches the user's past addresses for the spinner. Both network calls run off the
 * main thread and report back through Handlers created in onCreate, so only those handlers touch
 * the views. One timestamp and its MD5 code are computed once and sent with both requests.
 */
package com.veldelor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import com.nortezo.GetMeals;
import com.valdetor.MyApplication;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SendOrderActivity extends Activity {
	Button sureButton,cancelButton;
	ArrayList<String> idArrayList;
    ArrayList<String> priceArrayList;
    ArrayList<String> amountArrayList;
    ArrayList<String> nameArrayList;
    ArrayList<String> totalArrayList;
    ArrayList<String> addresslist;
    ArrayList<String> phonelist;
    EditText addressEditText,phoneEditText,remarkEditText;
    RadioGroup regionGroup;
    ListView orderListView;
    SimpleAdapter orderAdapter;
    ArrayList<HashMap<String, Object>> orderHashMaps;
    Handler handler;
    Spinner hisAddressSpinner;
    Handler hisHandler;
    ArrayList<historyAddress>hisArrayList;
    Thread hisThread;
    ProgressBar progressBar;
    /**
     * times is the formatted request time and code is its salted MD5; both are set once in
     * onCreate and reused by every request from this screen.
     */
    String code,times;
    SharedPreferences namePreferences,interPreferences,checkPreferences;
    String username="";
    /**
     * dishids and amount hold comma-separated lists built in onCreate in the same item order, so
     * the n-th id matches the n-th amount.
     */
    String address="",phone="",dishids="",amount="",region="";
    String remarks=null;
    Thread thread;
    /**
     * Sent with every order; nothing in this class assigns it another value.
     */
    int addressid = 0;
    /**
     * Result of addOrder, written by the order thread and read by handler after the message
     * arrives; a value above zero counts as success.
     */
    int flag=0;
    long appid=0;
    String inter="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mealsendorderlayout);
		MyApplication.getInstance().addActivity(this);
		
		interPreferences = getSharedPreferences("interface", Context.MODE_PRIVATE);
		inter=interPreferences.getString("interface", "");
		
		checkPreferences = getSharedPreferences("checkappid", Context.MODE_PRIVATE);
	    appid = checkPreferences.getLong("checkappid", 0);
		
		progressBar=(ProgressBar)findViewById(R.id.sendorderpb);
		progressBar.setVisibility(View.VISIBLE);
		
		hisAddressSpinner=(Spinner)findViewById(R.id.sendorderhistoryspinner);
		sureButton=(Button) findViewById(R.id.sureSendorderBT);
		cancelButton=(Button)findViewById(R.id.sendorderCancelbt);
		orderListView=(ListView)findViewById(R.id.Readyorderlist);
		phoneEditText=(EditText) findViewById(R.id.phoneOrdersendEdit);
		remarkEditText=(EditText)findViewById(R.id.ExtarInforOrdersendEdit);
		addressEditText=(EditText)findViewById(R.id.addressSendorderET);
		regionGroup=(RadioGroup)findViewById(R.id.regionGadipGroup);
		orderListView.setVisibility(View.INVISIBLE);
		namePreferences =getSharedPreferences("username", Context.MODE_PRIVATE);
		username=namePreferences.getString("username", "");
		// An empty name means no login, so the lists, listeners and address fetch are all skipped
		// and the screen only shows a toast.
		if (!username.equals("")) 
		{
			// These empty lists are replaced just below by the lists carried in the intent bundle.
			idArrayList=new ArrayList<String>();
			priceArrayList=new ArrayList<String>();
			amountArrayList=new ArrayList<String>();
			nameArrayList=new ArrayList<String>();
			
			// The four lists are read as parallel arrays indexed by the same i, so each must be at
			// least as long as idArrayList.
			idArrayList=getIntent().getBundleExtra("order").getStringArrayList("id");
			priceArrayList=getIntent().getBundleExtra("order").getStringArrayList("price");
			amountArrayList=getIntent().getBundleExtra("order").getStringArrayList("amount");
			nameArrayList=getIntent().getBundleExtra("order").getStringArrayList("name");
			addresslist=new ArrayList<String>();
			phonelist=new ArrayList<String>();
			cancelButton.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					SendOrderActivity.this.finish();
				}
			});
			
			orderHashMaps=new ArrayList<HashMap<String,Object>>();
			SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			times=sf.format(new Date());
			code=Md5("YOUR_API_SALT"+times);
			// Only items with a nonzero amount get a row and are joined; for example price "12.5"
			// and amount "2" give a total of "25.0", and both the id and the amount are appended
			// with a trailing comma.
			int j =idArrayList.size();
			for (int i = 0; i < j; i++) 
			{
				HashMap<String, Object>map=new HashMap<String, Object>();
				
				float price=Float.parseFloat(priceArrayList.get(i));
				int amount=Integer.parseInt(amountArrayList.get(i));
				if (amount!=0) 
				{
					String total=amount*price+"";
					dishids=dishids+idArrayList.get(i)+",";
					SendOrderActivity.this.amount=SendOrderActivity.this.amount+amountArrayList.get(i)+",";
					map.put("name", nameArrayList.get(i));
					map.put("price", "价格:"+priceArrayList.get(i));
					map.put("amount", "数量:"+amountArrayList.get(i));
					map.put("totalprice", "总价："+total);
					orderHashMaps.add(map);
				}
			}
			// Drops the trailing comma, so "3,7," becomes "3,7"; the amount string is trimmed the
			// same way on the next line.
			dishids=dishids.substring(0, dishids.length()-1);
			SendOrderActivity.this.amount=SendOrderActivity.this.amount.substring(0, SendOrderActivity.this.amount.length()-1);
			
			orderAdapter=new SimpleAdapter(this, orderHashMaps, R.layout.mealsendorderitem, 
					new String[]{"name","price","amount","totalprice"}, new int[]{R.id.nameSendOrderItemTV,R.id.priceSendorderItemTV,R.id.amountSendOrderItemTV,R.id.totalPriceSendOrderItemTV});
			orderListView.setAdapter(orderAdapter);
			
			// region stays empty until a radio button is checked, and the submit click refuses to
			// send while it is empty.
			regionGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) 
				{
					switch (checkedId) {
					case R.id.regionEast:
						region="东区";
						break;
					case R.id.regionWest:
						region="西区";
						break;
					case R.id.regionnewSouth:
						region="南区";
						break;
					default:
						break;
					}
				}
			});
			// Runs on the main thread after the order thread has set flag: success opens
			// mealsuccessActivity, and failure shows a toast and re-enables the submit button.
			handler=new Handler(){
				@Override
				public void handleMessage(Message msg) 
				{
					super.handleMessage(msg);
					if (flag>0) 
					{
						Intent intent=new Intent(SendOrderActivity.this, mealsuccessActivity.class);
						SendOrderActivity.this.startActivity(intent);
					}
					else
					{
						Toast.makeText(SendOrderActivity.this, "亲，订餐失败，再试试吧！", 100).show();
						sureButton.setEnabled(true);
					}
				}
			};
			sureButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					address=addressEditText.getText().toString();
					phone=phoneEditText.getText().toString();
					remarks=remarkEditText.getText().toString();
					if (!address.equals("")&&!phone.equals("")&&!region.equals(""))
					{
						// Disabled before the thread starts so a second tap cannot send the same
						// order again; only the failure branch of handler turns it back on.
						sureButton.setEnabled(false);
						thread=new Thread(new Runnable() {
							@Override
							public void run() 
							{
								// addOrder is a network call, so it runs on this thread; the empty
								// message, not a return value, hands control back to the main
								// thread.
								flag=GetMeals.addOrder(inter,appid,times,code, username, dishids, SendOrderActivity.this.amount, region, phone, address, addressid,remarks);
								Message msg=handler.obtainMessage();
								handler.sendMessage(msg);
							}
						});
						thread.start();
					}
					else
					{
						Toast.makeText(SendOrderActivity.this, "亲，信息填写不完整哦！", 100).show();
					}
				}
			});
			// Picking a spinner row fills both fields from the same index in addresslist and
			// phonelist, which the fetch thread filled in step.
			hisAddressSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
				{
							addressEditText.setText(addresslist.get(position));
							phoneEditText.setText(phonelist.get(position));
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) 
				{
	
				}
			});
			// Runs after hisThread has filled both lists. It sets the spinner adapter and prefills
			// the first saved address and phone when any exist. Then it reveals the order list,
			// which stayed hidden until now, and hides the progress bar.
			hisHandler=new Handler(){
				@Override
				public void handleMessage(Message msg) 
				{
					super.handleMessage(msg);
					ArrayAdapter<String>adapter=new ArrayAdapter<String>(SendOrderActivity.this, android.R.layout.simple_list_item_1, addresslist);
					hisAddressSpinner.setAdapter(adapter);
					if(hisArrayList.size()!=0){
						addressEditText.setText(addresslist.get(0));
						phoneEditText.setText(phonelist.get(0));
					}
					orderListView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
				}
			};
			hisThread=new Thread(new Runnable() {
				@Override
				public void run() 
				{
					// Each historyAddress adds its phone and address in the same order, so a
					// spinner position indexes both lists alike.
					hisArrayList=GetMeals.getAddressByusername(inter,appid,times,code, username);
					int j=hisArrayList.size();
					for (int i = 0; i < j; i++) 
					{
						phonelist.add(hisArrayList.get(i).getPhone());
						addresslist.add(hisArrayList.get(i).getAddress());
					}
					Message msg=hisHandler.obtainMessage();
					hisHandler.sendMessage(msg);
				}
			});
			hisThread.start();
		}
		else
		{
			Toast.makeText(this, "亲，还没登入哦！", 100).show();
			progressBar.setVisibility(View.INVISIBLE);
		}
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
			// Each byte becomes two hex digits: a signed -1 is shifted to 255 and written as "ff",
			// and 10 is padded to "0a", so a 16-byte digest yields 32 characters.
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
		// Any exception is swallowed, so this returns whatever was appended so far, which is empty
		// if the digest could not be created.
		return buf.toString();
	}
}
