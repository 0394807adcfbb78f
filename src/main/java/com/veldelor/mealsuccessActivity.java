/*
 * Shows the order-success layout without a title bar; the screen has no behaviour beyond
 * displaying it.
 */
package com.veldelor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import cn.edu.lanvovan.i_nuc.R;

//订餐成功的界面
public class mealsuccessActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mealsuccesslayout);
	}
}
