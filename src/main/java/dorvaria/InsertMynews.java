package dorvaria;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 我的收藏: the saved news, kept on the device in the preferences file "mynews", news ID to title.
 */
public class InsertMynews {

	public static void insertnews(String title, String id, Context context) {
		SharedPreferences mynews = context.getSharedPreferences("mynews", Context.MODE_PRIVATE);
		mynews.edit().putString(id, title).commit();
	}
}
