package renvobex.client;

import org.apache.http.impl.client.DefaultHttpClient;

public class MyClient {
	/**
	 * One client is shared by every request, so cookies set by one response are sent with later
	 * requests.
	 */
	static DefaultHttpClient httpclient = new DefaultHttpClient();

	public static DefaultHttpClient getClient() {
		return httpclient;// 获取Client对象
	}

}
