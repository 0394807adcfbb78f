/*
 * Sends form POSTs and GETs through the one client held by MyClient, reads each reply body as
 * gb2312 text, parses it with Jsoup_help and passes the results to an Android Handler as a Message
 * carrying a Bundle. The usual path is postResponse or getResponse, then code200 if wanted, then a
 * handleBook overload, which calls getEntity and getContent itself. Every request and read method
 * catches its checked exceptions, prints the trace and returns null, or false from code200, so
 * each later step has to handle null. Because the field is refilled from MyClient on every
 * request, all instances share one client and its state, such as cookies.
 */
package renvobex.entity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.jsoup.nodes.Document;

import renvobex.client.MyClient;
import renvobex.jsoup.Jsoup_help;

public class Entity_help {
	/**
	 * Set from MyClient at the start of each request method, not in a constructor, so it is null
	 * until a request method runs.
	 */
	private HttpClient httpclient;

	/**
	 * Two-field form POST. The pairs go into the body in argument order. This overload alone also
	 * catches Exception, so a runtime failure inside execute returns null here instead of reaching
	 * the caller.
	 */
	public HttpResponse postResponse(String url, String param_name0,
			String param_value0, String param_name1, String param_value1) {
		httpclient = MyClient.getClient();
		HttpPost httppost = new HttpPost(url);// 网络协议

		// POST方式的表单提交同form表单提交一样，是将表单中的name属性值作为变量名，表单中的value属性值作为变量值，封装到NameValuePair中

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 将封装好的字符串作为第二个参数传递给这个键值对象
		params.add(new BasicNameValuePair(param_name0, param_value0));
		params.add(new BasicNameValuePair(param_name1, param_value1));

		HttpResponse httpResponse = null;
		try {
			// The body is encoded as gb2312, so non-ASCII values are sent as gb2312 bytes.
			// getContent decodes replies with the same charset.
			httppost.setEntity(new UrlEncodedFormEntity(params, "gb2312"));
			httpResponse = httpclient.execute(httppost);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null when encoding or sending failed.
		return httpResponse;
	}

	/**
	 * One-field form POST. Runtime exceptions thrown by execute reach the caller.
	 */
	public HttpResponse postResponse(String url, String param_name,
			String param_value) {
		httpclient = MyClient.getClient();
		HttpPost httppost = new HttpPost(url);// 网络协议

		// POST方式的表单提交同form表单提交一样，是将表单中的name属性值作为变量名，表单中的value属性值作为变量值，封装到NameValuePair中

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 将封装好的字符串作为第二个参数传递给这个键值对象
		params.add(new BasicNameValuePair(param_name, param_value));

		HttpResponse httpResponse = null;
		try {
			httppost.setEntity(new UrlEncodedFormEntity(params, "gb2312"));
			httpResponse = httpclient.execute(httppost);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return httpResponse;
	}

	/**
	 * Eight-field form POST. The pairs are sent in order 1 to 8, and none can be left out.
	 */
	public HttpResponse postResponse(String url, String param_name1,
			String param_value1, String param_name2, String param_value2,
			String param_name3, String param_value3, String param_name4,
			String param_value4, String param_name5, String param_value5,
			String param_name6, String param_value6, String param_name7,
			String param_value7, String param_name8, String param_value8) {
		httpclient = MyClient.getClient();
		HttpPost httppost = new HttpPost(url);// 网络协议

		// POST方式的表单提交同form表单提交一样，是将表单中的name属性值作为变量名，表单中的value属性值作为变量值，封装到NameValuePair中

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 将封装好的字符串作为第二个参数传递给这个键值对象
		params.add(new BasicNameValuePair(param_name1, param_value1));
		params.add(new BasicNameValuePair(param_name2, param_value2));
		params.add(new BasicNameValuePair(param_name3, param_value3));
		params.add(new BasicNameValuePair(param_name4, param_value4));
		params.add(new BasicNameValuePair(param_name5, param_value5));
		params.add(new BasicNameValuePair(param_name6, param_value6));
		params.add(new BasicNameValuePair(param_name7, param_value7));
		params.add(new BasicNameValuePair(param_name8, param_value8));
		HttpResponse httpResponse = null;
		try {
			httppost.setEntity(new UrlEncodedFormEntity(params, "gb2312"));
			httpResponse = httpclient.execute(httppost);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return httpResponse;
	}

	/**
	 * The HttpGet is built outside the try, so a malformed URL throws IllegalArgumentException to
	 * the caller. The same holds for HttpPost in the POST overloads.
	 */
	public HttpResponse getResponse(String url) {

		HttpGet httpget = new HttpGet(url);
		httpclient = MyClient.getClient();
		HttpResponse httpResponse = null;

		try {
			httpResponse = httpclient.execute(httpget);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return httpResponse;
	}

	/**
	 * Uses the charset from the Content-Type header if there is one, else gb2312. A null entity
	 * throws IllegalArgumentException, which is caught, so the result is null.
	 */
	public String getContent(HttpEntity httpentity) {
		String result = null;

		try {
			result = EntityUtils.toString(httpentity, "gb2312");
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * A null response throws NullPointerException, which is caught and gives null. A failed
	 * request therefore flows through here and getContent to the -1 message in handleBook.
	 */
	public HttpEntity getEntity(HttpResponse httpResponse) {
		HttpEntity httpEntity = null;

		try {
			httpEntity = httpResponse.getEntity();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return httpEntity;
	}

	/**
	 * The code stays 0 when the response is null, so a failed request gives false.
	 */
	public boolean code200(HttpResponse httpResponse) {
		int code = 0;

		try {
			code = httpResponse.getStatusLine().getStatusCode();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return code == 200;
	}
	
	/**
	 * Splits the text of every element with the class label into two strided series. Example: with
	 * four cells per row, startBook=1 and addBook=4 picks indices 1, 5, 9 as titles, and
	 * startAuthor=2 with addAuthor=4 picks 2, 6, 10 as values. Each step must be positive. Pairing
	 * is by position, so the author series must be at least as long as the book series.
	 */
	public void handleBook(HttpResponse httpResponse, Handler handler,
			String label, int startBook, int addBook, int startAuthor,
			int addAuthor, ProgressDialog progressDialog) {

		HttpEntity entity = getEntity(httpResponse);
		String result = getContent(entity);
		// 没有获取到数据
		if (result == null) {
			// Failure is marked only by arg1 = -1 with no data. A success message keeps arg1 at
			// its default 0, so the receiver can branch on arg1.
			Message message = new Message();
			message.arg1 = -1;

			handler.sendMessage(message);
			return;
		}

		Jsoup_help jsoup_help = new Jsoup_help();
		Document doc = jsoup_help.getDocument(result);

		// The cast holds because getTextListByClass builds an ArrayList.
		ArrayList<String> list = (ArrayList<String>) jsoup_help
				.getTextListByClass(doc, label);
		ArrayList<String> books = new ArrayList<String>();
		for (int i = startBook; i < list.size(); i = i + addBook) {
			books.add(list.get(i));
		}

		// 作者信息
		ArrayList<String> authors = new ArrayList<String>();
		for (int i = startAuthor; i < list.size(); i = i + addAuthor) {
			authors.add(list.get(i));
		}

		// 将数据放入Map
		List<Map<String, String>> newBooks = new ArrayList<Map<String, String>>();
		// Entry i pairs books[i] as "title" with authors[i] as "value".
		for (int i = 0; i < books.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", books.get(i));
			map.put("value", authors.get(i));
			newBooks.add(map);
		}

		// 获取地址
		ArrayList<String> storeUrl = new Jsoup_help().getStoreUrl(result);

		// 获取到数据
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("result", result);
		bundle.putStringArrayList("list", list);
		bundle.putStringArrayList("books", books);
		// The ArrayList of HashMaps is Serializable, so the cast succeeds and the list can travel
		// in the Bundle.
		bundle.putSerializable("newBooks", (Serializable) newBooks);
		bundle.putStringArrayList("storeUrl", storeUrl);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Plain overload: sends only the raw page and the texts of the label elements, with no
	 * striding.
	 */
	public void handleBook(HttpResponse httpResponse, Handler handler,
			String label, ProgressDialog progressDialog) {

		HttpEntity entity = getEntity(httpResponse);
		String result = getContent(entity);
		// 没有获取到数据
		if (result == null) {
			Message message = new Message();
			message.arg1 = -1;

			handler.sendMessage(message);
			return;
		}

		Jsoup_help jsoup_help = new Jsoup_help();
		Document doc = jsoup_help.getDocument(result);

		ArrayList<String> list = (ArrayList<String>) jsoup_help
				.getTextListByClass(doc, label);

		// 获取到数据
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("result", result);
		bundle.putStringArrayList("list", list);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Single-series overload: books holds every add-th text from start, for example start=0 and
	 * add=3 gives indices 0, 3, 6. It also sends the page's renew links.
	 */
	public void handleBook(HttpResponse httpResponse, Handler handler,
			String label, int start, int add, ProgressDialog progressDialog) {

		HttpEntity entity = getEntity(httpResponse);
		String result = getContent(entity);
		// 没有获取到数据
		if (result == null) {
			Message message = new Message();
			message.arg1 = -1;

			handler.sendMessage(message);
			return;
		}

		Jsoup_help jsoup_help = new Jsoup_help();
		Document doc = jsoup_help.getDocument(result);

		ArrayList<String> list = (ArrayList<String>) jsoup_help
				.getTextListByClass(doc, label);

		ArrayList<String> renewUrl = new Jsoup_help().getRenewUrl(result);
		ArrayList<String> books = new ArrayList<String>();
		for (int i = start; i < list.size(); i = i + add) {
			books.add(list.get(i));
		}

		// 获取到数据
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("result", result);
		bundle.putStringArrayList("list", list);
		bundle.putStringArrayList("books", books);
		bundle.putStringArrayList("renewUrl", renewUrl);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
