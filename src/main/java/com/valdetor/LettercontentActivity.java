/*
 * Shows one letter and its reply. onCreate reads the app id from the "checkappid" preferences and
 * the letter id and title from the intent's "letter" bundle. It then builds a time string and a
 * check code from it, and starts a worker that fetches the letter through
 * LetterClass.getLetterContent. The worker stores the two texts and the shortened times in fields,
 * then sends an empty message. The handler, created on the main thread, copies those fields into
 * the text views and hides the spinner.
 */
package com.valdetor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.edu.lanvovan.i_nuc.R;

import com.lettermethod.LetterClass;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LettercontentActivity extends Activity{
	   TextView tvLetterCon;
	   TextView tvLetterReply;
	   TextView tvsubTime;
	   TextView tvreplyTime;
	   TextView titleView;
	   long appid=0;
	   String headString="<html><body>";
	   String endString="</body></html>";
	   String titleString;
	   String letterContentString;
	   String replyContentString;
	   String letterTime;
	   String replyLetterTime;
	   String dateStr;
	   String codestring;
	   int letterID;
	   ProgressBar contentProgressBar;
	   Handler handler;
	   Thread thread;
	   Letter pLetter;
	   SharedPreferences checkPreferences;
	   @Override
	   protected void onCreate(Bundle savedInstanceState) 
	   {
		   super.onCreate(savedInstanceState);
		   requestWindowFeature(Window.FEATURE_NO_TITLE);
		   setContentView(R.layout.lettercontentslayout);
		   MyApplication.getInstance().addActivity(this);//addActivity
		   checkPreferences= this.getSharedPreferences("checkappid", MODE_PRIVATE);
		   appid=checkPreferences.getLong("checkappid", 0);
		   pLetter=new Letter();
		   contentProgressBar=(ProgressBar)super.findViewById(R.id.contentProgress);
		   tvLetterCon = (TextView) this.findViewById(R.id.LetterContentTextview);
		   tvLetterReply = (TextView) this.findViewById(R.id.replyContentTextview);
		   tvsubTime = (TextView) this.findViewById(R.id.letterContentTimeTV);
		   tvreplyTime = (TextView) this.findViewById(R.id.replyTimetv);
		   // The id arrives as a string extra; a missing bundle or a non-numeric id throws here,
		   // before any view is filled or the worker started.
		   letterID=Integer.parseInt(getIntent().getBundleExtra("letter").getString("letterID"));
		   titleString=getIntent().getBundleExtra("letter").getString("letterTitle");
		   titleView=(TextView)this.findViewById(R.id.TitleTextView);
           titleView.setText(titleString);
		   Date nowtime = new Date();  
		   SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");  
		   dateStr = format.format(nowtime);  
		   // The code is derived from dateStr, so the fetch below is given both together with
		   // appid for the same moment.
		   codestring=LettertitleActivity.Md5("YOUR_SALT_HERE"+dateStr);
		   thread=new Thread(new Runnable() {
			public void run() {
				pLetter=LetterClass.getLetterContent(appid,dateStr,codestring,letterID);
				letterContentString=pLetter.getLetterContent();
				replyContentString=pLetter.getReplyContent();
				letterTime=pLetter.getSubmitTime();
				// A "T" between date and clock becomes a space, and the first 10 characters keep
				// just the date part; "yyyy-MM-ddThh:mm:ss" gives "yyyy-MM-dd". A value shorter
				// than 10 characters makes substring throw.
				letterTime=letterTime.replaceAll("T"," ");
				letterTime=letterTime.substring(0, 10);
				replyLetterTime=pLetter.getReplyTime();
				replyLetterTime=replyLetterTime.replaceAll("T"," ");
				replyLetterTime=replyLetterTime.substring(0, 10);
				// The message carries no data; the handler reads the fields set above rather than
				// msg.obj.
				Message message = handler.obtainMessage();
				handler.sendMessage(message);
			}
		});
		   handler=new Handler()
		   {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Three leading spaces indent each body text in its view.
				tvLetterCon.setText("   "+letterContentString);
				tvLetterReply.setText("   "+replyContentString);
				tvsubTime.setText(letterTime);
				tvreplyTime.setText(replyLetterTime);
				contentProgressBar.setVisibility(View.INVISIBLE);
			}
		   };
		   // 先创建handler再启动线程，线程结束时会用到handler
		   thread.start();
		   // Stays visible until the handler runs after the fetch finishes.
		   contentProgressBar.setVisibility(View.VISIBLE);
		  
	   }
  
	   @Override
	   protected void onDestroy() {
		   super.onDestroy();
		   thread.interrupt();
		   thread=null;
	   }
	   public boolean onKeyDown(int keyCode, KeyEvent event) {  
           if (keyCode == KeyEvent.KEYCODE_BACK) {  
                   //结束Activity&从栈中移除该Activity
                    finish();  
            }  
           return super.onKeyDown(keyCode, event);  
    } 
}
