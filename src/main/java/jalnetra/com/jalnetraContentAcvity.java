/*
 * Shows one news item with its comments. onCreate reads the item's identifiers from the "jalnetra"
 * bundle extra and from two stored preferences. It then starts worker threads that fetch the
 * article body and the remark list through jalnetra_2 and signal Handlers built on the main
 * thread, which fill the WebView and the comment TextView. Submitting a comment starts an upload
 * thread and a reload thread that joins it. Workers write the shared fields (contentString,
 * remarkContent, flag), and the handlers read them in handleMessage.
 */
package jalnetra.com;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import torsator.com.jalnetra_2;
import torsator.com.chalounews;

import cn.edu.lanvovan.i_nuc.R;

import com.valdetor.MyApplication;

import java.util.ArrayList;

import dorvaria.InsertMynews;

public class jalnetraContentAcvity extends Activity {

	TextView titleTextView;
	WebView contentWebView;
	ProgressBar  contentProgressBar;
	/**
	 * head and end wrap the fetched body into a minimal HTML page before it is loaded.
	 */
	String head="<html><body>";
	String end="</body></html>";
	
	String titleString;
	String contentString;
	String code;    //新闻网站码
	int newsId;
	
	Thread thread;
	Handler handler1;
	boolean flag; //评论是否成功
	Button  quedingButton; //评论提交确认按钮
	Button  savingButton; //收藏按钮
	Thread  remarkThread,uploadThread;//评论内容展示线程，评论上传线程
	Handler handler2,uploadHandler;    //数据下载，上传完成发送
	Thread  threadContet;              //评论内容加载线程
	TextView jalnetraPinglunTv;
	ArrayList<chalounews> remarkContent;  //评论内容
	ArrayList<String>remarkArrayList;
	EditText editTextpinglun;             //评论输入框
	String remarkcount="";
	/**
	 * Built up line by line in handler2; it is reset on each submit so the reloaded list is not
	 * appended to the old text.
	 */
	String hebingString="";           //合并后的评论内容
	TextView jalnetraContentTV;
	String DeviceID="";
	SharedPreferences userPreferences; //提取保存的本地用户名
	String  username="";              //本地用户名
	String userRemark="";            //用户评论内容
	String   headtitle="";           //底部显示标题
	TextView bigtitleView;
	long appid=0;
	String times;

