package com.valmevik;

/**
 * One picture-bar news item: its news ID, picture URL, title and remark count.
 */
public class picture {
	private String ID;
	private String url;
	private String title;
	private String count;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String geturl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
