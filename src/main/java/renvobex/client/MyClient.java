package renvobex.client;

import org.apache.http.impl.client.DefaultHttpClient;

public class MyClient {
	/**
	 * One client is shared by every request, so cookies set by one response are sent with later
	 * requests.
	 */
	static DefaultHttpClient httpclient = new DefaultHttpClient();

	/**
	 * The library catalogue's address: the system property library.base, else the catalogue's own
	 * address. Every page URL is built from it.
	 */
	public static final String BASE = System.getProperty("library.base", "http://203.0.113.10:8080");

	public static DefaultHttpClient getClient() {
		return httpclient;// 获取Client对象
	}

}