	String inter="";
	SharedPreferences checkPreferences,interPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chaloucontentslayout);
		MyApplication.getInstance().addActivity(this);

		
		// appid and inter fall back to 0 and "" when nothing was stored, and both are passed to
		// every jalnetra_2 call.
		checkPreferences=getSharedPreferences("checkappid", Context.MODE_PRIVATE);
		 appid=checkPreferences.getLong("checkappid", 0);
		 
		 interPreferences=getSharedPreferences("interface", Context.MODE_PRIVATE);
		inter=interPreferences.getString("interface", "");
		
		// The caller must supply a "jalnetra" bundle with these keys; newsID must parse as an int,
		// or parseInt throws and onCreate fails.
		titleString=getIntent().getBundleExtra("jalnetra").getString("newsTitle");
		newsId=Integer.parseInt(getIntent().getBundleExtra("jalnetra").getString("newsID"));
		times=getIntent().getBundleExtra("jalnetra").getString("times");
		code=getIntent().getBundleExtra("jalnetra").getString("code");
		headtitle=getIntent().getBundleExtra("jalnetra").getString("headtitle");
		savingButton=(Button)findViewById(R.id.jalnetraSavingNewsBT);
		savingButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					// Any exception from the insert shows the failure toast instead of the success
					// one.
					InsertMynews.insertnews(titleString, newsId+"", jalnetraContentAcvity.this);
					Toast.makeText(getApplicationContext(), "亲，收藏成功！", 100).show();
					savingButton.setEnabled(true);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "亲，收藏失败！", 100).show();
				}
			}
		});
		
		// The device ID is sent with every remark upload and remark fetch.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		  DeviceID = tm.getDeviceId();   //真机变量
		remarkContent=new ArrayList<chalounews>();
		editTextpinglun=(EditText)findViewById(R.id.jalnetraRemarkET);
		quedingButton=(Button)findViewById(R.id.chalouremarkEditSureBt);
		jalnetraPinglunTv=(TextView)findViewById(R.id.jalnetraRemarkContentTV);
		bigtitleView=(TextView)findViewById(R.id.chalouheadTitleTV);
		bigtitleView.setText(headtitle);
		userPreferences=getSharedPreferences("username", Context.MODE_PRIVATE);
		username=userPreferences.getString("username", "");
		
		quedingButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Commenting needs a stored username, and empty input does nothing.
				if(!username.equals("")){
					userRemark=editTextpinglun.getText().toString();
					if(!userRemark.equals("")){
						// The old list and merged text are cleared before the reload, so handler2
						// rebuilds the comment text only from the fresh list.
						remarkContent.clear();
						hebingString="";
						editTextpinglun.setText("");
					uploadThread =new Thread(new Runnable(){
					         @Override
							 public void run() {
					        	 if(!userRemark.equals("")){
					        		 int  flaginteger=jalnetra_2.addRemark(appid,inter, times, code, 3, 3,
					        			     newsId, null, username, DeviceID,userRemark);
					        		 // addRemark answers the new remark's ID, or 0 when the call failed.
					        		 if(flaginteger>0)
					        			 flag=true;
					        		 else
					        			 flag=false;
					                // flag is set before the message is sent, so uploadHandler
					                // reads this upload's result.
					                Message message=uploadHandler.obtainMessage();
					                uploadHandler.sendMessage(message);
					        	 }
							}
							   					    			    			    			    			    	
					});
					uploadThread.start();
					
					 threadContet=new Thread(new Runnable(){

			    			    			    			    			    	@Override
						    				public void run() {
						    			            // The reload waits for the upload, so it holds the new comment.
						    			            try {
						    			            	uploadThread.join();
						    			            } catch (InterruptedException e) {
						    			            	e.printStackTrace();
						    			            }
						    			            // The fetched list replaces remarkContent as a
						    			            // whole, and handler2 reads it after the message
						    			            // arrives.
						    			            remarkContent=jalnetra_2.getRemarks(inter,appid, times, code, 3, 3, newsId, null,username, DeviceID,0 , 0); 
						    			            Message message=handler2.obtainMessage();
						    			    		handler2.sendMessage(message);
						    			    		
						    			    	}
			    			    			    			    			    	
						    		});
				 threadContet.start();
					}
				}else{Toast.makeText(getApplicationContext(), "亲，登入才能评论哦！", 100).show();}
				
			}
			
		});
		 // Only a failed upload is reported here; a successful one shows up through the reloaded
		 // comment list.
		 uploadHandler=new Handler(){

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(!flag) Toast.makeText(getApplicationContext(), "提交失败，请重试", Toast.LENGTH_LONG).show();
				}
				
				
			};
		titleTextView=(TextView)findViewById(R.id.chaloucontentTitleTextView);
		titleTextView.setText(titleString);
		
		WebChromeClient m_chromeClient = new WebChromeClient() {  
            @Override  
            public void onProgressChanged(WebView view, int newProgress) {  
                super.onProgressChanged(view, newProgress);               
            }  
         
            @Override  
            public void onShowCustomView(View view, CustomViewCallback callback) {  
             
            }  
        };
        
        contentWebView=(WebView)findViewById(R.id.jalnetraContentsWeb);
        contentWebView.setWebChromeClient(m_chromeClient);  
        contentWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); 
        contentWebView.getSettings().setDefaultTextEncodingName("utf-8"); 
        contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
		
		contentProgressBar=(ProgressBar)findViewById(R.id.chaloucontentProgress);
		 // The body is fetched and trimmed by jiequContent off the main thread, and handler1 then
		 // renders it.
		 thread =new Thread(new Runnable() {
				
				@Override
				public void run() {
			contentString=jalnetra_2.getNewsContent(inter,appid, times, code, newsId);
			contentString=jiequContent(contentString);
			
			Message message=handler1.obtainMessage();
			handler1.sendMessage(message);
				}
			});
		// The progress bar stays visible until handler1 hides it once the body is shown.
		contentProgressBar.setVisibility(View.VISIBLE);
		
		 handler1=new Handler(){

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Every semicolon is stripped before the body is wrapped in head and end and
					// loaded with no base URL.
					contentString=contentString.replace(";", "");
					contentString=head+contentString+end;
				contentWebView.loadDataWithBaseURL(null, contentString, "text/html", "utf-8", null);
					contentWebView.setVisibility(View.VISIBLE);
					contentProgressBar.setVisibility(View.GONE);
				}
				
			};
		// The thread is started only after handler1 is assigned, because the worker calls
		// handler1.obtainMessage.
		thread.start();
			
			
			handler2=new Handler(){

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
                   // For each remark, one line "name:  remark" is appended, with 无名氏 used when the
                   // name is null. For example, remarks (A, "hi") and (null, "ok") give "A:
                   // hi\n无名氏:  ok\n". An empty list shows a toast and leaves the TextView
                   // unchanged.
                   int a=remarkContent.size();
                   if(a>0){
                	   for(int i=0;i<remarkContent.size();i++){
                		   if(remarkContent.get(i).getRemarkname()!=null){   
                			   hebingString=hebingString+remarkContent.get(i).getRemarkname()+":  "+remarkContent.get(i).getRemark()+"\n";
                			   
                		   }else{
                			   hebingString=hebingString+"无名氏:  "+remarkContent.get(i).getRemark()+"\n";
                		     }
                	      }
                   jalnetraPinglunTv.setText(hebingString);
                   threadContet=null;
                	  }else{Toast.makeText(getApplicationContext(), "暂无评论", Toast.LENGTH_SHORT).show();}
				}
				
			};
		 // The first comment load waits one second, then fetches the remarks and signals handler2,
		 // which is already assigned at this point.
		 threadContet=new Thread(new Runnable(){

 				@Override
				    			public void run() {
				            try {
                              
								Thread.currentThread().sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
				            remarkContent=jalnetra_2.getRemarks(inter,appid, times, code, 3, 3, newsId, null,username, DeviceID, 0, 0); 
				            Message message=handler2.obtainMessage();
				    		handler2.sendMessage(message);
				    		
				    	}
		    			    			    			    			    	
					});
		 threadContet.start();
		
		
	}
	
     	
	/**
	 * Keeps the text after the first "ts=" and up to the next "Labels=", else "Hits=", else the
	 * end, and also drops the character just before the marker. For example,
	 * "Contents=Hello;Labels=x" has "ts=" at 6, so delete(0,9) leaves "Hello;Labels=x"; "Labels="
	 * is at 6, and delete(5,end) gives "Hello". If "ts=" is absent, indexOf returns -1 and only
	 * the first two characters are removed.
	 */
	public String jiequContent(String resouce){
		
		StringBuffer firstresource=new StringBuffer(resouce);
		int firstIndex=resouce.indexOf("ts=");
		firstresource=firstresource.delete(0,firstIndex+3);
		int lastStart=firstresource.indexOf("Labels=");
		if(lastStart==(-1)) {
			lastStart=firstresource.indexOf("Hits=");
			if(lastStart==(-1)) lastStart=firstresource.length();
		}
		Log.v("}index", lastStart+"");
		int end=firstresource.length();
		// A marker at position 0 (or an empty reply) leaves an empty body.
		firstresource=firstresource.delete(Math.max(lastStart-1,0),end);
		return firstresource.toString();
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the field is cleared; a fetch that is already running is not interrupted.
		thread=null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		// On Back, the WebView stops loading and is paused before the activity finishes, and the
		// key is still passed on to super.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			
			contentWebView.stopLoading();
	        contentWebView.onPause();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
