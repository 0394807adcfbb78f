/*
 * Shows one promotion as HTML. It takes the promotion's numeric id, title, times and code from the
 * "promotion" extras and the app id and interface from shared preferences. A worker thread fetches
 * the body into content and posts a message. The handler wraps the body in html and body tags,
 * loads it into the WebView and hides the spinner.
 */
package jalnetra.com;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import torsator.com.promotionMethod;

import cn.edu.lanvovan.i_nuc.R;

public class promotionContentActivity extends Activity {
	TextView titleTextView;
	WebView webView;
	String content="";
	Handler handler;
	Thread thread;
	ProgressBar progressBar;
	long appid = 0;
	SharedPreferences checkSharedPreferences;
	SharedPreferences interPreferences;
	String inter = "";
	String times;
	String code;
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置窗口标题为空
		setContentView(R.layout.promotioncontentlayout);
		webView=(WebView)findViewById(R.id.promotionContentwb);
		interPreferences = getSharedPreferences("interface", MODE_PRIVATE);
		inter = interPreferences.getString("interface", "");
		progressBar=(ProgressBar)findViewById(R.id.procontentPB);
		titleTextView=(TextView)findViewById(R.id.pcontentTitle);
		checkSharedPreferences = getSharedPreferences("checkappid",MODE_PRIVATE);
		appid = checkSharedPreferences.getLong("checkappid", 0);
		times=getIntent().getBundleExtra("promotion").getString("times");
		code=getIntent().getBundleExtra("promotion").getString("code");
		String title =getIntent().getBundleExtra("promotion").getString("title");
		titleTextView.setText(title);
		// The id extra must be a decimal integer string, otherwise parseInt throws and the screen
		// fails to open.
		id=Integer.parseInt(getIntent().getBundleExtra("promotion").getString("id"));
		handler=new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The fetched fragment is wrapped in a minimal document. The null base URL means
				// relative links have no origin to resolve against.
				content="<html><body>"+content+"</body></html>";
				webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);	
			    webView.setVisibility(View.VISIBLE);
			    // These settings are applied after loadDataWithBaseURL is called, not before it.
			    webView.getSettings().setDefaultTextEncodingName("utf-8");
				webView.getSettings().setLoadsImagesAutomatically(true);
				webView.getSettings().setJavaScriptEnabled(true);
				progressBar.setVisibility(View.INVISIBLE);
			}
			
		};
		thread=new Thread(new Runnable() {

			@Override
			public void run() {
				// content is written here and read by the handler only after this message is sent.
				content=promotionMethod.getPromotion(inter, appid, times, code, id);
				Message message = handler.obtainMessage();
				handler.sendMessage(message); 
				
			}
		});
		progressBar.setVisibility(View.VISIBLE);
		thread.start();

	}

}
