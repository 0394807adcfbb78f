/*
 * Parses HTML with jsoup, gathers the text of elements by class, and collects certain links as
 * absolute URLs resolved against MyClient.BASE. The handlerItem overloads pair page titles with a
 * window of caller values and open another Activity with them. Each call parses the HTML anew and
 * keeps no state.
 */
package renvobex.jsoup;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import renvobex.client.MyClient;

public class Jsoup_help {

	public Document getDocument(String html) {
		return Jsoup.parse(html);
	}

	/**
	 * Texts come back in document order in an ArrayList, which callers cast to. The list is empty
	 * when no element has the class.
	 */
	public List<String> getTextListByClass(Document doc, String className) {
		List<String> list = new ArrayList<String>();
		Elements elements = doc.getElementsByClass(className);

		for (Element element : elements) {
			list.add(element.text());
		}

		return list;
	}

	/**
	 * Titles come from the page starting at 0, and values from list starting at position*number.
	 * Example: number=5, position=2 pairs titles 0 to 4 with list[10] to list[14]. The counter j
	 * limits the loop to number entries, so both lists must be at least that long there.
	 */
	public void handlerItem(String result, String className, int number,
			int position, ArrayList<String> list, Context from, Class<?> to) {
		Document doc = getDocument(result);
		List<String> listTitle = getTextListByClass(doc, className);

		List<Map<String, String>> listItem = new ArrayList<Map<String, String>>();

		int j = 0;
		for (int i = position * number; i < (i + 1) * number && j < number; i++, j++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", listTitle.get(j));
			map.put("value", list.get(i));
			listItem.add(map);
		}
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("listItem", (ArrayList) listItem);
		intent.setClass(from, to);
		from.startActivity(intent);
	}

	/**
	 * Same pairing as the overload above, and also passes position and the url list to the started
	 * Activity.
	 */
	public void handlerItem(String result, String className, int number,
			int position, ArrayList<String> list, ArrayList<String> url,
			Context from, Class<?> to) {
		Document doc = getDocument(result);
		List<String> listTitle = getTextListByClass(doc, className);

		List<Map<String, String>> listItem = new ArrayList<Map<String, String>>();

		int j = 0;
		for (int i = position * number; i < (i + 1) * number && j < number; i++, j++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", listTitle.get(j));
			map.put("value", list.get(i));
			listItem.add(map);
		}

		Intent intent = new Intent();
		intent.putExtra("position", position);
		intent.putStringArrayListExtra("url", url);
		intent.putParcelableArrayListExtra("listItem", (ArrayList) listItem);
		intent.setClass(from, to);
		from.startActivity(intent);
	}

	/**
	 * The base URL lets abs:href resolve relative links. For example, ../showmarc/x?nTmpKzh=12
	 * resolved against BASE/pft/wxjs/tmjs_form.asp becomes BASE/pft/showmarc/x?nTmpKzh=12. The ~=
	 * selector matches the href by regex.
	 */
	public ArrayList<String> getStoreUrl(String html) {
		ArrayList<String> storeUrl = new ArrayList<String>();

		Elements elements = Jsoup.parse(html,
				MyClient.BASE + "/pft/wxjs/tmjs_form.asp").select(
				"a[href~=../showmarc/.*?nTmpKzh=\\d*]");

		for (Element element : elements) {
			storeUrl.add(element.attr("abs:href"));
		}

		return storeUrl;
	}

	// 相对链接自动补全为绝对地址
	public ArrayList<String> getRenewUrl(String html) {
		ArrayList<String> renewUrl = new ArrayList<String>();

		// For example, ../dzxj/dzxj.asp?nbsl=3 resolved against BASE/pft/dzjs/login_form.asp
		// becomes BASE/pft/dzxj/dzxj.asp?nbsl=3.
		Elements elements = Jsoup.parse(html,
				MyClient.BASE + "/pft/dzjs/login_form.asp").select(
				"a[href~=../dzxj/dzxj.asp\\?nbsl=\\d*]");

		for (Element element : elements) {
			renewUrl.add(element.attr("abs:href"));
		}

		return renewUrl;
	}
}
