/*
 * Each public method builds one SoapObject named after its operation, fills the shared times, code
 * and applicationID fields plus its own, and passes it to call(). call() also derives the
 * SOAPAction from the request's name. Results are read back field by field into Letter objects,
 * and readTitles serves both list methods.
 */
package com.lettermethod;

import torsator.com.jalnetra_2;

import com.valdetor.Letter;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Static SOAP 1.1 client for the letters to the school. Its callers pass no endpoint: each call
 * asks jalnetra_2.getInterfaceName for it, as nucMethod.getPictureNews does. A failed call yields
 * an empty result (0, an empty list, an empty Letter).
 */
public class LetterClass {
	/**
	 * Used for every request object and, joined with the operation name, for the SOAPAction;
	 * GetLetter, for example, is sent with NAMESPACE + "GetLetter".
	 */
	private static final String NAMESPACE = "http://www.campus.example/";

	/**
	 * 得到信件的总数，title、kind为null或空时不按其筛选
	 */
	public static int getLetterCount(long appid, String times, String code, String title, String kind) {
		int count = 0;
		SoapObject request = new SoapObject(NAMESPACE, "GetLettersCount");
		request.addProperty("times", times);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		request.addProperty("title", title);
		request.addProperty("letterType", kind);
		try {
			// A non-numeric answer makes parseInt throw, and the count stays 0, the same as an
			// empty result.
			count = Integer.parseInt(call(request, times, code, appid).toString());
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * 得到一页信件的标题，每封信有ID、标题和提交时间
	 */
	public static ArrayList<Letter> getTitleList(long appid, String title, String times, String kind, String code, int pageIndex, int pageSize) {
		ArrayList<Letter> letters = new ArrayList<Letter>();
		SoapObject request = new SoapObject(NAMESPACE, "GetLetters");
		request.addProperty("times", times);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		request.addProperty("letterType", kind);
		request.addProperty("title", title);
		request.addProperty("pageIndex", pageIndex);
		request.addProperty("pageSize", pageSize);
		try {
			// If a cast or lookup fails partway through, letters keeps the entries that were read
			// before the failure.
			readTitles((SoapObject) call(request, times, code, appid), letters);
		} catch (Exception e) {
		}
		return letters;
	}

	/**
	 * 得到一个用户写的所有信件
	 */
	public static ArrayList<Letter> getMyLetters(long appid, String times, String code, String username) {
		ArrayList<Letter> letters = new ArrayList<Letter>();
		SoapObject request = new SoapObject(NAMESPACE, "GetLettersByUsername");
		request.addProperty("times", times);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		request.addProperty("username", username);
		try {
			readTitles((SoapObject) call(request, times, code, appid), letters);
		} catch (Exception e) {
		}
		return letters;
	}

	/**
	 * 得到信件内容和回复。还没回复的信，回复内容为空，回复时间是服务的空日期
	 */
	public static Letter getLetterContent(long appid, String times, String code, int letterID) {
		// The fields are set in order, so a failure on a later property leaves the earlier ones
		// filled and the rest at Letter's defaults.
		Letter letter = new Letter();
		SoapObject request = new SoapObject(NAMESPACE, "GetLetter");
		request.addProperty("times", times);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		request.addProperty("letterID", letterID);
		try {
			SoapObject item = (SoapObject) call(request, times, code, appid);
			letter.setID(item.getProperty("ID").toString());
			letter.setTitle(item.getProperty("Title").toString());
			letter.setLetterContent(item.getProperty("Contents").toString());
			letter.setSubmitTime(item.getProperty("SubmitTime").toString());
			String reply = item.getProperty("ReplyContents").toString();
			// An empty element reads as "anyType{}": the letter has no reply yet.
			if (reply.equals("anyType{}")) {
				reply = "暂无回复";
			}
			letter.setReplyContent(reply);
			// ReplyTime is stored as the service returns it, with no check for a letter that has
			// no reply.
			letter.setReplyTime(item.getProperty("ReplyTime").toString());
		} catch (Exception e) {
		}
		return letter;
	}

	/**
	 * 写信，返回新信件的ID，失败时为0
	 */
	public static int writeLetter(long appid, String times, String code, String username, String title, String content) {
		int id = 0;
		SoapObject request = new SoapObject(NAMESPACE, "AddLetter");
		request.addProperty("times", times);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		request.addProperty("username", username);
		request.addProperty("title", title);
		request.addProperty("contents", content);
		try {
			// Parsed the same way as in getLetterCount, so 0 means no new letter ID was obtained.
			id = Integer.parseInt(call(request, times, code, appid).toString());
		} catch (Exception e) {
		}
		return id;
	}

	/**
	 * Walks the response's child elements in order. Each child must itself be a SoapObject with
	 * ID, Title and SubmitTime; otherwise the cast or lookup throws, and the caller's catch ends
	 * the walk.
	 */
	private static void readTitles(SoapObject response, ArrayList<Letter> letters) {
		for (int i = 0; i < response.getPropertyCount(); i++) {
			SoapObject item = (SoapObject) response.getProperty(i);
			Letter letter = new Letter();
			letter.setID(item.getProperty("ID").toString());
			letter.setTitle(item.getProperty("Title").toString());
			letter.setSubmitTime(item.getProperty("SubmitTime").toString());
			letters.add(letter);
		}
	}

	private static Object call(SoapObject request, String times, String code, long appid) throws Exception {
		// The endpoint is looked up again on each call, with the same times, code and appid that
		// the request carries.
		HttpTransportSE trans = new HttpTransportSE(jalnetra_2.getInterfaceName(times, code, appid));
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// This is SOAP 1.1 with dotNet set; the SOAPAction is the namespace plus the request's
		// name, for example NAMESPACE + "GetLettersCount".
		trans.call(NAMESPACE + request.getName(), envelope);
		// Depending on the operation, callers either cast this result to SoapObject or take its
		// text.
		return envelope.getResponse();
	}
}
