/*
 * Category menu whose six buttons share this activity as their click listener. onClick switches on
 * the clicked view's ID to pick a label code and a letter-spaced title, puts both in a Bundle, and
 * starts the title list screen. A touch-down that no button consumes closes the menu, as does the
 * Back key.
 */
package jalnetra.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.edu.lanvovan.i_nuc.R;

import com.valdetor.MyApplication;

/**
 * Category menu. Each button opens jalnetraTitleActivity with a Bundle named "nuc" that holds a
 * "label" code and a display "title".
 */
public class jalnetraMainActivity extends Activity implements View.OnClickListener {
	/**
	 * Each button field is looked up in onCreate from chaloumainlayout and wired to onClick below.
	 */
	Button shehuiButton; //社会
	Button xiaoneiButton;       //校内
    Button kaixinButton; //开心
    /**
     * labelString is overwritten in every case just before it is put into the bundle, so no value
     * carries over between clicks.
     */
    String labelString;
    Button yuexinButton; //阅心
    Button niwenButton;   //你问
    Button zhaopinButton; //招聘
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chaloumainlayout);
		MyApplication.getInstance().addActivity(this);
		shehuiButton=(Button)findViewById(R.id.shehuiButton);
		xiaoneiButton=(Button)findViewById(R.id.xiaoneiButton);
		kaixinButton=(Button)findViewById(R.id.kaixinButton);
		yuexinButton=(Button)findViewById(R.id.yuexinButton);
		niwenButton=(Button)findViewById(R.id.niwenButton);
		zhaopinButton=(Button)findViewById(R.id.zhaopinButton);
		// All six buttons share one listener, so onClick needs a case for each ID; a click whose
		// ID has no case starts nothing.
		shehuiButton.setOnClickListener(this);
		xiaoneiButton.setOnClickListener(this);
		kaixinButton.setOnClickListener(this);
		yuexinButton.setOnClickListener(this);
		niwenButton.setOnClickListener(this);
		zhaopinButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int buttonID=v.getId();
		// In every case the same two keys go into the same extra name, "nuc";
		// jalnetraTitleActivity reads them from there.
		switch(buttonID){
		
		case R.id.kaixinButton:
			// The code is passed on unchanged as a string under "label".
			labelString="22";
				 Intent kaixinintent=new Intent(jalnetraMainActivity.this,jalnetraTitleActivity.class);
		             Bundle kaixinbundle=new Bundle();
		            kaixinbundle.putString("label", labelString);
		            // The title is letter-spaced for display and sent under "title".
		            kaixinbundle.putString("title", "开 心 幽 默");
			     kaixinintent.putExtra("nuc", kaixinbundle);
			     startActivity(kaixinintent);
			break;
			
		case R.id.yuexinButton:
			labelString="24";
				 Intent yuexinintent=new Intent(jalnetraMainActivity.this,jalnetraTitleActivity.class);
		             Bundle yuexinbundle=new Bundle();
		            yuexinbundle.putString("label", labelString);
		            yuexinbundle.putString("title", "悦 心 文 学");
			     yuexinintent.putExtra("nuc", yuexinbundle);
			     startActivity(yuexinintent);
			break;
			
		case R.id.shehuiButton:
			labelString="21";
				 Intent shehuiiintent=new Intent(jalnetraMainActivity.this,jalnetraTitleActivity.class);
		             Bundle shehuiibundle=new Bundle();
		            shehuiibundle.putString("label", labelString);
		            shehuiibundle.putString("title", "社 会 新 闻");
			     shehuiiintent.putExtra("nuc", shehuiibundle);
			     startActivity(shehuiiintent);
			break;  
		
		case R.id.xiaoneiButton:
			labelString="27";
				 Intent xiaoneiintent=new Intent(jalnetraMainActivity.this,jalnetraTitleActivity.class);
		             Bundle xiaoneibundle=new Bundle();
		            xiaoneibundle.putString("label", labelString);
		            xiaoneibundle.putString("title", "校 内 新 闻");
			     xiaoneiintent.putExtra("nuc", xiaoneibundle);
			     startActivity(xiaoneiintent);
			break;   
           case R.id.niwenButton:
        	   labelString="26";
				 Intent niwenintent=new Intent(jalnetraMainActivity.this,jalnetraTitleActivity.class);
		             Bundle niwenbundle=new Bundle();
		            niwenbundle.putString("label", labelString);
		            niwenbundle.putString("title", "你 问 我 答");
			     niwenintent.putExtra("nuc", niwenbundle);
			     startActivity(niwenintent);
				break;
         case R.id.zhaopinButton:
        	   labelString="30";
				 Intent zhaopinintent=new Intent(jalnetraMainActivity.this,jalnetraTitleActivity.class);
		             Bundle zhaopinbundle=new Bundle();
		            zhaopinbundle.putString("label", labelString);
		            zhaopinbundle.putString("title", "招 聘 实 习");
			     zhaopinintent.putExtra("nuc", zhaopinbundle);
			     startActivity(zhaopinintent);
				break;
		}
		
	}
	
	/**
	 * Activity.onTouchEvent only sees touches that no view consumed, so pressing outside the
	 * buttons finishes the menu. Returning true consumes every event, down and otherwise.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
   
        	finish();
                break;
           default:break;
        }
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the menu explicitly, and the key event is still passed on to super.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
