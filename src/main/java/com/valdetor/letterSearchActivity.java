/*
 * Lets the user pick a letter kind from a radio group and opens the letter list for that kind.
 * Each kind button puts its kind string under "kind" in a "principle" bundle, starts
 * LettertitleActivity and finishes this picker. Touching the screen outside the group, or pressing
 * Back, closes the picker without a choice.
 */
package com.valdetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import cn.edu.lanvovan.i_nuc.R;

public class letterSearchActivity extends Activity {
	RadioGroup rGroup;
	/**
	 * Holds the last chosen kind and stays "" until a button is checked.
	 */
	String selectedKind = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lettersearchlayout);
		MyApplication.getInstance().addActivity(this);
		rGroup = (RadioGroup) findViewById(R.id.RG);
		rGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Unknown IDs fall to default and do nothing, which leaves the picker open.
				switch (checkedId) {
				// The six cases differ only in the kind string, and each one finishes this
				// activity, so Back from the list does not return to the picker.
				case R.id.dangjianRB:
					selectedKind = "党建";
					Intent intent = new Intent(letterSearchActivity.this,
							LettertitleActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("kind", selectedKind);
					intent.putExtra("principle", bundle);
					startActivity(intent);
					finish();
					break;
				case R.id.keyanRB:
					selectedKind = "科研";
					Intent intent1 = new Intent(letterSearchActivity.this,
							LettertitleActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("kind", selectedKind);
					intent1.putExtra("principle", bundle1);
					startActivity(intent1);
					finish();
					break;
				case R.id.renshiRB:
					selectedKind = "人事";
					Intent intent2 = new Intent(letterSearchActivity.this,
							LettertitleActivity.class);
					Bundle bundle2 = new Bundle();
					bundle2.putString("kind", selectedKind);
					intent2.putExtra("principle", bundle2);
					startActivity(intent2);
					finish();
					break;
				case R.id.houqinRB:
					selectedKind = "后勤";
					Intent intent3 = new Intent(letterSearchActivity.this,
							LettertitleActivity.class);
					Bundle bundle3 = new Bundle();
					bundle3.putString("kind", selectedKind);
					intent3.putExtra("principle", bundle3);
					startActivity(intent3);
					finish();
					break;
				case R.id.jiaoxueRB:
					selectedKind = "教学";
					Intent intent4 = new Intent(letterSearchActivity.this,
							LettertitleActivity.class);
					Bundle bundle4 = new Bundle();
					bundle4.putString("kind", selectedKind);
					intent4.putExtra("principle", bundle4);
					startActivity(intent4);
					finish();
					break;
				case R.id.qitaRB:
					selectedKind = "其他";
					Intent intent5 = new Intent(letterSearchActivity.this,
							LettertitleActivity.class);
					Bundle bundle5 = new Bundle();
					bundle5.putString("kind", selectedKind);
					intent5.putExtra("principle", bundle5);
					startActivity(intent5);
					finish();
					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached only for touches that no view consumed; a press there closes the picker.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 按下事件
			finish();
			break;
		case MotionEvent.ACTION_UP: // 抬起事件
			break;
		case MotionEvent.ACTION_MOVE: // 滑动事件
			break;
		default:
			break;

		}
		// Returning true marks every such event as handled.
		return true;
	}

	/**
	 * 按返回键实现
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish is called, and the key still goes on to the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
