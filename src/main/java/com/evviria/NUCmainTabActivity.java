/*
 * Builds the app's tab screen: four tabs (home, market, promotion and personal), each hosting an
 * activity through an intent and shown with a myBottomTabBT indicator. The activity registers
 * itself with MyApplication. The promotion tab's intent carries a bundle with times and the code
 * made from it.
 */
package com.evviria;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import briteFen.myBottomTabBT;

import cn.edu.lanvovan.i_nuc.R;

import com.example.sellgoods.GoogleCardsActivity;
import com.valdetor.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

import jalnetra.com.promotionActivity;

/**
 * The launcher: the app's top-level screens as tabs, with myBottomTabBT indicators at the bottom.
 */
public class NUCmainTabActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nucmaintablayout);
		MyApplication.getInstance().addActivity(this);
		TabHost tabHost = getTabHost();
		addTab(tabHost, "main", "首页", R.drawable.shouyeselector,
				new Intent(this, nucMainActivity.class));
		addTab(tabHost, "market", "市场", R.drawable.shichangseclector,
				new Intent(this, GoogleCardsActivity.class));
		// promotionActivity reads the request's times and code from its "nuc" bundle
		Bundle nuc = new Bundle();
		nuc.putString("times", new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date()));
		// code is computed from the times just stored in the bundle, so both values come from the
		// same moment.
		nuc.putString("code", nucMainActivity.Md5("YOUR_API_SALT" + nuc.getString("times")));
		addTab(tabHost, "promotion", "优惠", R.drawable.yhdzcolor,
				new Intent(this, promotionActivity.class).putExtra("nuc", nuc));
		addTab(tabHost, "personal", "我", R.drawable.woseclector,
				new Intent(this, nucPersonalActivity.class));
	}

	/**
	 * The tag identifies the tab within the TabHost. The icon goes to the indicator's
	 * setBottomUpBG and the label to its setBottomDownText.
	 */
	private void addTab(TabHost tabHost, String tag, String text, int icon, Intent intent) {
		myBottomTabBT indicator = new myBottomTabBT(this);
		indicator.setBottomUpBG(icon);
		indicator.setBottomDownText(text);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator).setContent(intent));
	}
}
