/*
 * Lets the user choose between camera and album for the goods picture and hands that choice to
 * publishgoodsActivity. Each selection starts publishgoodsActivity with an "image" bundle whose
 * "select" value is CAMERA or ALBUM. onNewIntent reads that value to start the matching request.
 * On creation the activity also registers itself with the MyApplication instance.
 */
package com.dorvatec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import cn.edu.lanvovan.i_nuc.R;

import com.valdetor.MyApplication;

public class uploadgoodsPictureActivity extends Activity {
	RadioGroup imageGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.publishselectimagelayout);
		MyApplication.getInstance().addActivity(this);
		imageGroup = (RadioGroup) findViewById(R.id.imageSelectRgroup);
		imageGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Intent intent;
				Bundle bundle;
				// Fires only when the checked button changes, so tapping the button that is
				// already checked starts nothing.
				switch (checkedId) {
				case R.id.publishCamerRbutton:
					intent = new Intent(uploadgoodsPictureActivity.this,
							publishgoodsActivity.class);
					bundle = new Bundle();
					bundle.putInt("select", publishgoodsActivity.CAMERA);
					intent.putExtra("image", bundle);
					startActivity(intent);
					break;
				case R.id.publishPhotoRbutton:
					intent = new Intent(uploadgoodsPictureActivity.this,
							publishgoodsActivity.class);
					bundle = new Bundle();
					bundle.putInt("select", publishgoodsActivity.ALBUM);
					intent.putExtra("image", bundle);
					startActivity(intent);
					break;
				}
			}
		});

	}
}
