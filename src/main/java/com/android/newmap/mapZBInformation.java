/*
 * Shows a picture and a text description for one map point, chosen by the integer extra
 * "Getnumber" in the launching intent. onCreate inflates the layout and relaxes StrictMode's
 * thread checks. It then maps the index 0–42 through a switch to an image address, stored in url,
 * and to a string resource that goes straight into the text view. That address is handed to an
 * AsyncImageLoader, whose callback puts the bitmap into the image view or, when no bitmap arrives,
 * shows a short toast. The switch must finish before the loader is built, because url is read only
 * at the downloadImage call.
 */
package com.android.newmap;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

@SuppressLint("NewApi")
public class mapZBInformation extends Activity{
	/**
	 * Target for the downloaded bitmap; the loader callback writes to it only when the bitmap is
	 * non-null.
	 */
	private ImageView mdituImageView01;	
	/**
	 * Shows the description string resource chosen by the switch; if no case matches, it keeps
	 * whatever text the layout gives it.
	 */
	private TextView  mdituTextView03;
     
	/**
	 * Image address read once by downloadImage; it starts as null for each new activity instance.
	 */
	private String url;
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls below, or they find no views and
        // return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapzbinformation);
        // StrictMode exists only from GINGERBREAD (API 9), and this branch runs from API 10
        // upward. permitAll lifts every thread-policy check, including disk and network access, on
        // the main thread that runs onCreate.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
        	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	     	   StrictMode.setThreadPolicy(policy); 	   
        }
		mdituImageView01=(ImageView)findViewById(R.id.mydituImageView01);
		mdituTextView03=(TextView)findViewById(R.id.mydituTextView03);
		Intent intent = getIntent();
	    // getExtras returns null when the intent carries no extras, and this line then throws, so
	    // the caller must attach at least one extra. Bundle.getInt returns 0 for a missing key, so
	    // an intent without Getnumber shows the case 0 entry.
	    int data = intent.getExtras().getInt("Getnumber");
	 
	  // Pick the picture and description of the selected point
	  switch(data){
	  case 0:
		  url="http://www.campus-map.example/UploadFiles/Images/6a483bf6-890d-48a5-951c-2faba67591f5.jpg";
		  mdituTextView03.setText(R.string.Tbuilding01);
		  break;
	  case 1:
		  url="http://www.campus-map.example/UploadFiles/Images/597d6849-e300-4f2a-bc18-5cce46c23c11.jpg";
		  mdituTextView03.setText(R.string.Tbuilding02);
		  break;

	  case 2:
		  url="http://www.campus-map.example/UploadFiles/Images/d2680280-99b9-4ec7-8453-988423187f3d.jpg";
		  mdituTextView03.setText(R.string.Tbuilding03);		  
		  break;
	  
	  case 3:
		  url="http://www.campus-map.example/UploadFiles/Images/3587a766-3fec-4426-af6b-3a31abad04e0.jpg";
		  mdituTextView03.setText(R.string.Tbuilding04);
		  break;
	  
	  case 4:
		  url="http://www.campus-map.example/UploadFiles/Images/acdfce86-e41f-4ee5-9cf5-a53b395af490.jpg";
		  mdituTextView03.setText(R.string.Tbuilding05); 
		  break;
		  
	  case 5:
		  url="http://www.campus-map.example/UploadFiles/Images/2aabf8e8-94dc-4ef3-8914-a7eb89195fc3.jpg";
		  mdituTextView03.setText(R.string.Tbuilding06);
		  break;
	  
	  case 6:
		  url="http://www.campus-map.example/UploadFiles/Images/f59504cb-bfc3-4e33-aa75-bad88b02d4da.jpg";
		  mdituTextView03.setText(R.string.Tbuilding07); 
		  break;
		  
	  case 7:
		  url="http://www.campus-map.example/UploadFiles/Images/3966834e-b374-4bf1-96ee-df406bc2c6c0.jpg";
		  mdituTextView03.setText(R.string.Tbuilding08);
		  break;
	  
	  case 8:
		  url="http://www.campus-map.example/UploadFiles/Images/99e57912-e892-4f8f-9bfe-4cd3c465d3bc.jpg";
		  mdituTextView03.setText(R.string.Tbuilding09);
		  break;
	  
	  case 9:
		  url="http://www.campus-map.example/UploadFiles/Images/8353f511-9d1c-4f81-9211-91199800c572.jpg";
		  mdituTextView03.setText(R.string.Tbuilding10); 
		  break;
	  
	  case 10:
		  url="http://www.campus-map.example/UploadFiles/Images/0ae49225-a817-4697-b11f-475bdff54690.jpg";
		  mdituTextView03.setText(R.string.Tbuilding11); 
		  break;
	  
	  case 11:
		  url="http://www.campus-map.example/UploadFiles/Images/6946102b-c0f5-4c16-8b71-a2c66dcf4c28.jpg";
		  mdituTextView03.setText(R.string.Tbuilding12);
		  break;
	  
	  case 12:
		  url="http://www.campus-map.example/UploadFiles/Images/87a8f04b-49bc-4948-9ff9-0173727d9eef.jpg";
		  mdituTextView03.setText(R.string.Tbuilding13);
		  break;
	  
	  case 13:
		  url="http://www.campus-map.example/UploadFiles/Images/e67d50ba-de20-4b6b-8f60-fd5029937956.jpg";
		  mdituTextView03.setText(R.string.Tbuilding14);
		  break;
	  
	  case 14:
		  url="http://www.campus-map.example/UploadFiles/Images/287d516d-acc3-486c-b33a-6fc292726de1.jpg";
		  mdituTextView03.setText(R.string.Tbuilding15);
		  break;
		  
	  case 15:
		  url="http://www.campus-map.example/UploadFiles/Images/3cdb180c-4f13-4e2b-b006-418c26e047db.jpg";
		  mdituTextView03.setText(R.string.Lbuilding01);
		  break;
		  
	  case 16:
		  url="http://www.campus-map.example/UploadFiles/Images/6a4e457c-2382-452e-810d-cd6fea9363e9.jpg";
		  mdituTextView03.setText(R.string.Lbuilding02);
		  break;
		  
	  case 17:
		  url="http://www.campus-map.example/UploadFiles/Images/17d73bea-31ff-489d-95a3-0a0069cdd5ff.jpg";
		  mdituTextView03.setText(R.string.Lbuilding03);
		  break;
		  
	  case 18:
		  url="http://www.campus-map.example/UploadFiles/Images/659812b3-74df-4d72-a20c-b412cda42728.jpg";
		  mdituTextView03.setText(R.string.Lbuilding04);
		  break;
		  
	  case 19:
		  url="http://www.campus-map.example/UploadFiles/Images/c9228b58-ae44-4575-b845-849856441aea.jpg";
		  mdituTextView03.setText(R.string.Lbuilding05);
		  break;
		  
	  case 20:
		  url="http://www.campus-map.example/UploadFiles/Images/29c626ba-a530-43c9-91ae-ef31fdbbda42.jpg";
		  mdituTextView03.setText(R.string.Lbuilding06);
		  break;
		  
	  case 21:
		  url="http://www.campus-map.example/UploadFiles/Images/277a3695-6a23-4f9c-961f-9b5e691fb20c.jpg";
		  mdituTextView03.setText(R.string.Lbuilding07);
		  break;
		  
	  case 22:
		  url="http://www.campus-map.example/UploadFiles/Images/a0be83c9-4d5b-4323-83ff-bf8ae99dc05d.jpg";
		  mdituTextView03.setText(R.string.Lbuilding08);
		  break;
		  
	  case 23:
		  url="http://www.campus-map.example/UploadFiles/Images/daa6f81e-3e39-4c8f-872c-e2b9f4561498.jpg";
		  mdituTextView03.setText(R.string.Lbuilding09);
		  break;
		  
	  case 24:
		  url="http://www.campus-map.example/UploadFiles/Images/edda64e1-dc55-4a41-8345-0b9070a4a97e.jpg";
		  mdituTextView03.setText(R.string.Lbuilding10);
		  break;
		  
	  case 25:
		  url="http://www.campus-map.example/UploadFiles/Images/6e5543bf-328f-4a54-be80-0bff4c29e502.jpg";
		  mdituTextView03.setText(R.string.Lbuilding11);
		  break;
		  
	  case 26:
		  url="http://www.campus-map.example/UploadFiles/Images/2ce56bf2-21fe-4d80-bc23-58338150a934.jpg";
		  mdituTextView03.setText(R.string.Lbuilding12);
		  break;
		  
	  case 27:
		  url="http://www.campus-map.example/UploadFiles/Images/dd416a1f-3cd7-4067-8e4b-c64d561d16a4.jpg";
		  mdituTextView03.setText(R.string.Lbuilding13);
		  break;
		  
	  case 28:
		  url="http://www.campus-map.example/UploadFiles/Images/9a73f717-1507-4ebc-b980-bbaebd957895.jpg";
		  mdituTextView03.setText(R.string.Lbuilding14);
		  break;
		  
	  case 29:
		  url="http://www.campus-map.example/UploadFiles/Images/770f77d7-0180-4676-8114-941e3a06f347.jpg";
		  mdituTextView03.setText(R.string.Lbuilding15);
		  break;
		  
	  case 30:
		  url="http://www.campus-map.example/UploadFiles/Images/c10aa8cb-4c59-4bec-98ec-17aa0c407940.jpg";
		  mdituTextView03.setText(R.string.Lbuilding16);
		  break;
		  
	  case 31:
		  url="http://www.campus-map.example/UploadFiles/Images/f4805872-574b-409f-9aba-1ec661604eb2.jpg";
		  mdituTextView03.setText(R.string.Lbuilding17);
		  break;
		  
	  case 32:
		  url="http://www.campus-map.example/UploadFiles/Images/183c2d15-367e-49c6-a0a7-09348f6ebe7c.jpg";
		  mdituTextView03.setText(R.string.Lbuilding18);
		  break;
		  
	  case 33:
		  url="http://www.campus-map.example/UploadFiles/Images/4f83989a-8850-44d3-a0c8-78d59bcf12c2.jpg";
		  // Index 33 jumps from Lbuilding18 to Lbuilding21, the same jump as from P218 to P221 in
		  // Constants.
		  mdituTextView03.setText(R.string.Lbuilding21);
		  break;
		  
	  case 34:
		  url="http://www.campus-map.example/UploadFiles/Images/5672fa30-2b18-4570-b1f6-a3afe9aea05d.jpg";
		  mdituTextView03.setText(R.string.WTbuilding01);
		  break;
		  
	  case 35:
		  url="http://www.campus-map.example/UploadFiles/Images/9c4f7ff2-e6eb-47dc-b929-1dbb5d4c3598.jpg";
		  mdituTextView03.setText(R.string.WTbuilding02);
		  break;
		  
	  case 36:
		  url="http://www.campus-map.example/UploadFiles/Images/6be651cc-8ebe-4eee-9289-35dfd0df7845.jpg";
		  mdituTextView03.setText(R.string.WTbuilding03);
		  break;
		  
	  case 37:
		  url="http://www.campus-map.example/UploadFiles/Images/9b563eba-6e15-481a-9f8a-26ff224149b0.jpg";
		  mdituTextView03.setText(R.string.WTbuilding04);
		  break;
		  
	  case 38:
		  url="http://www.campus-map.example/UploadFiles/Images/9b563eba-6e15-481a-9f8a-26ff224149b0.jpg";
		  mdituTextView03.setText(R.string.WTbuilding05);
		  break;
		  
	  case 39:
		  url="http://www.campus-map.example/UploadFiles/Images/c7f3a12b-c2d7-41c7-82e5-cecfb779d354.jpg";
		  mdituTextView03.setText(R.string.Others01);
		  break;
		  
	  case 40:
		  url="http://www.campus-map.example/UploadFiles/Images/445b89e2-7362-40a2-a7a5-9e782be85160.jpg";
		  mdituTextView03.setText(R.string.Others02);
		  break;
		  
	  case 41:
		  url="http://www.campus-map.example/UploadFiles/Images/cf69fd6b-4bea-4ffc-9706-7095c6d6f4c2.jpg";
		  mdituTextView03.setText(R.string.Others03);
		  break;
		  
	  case 42:
		  url="http://www.campus-map.example/UploadFiles/Images/1d19035a-c515-4ca9-85bc-bca68a40663e.jpg";
		  mdituTextView03.setText(R.string.WLbuilding01);
		  break;		  
	  }
		  
		  // Any exception thrown while building or configuring the loader or starting the download
		  // is caught below, so the activity still opens showing only the text.
		  try {
   			// The loader gets the application context rather than the activity.
   			// setCache2File(true) and setCachedDir, which points at this activity's getCacheDir
   			// path, are both called before downloadImage, so the request starts with them already
   			// set.
   			AsyncImageLoader  asyncImageLoader = new AsyncImageLoader(getApplicationContext());
   		    asyncImageLoader.setCache2File(true);
   		    asyncImageLoader.setCachedDir(this.getCacheDir().getAbsolutePath());	  		       		    
   		    // The callback is an anonymous inner class, so it holds a reference to this activity
   		    // and reaches the image view through it.
   		    asyncImageLoader.downloadImage(url, true,
   		    		new AsyncImageLoader.ImageCallback() {
   						@Override
   						public void onImageLoaded(Bitmap bitmap, String imageUrl) {
   							// A null bitmap is the only failure this code checks for; in that case
   							// the image view keeps whatever the layout gave it.
   							if(bitmap != null){
   								mdituImageView01.setImageBitmap(bitmap);	
   							}else{
   								// The toast text tells the user that the network image could not
   								// be fetched and asks them to check their connection.
   								Toast.makeText(mapZBInformation.this.getApplicationContext(),
   										"网络图片获取失败，请检查网络状况！",
   										Toast.LENGTH_SHORT).show();
   				            }
   						}
   		    		});   				
			} catch (Exception e) {
				// The stack trace goes only to standard error; unlike the null-bitmap case, the
				// user sees no message on this path.
				e.printStackTrace();
			}
		
    }	
}
