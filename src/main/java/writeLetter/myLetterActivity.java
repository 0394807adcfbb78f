/*
 * Lists the user's letter titles and opens the chosen letter in LettercontentActivity, passing its
 * ID and title in a "letter" bundle.
 */
package writeLetter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.edu.lanvovan.i_nuc.R;

import com.valdetor.LettercontentActivity;
import com.valdetor.MyApplication;

import java.util.ArrayList;

/**
 * The logged-in user's letters, as LettertitleActivity passes them in the "letter" bundle
 * ("titlelist" and "idlist", in the same order). A title opens the letter with its reply.
 */
public class myLetterActivity extends Activity {
	ListView myletterListView;
	ArrayList<String> titleList;
	ArrayList<String> idList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myletterlayout);
		// Registered so that MyApplication.exit() finishes this screen along with the others.
		MyApplication.getInstance().addActivity(this);
		Bundle bundle = getIntent().getBundleExtra("letter");
		titleList = bundle.getStringArrayList("titlelist");
		idList = bundle.getStringArrayList("idlist");
		myletterListView = (ListView) findViewById(R.id.myletterLv);
		// Rows are the titles in list order, so a row's position also indexes idList.
		myletterListView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, titleList));
		myletterListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(myLetterActivity.this,
						LettercontentActivity.class);
				Bundle bundle = new Bundle();
				// The position picks from both lists, which works only while they have the same
				// length and order; a shorter idList throws here.
				bundle.putString("letterID", idList.get(position));
				bundle.putString("letterTitle", titleList.get(position));
				// The outgoing bundle uses the same "letter" key, now holding letterID and
				// letterTitle.
				intent.putExtra("letter", bundle);
				startActivity(intent);
			}
		});
	}
}
