package com.evviria;

import android.content.Context;
import android.widget.ImageView;

/**
 * A page of the picture bar, remembering the ID of the news it shows.
 */
public class myImageview extends ImageView {
	private String newsID;

	public myImageview(Context context, String newsID) {
		super(context);
		this.newsID = newsID;
	}

	public String getNewsID() {
		return newsID;
	}
}
