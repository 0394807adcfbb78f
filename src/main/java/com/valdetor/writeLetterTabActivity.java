/*
 * Builds a two-tab screen: a read tab that hosts the letter list with no kind filter, and a write
 * tab that hosts writeLetterActivity. Each tab's indicator is a TextView inflated from the same
 * layout.
 */
package com.valdetor;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import cn.edu.lanvovan.i_nuc.R;

import writeLetter.writeLetterActivity;

public class writeLetterTabActivity extends TabActivity {
	TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// Called before getTabHost below, because window features must be requested before content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉顶部标题栏
		tabHost = getTabHost();
		LayoutInflater layoutInflater = getLayoutInflater();
		layoutInflater = LayoutInflater.from(this);
		TextView readTextView = (TextView) layoutInflater.inflate(
				R.layout.nuctabtextview, null);
		readTextView.setText("读信");
		Intent intent = new Intent(writeLetterTabActivity.this,
				LettertitleActivity.class);
		// The list screen reads this bundle under "principle" in onCreate, so the key names must
		// match.
		Bundle bundle = new Bundle();
		// The empty kind: every letter.
		bundle.putString("kind", "");
		intent.putExtra("principle", bundle);
		tabHost.addTab(tabHost.newTabSpec("studentscore")
				.setIndicator(readTextView).setContent(intent));
		layoutInflater = getLayoutInflater();
		layoutInflater = LayoutInflater.from(this);
		TextView writeTextView = (TextView) layoutInflater.inflate(
				R.layout.nuctabtextview, null);
		writeTextView.setText("写信");
		// The tab tags only identify tabs within the TabHost; what each tab shows depends on its
		// intent, not on its tag.
		tabHost.addTab(tabHost
				.newTabSpec("library")
				.setIndicator(writeTextView)
				.setContent(
						new Intent(writeLetterTabActivity.this,
								writeLetterActivity.class)));
	}
}
