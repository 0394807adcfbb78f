/*
 * Lets the user choose how to supply a profile image. Picking a radio button opens
 * nucPersonalActivity with a bundle under the key "image". Its int "select" is
 * nucPersonalActivity.PHOTO or CAMERA, according to the button chosen.
 */
package com.evviria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import cn.edu.lanvovan.i_nuc.R;

import com.valdetor.MyApplication;

/*
 * 选择上传照片的方式
 * */
public class uploadPersonalImageAcvity extends Activity{
	RadioGroup imageGroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉窗口标题
		setContentView(R.layout.publishselectimagelayout);
		MyApplication.getInstance().addActivity(uploadPersonalImageAcvity.this);
		
		imageGroup=(RadioGroup) this.findViewById(R.id.imageSelectRgroup);
		imageGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Called only when the checked button changes, so tapping the already checked
				// option does not launch the screen again.
				switch (checkedId) {
				case R.id.publishPhotoRbutton:
					Intent intent=new Intent(uploadPersonalImageAcvity.this,nucPersonalActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("select", nucPersonalActivity.PHOTO);//照片
					intent.putExtra("image", bundle);
					startActivity(intent);
					break;
				case R.id.publishCamerRbutton:
					Intent intent2=new Intent(uploadPersonalImageAcvity.this,nucPersonalActivity.class);
					Bundle bundle2=new Bundle();
					bundle2.putInt("select", nucPersonalActivity.CAMERA);//拍照
					intent2.putExtra("image", bundle2);
					startActivity(intent2);
					break;
				// Any other id, including -1 when the selection is cleared, launches nothing.
				default:
					break;
				}
			}
		});
		
	}
}
