/*
 * Shows a category picker without a title bar whose eleven buttons each open GoogleCardsActivity
 * with an integer "labels" extra from 0 to 10 naming the chosen category. The picker stays open
 * underneath the launched screen. A touch down on its background, or the back key, finishes it.
 */
package com.example.sellgoods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import cn.edu.lanvovan.i_nuc.R;

public class selectkindactivity extends Activity{
	
	Button allButton;
	Button myButton;
	Button dayButton;
	Button bookButton;
	Button clothButton;
	Button shoeButton;
	Button digitalButton;
	Button computerButton;
	Button dianqiButton;
	Button foodButton;
	Button elseButton;
	int buttonPosition=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题栏
		setContentView(R.layout.marketselectkindlayout);
		allButton=(Button)findViewById(R.id.marketallkindButton);
		myButton=(Button)findViewById(R.id.marketmyButton);
		dayButton=(Button)findViewById(R.id.marketriyongButton);
		bookButton=(Button)findViewById(R.id.marketshujiButton);
		clothButton=(Button)findViewById(R.id.marketyifuButton);
		shoeButton=(Button)findViewById(R.id.marketxiemaoButton);
		digitalButton=(Button)findViewById(R.id.marketshumaButton);
		computerButton=(Button)findViewById(R.id.marketdiannaoButton);
		dianqiButton=(Button)findViewById(R.id.marketdianqiButton);
		foodButton=(Button)findViewById(R.id.marketshipinButton);
		elseButton=(Button)findViewById(R.id.marketqitaButton);
		// allButton sends label 0, and the following listeners continue in field order, from
		// myButton with 1 up to elseButton with 10. The receiving screen gets only this number, so
		// swapping values between buttons changes which category each button opens.
		allButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new Intent is built on every tap. This activity is not finished here, so going
				// back from the cards returns to the picker.
				Intent intent = new Intent(selectkindactivity.this,GoogleCardsActivity.class);
				intent.putExtra("labels", 0);
				startActivity(intent);
			}
		});
		myButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(selectkindactivity.this,GoogleCardsActivity.class);
				intent.putExtra("labels", 1);
				startActivity(intent);
			}
		});
		dayButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(selectkindactivity.this,GoogleCardsActivity.class);
				intent.putExtra("labels", 2);
				startActivity(intent);
			}
		});
		bookButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(selectkindactivity.this,GoogleCardsActivity.class);
				intent.putExtra("labels", 3);
				startActivity(intent);
			}
		});
		clothButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(selectkindactivity.this,GoogleCardsActivity.class);
				intent.putExtra("labels", 4);
				startActivity(intent);
			}
		});
		shoeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(selectkindactivity.this,GoogleCardsActivity.class);
				intent.putExtra("labels", 5);
				startActivity(intent);
			}
		});
		digitalButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(selectkindactivity.this,GoogleCardsActivity.class);
				intent.putExtra("labels", 6);
				startActivity(intent);
			}
		});
		computerButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(selectkindactivity.this,GoogleCardsActivity.class);
				intent.putExtra("labels", 7);
				startActivity(intent);
			}
		});
		dianqiButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(selectkindactivity.this,GoogleCardsActivity.class);
				intent.putExtra("labels", 8);
				startActivity(intent);
			}
		});
		foodButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(selectkindactivity.this,GoogleCardsActivity.class);
				intent.putExtra("labels", 9);
				startActivity(intent);
			}
		});
		// elseButton takes the last and highest value, 10. A new category button needs a number
		// that no other button already sends.
		elseButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(selectkindactivity.this,GoogleCardsActivity.class);
				intent.putExtra("labels", 10);
				startActivity(intent);
			}
		});
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	       // Only touches that no button consumes reach here. ACTION_DOWN closes the picker, so a
	       // tap outside the buttons dismisses it. Returning true claims every event, so the later
	       // moves and ups of the same gesture also arrive here.
	       switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			finish();
			break;
		default:
			break;
	}
	       return true;}
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	      
	     // finish() is called first, and the event then still goes to the default handling, which
	     // for back also ends the activity.
	     if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	 finish();
	      }
	      return super.onKeyDown(keyCode, event);
	 }
}
