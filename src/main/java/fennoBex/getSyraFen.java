/*
 * Wraps four calls to the campus SOAP service for announcements: a column's announcement count,
 * one page of titles, one announcement's text and a day's meetings. Each method builds a request
 * with the caller's times, code and application ID plus its own parameters. It sends the request
 * as a SOAP 1.1 envelope to the inter endpoint and parses the reply. Failures are printed and
 * swallowed, so each method returns a fallback value instead of throwing.
 */
package fennoBex;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import com.syrafen.syrafen;

/**
 * 电子政务（公告）接口：栏目公告总数、一页标题、公告内容、当天会议
 */
public class getSyraFen {

	/*********************获取栏目的公告总数*************************/
	public static int getSyraFenCount(String inter,long appid,String times,String code,int blockid,String time){
		// Returned as 0 when the call fails or the reply is not a decimal integer, so callers
		// cannot tell an empty column from an error.
		int count=0;
		SoapObject request = new SoapObject("http://www.campus.example/", "GetTitleCount");
		request.addProperty("times",times);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		request.addProperty("blockID",blockid);
		request.addProperty("time",time);

		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		// dotNet makes ksoap2 write the request in the form .NET-style services expect; the same
		// setup is repeated in every method here.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			trans.call("http://www.campus.example/GetTitleCount", envelope);
			Object result = envelope.getResponse();
			count=Integer.parseInt(result.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/*********************获取栏目的一页公告*************************/
	public static ArrayList<syrafen> getOfficalPage(String inter,long appid,String times,String code,int blockid,int pageIndex,int pageSize){
		// Items are added one at a time, so a failure partway through keeps the items read so far,
		// and a failed call leaves the list empty.
		ArrayList<syrafen> list = new ArrayList<syrafen>();
		SoapObject response;
		SoapObject request = new SoapObject("http://www.campus.example/", "GetTitle");
		request.addProperty("times",times);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		request.addProperty("blockID",blockid);
		request.addProperty("pageIndex", pageIndex);
		request.addProperty("pageSize", pageSize);

		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			trans.call("http://www.campus.example/GetTitle", envelope);
			Object result = envelope.getResponse();
			response = (SoapObject) result;
			for (int i = 0; i < response.getPropertyCount(); i++) {
				// Each child of the reply is one announcement; its ID, Title, PublishTime, Hits
				// and RemarkCount are copied as strings.
				SoapObject item = (SoapObject) response.getProperty(i);
				syrafen s = new syrafen();
				s.setOffid(item.getProperty("ID").toString());
				s.setOffname(item.getProperty("Title").toString());
				s.setOffTime(item.getProperty("PublishTime").toString());
				s.setOffHit(item.getProperty("Hits").toString());
				s.setOffRemCoun(item.getProperty("RemarkCount").toString());
				list.add(s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/*********************获取公告内容*************************/
	public static String getSyraFenContent(String inter,long appid,String times,String code,String id){
		// An empty string is returned when the call fails.
		String content="";
		SoapObject request = new SoapObject("http://www.campus.example/", "GetOfficeContent");
		request.addProperty("times",times);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		request.addProperty("id", id);

		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			trans.call("http://www.campus.example/GetOfficeContent", envelope);
			Object result = envelope.getResponse();
			content=result.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/*********************获取某天的会议，每个会议一行*************************/
	public static ArrayList<String> getMeeting(String inter,long appid,String times,String code,String day){
		// Each entry is one display line: the meeting's time, title and place, separated by two
		// spaces.
		ArrayList<String> meetings = new ArrayList<String>();
		SoapObject response;
		SoapObject request = new SoapObject("http://www.campus.example/", "GetMeetings");
		request.addProperty("times",times);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		request.addProperty("day", day);

		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			trans.call("http://www.campus.example/GetMeetings", envelope);
			Object result = envelope.getResponse();
			response = (SoapObject) result;
			for (int i = 0; i < response.getPropertyCount(); i++) {
				SoapObject item = (SoapObject) response.getProperty(i);
				// substring(11, 16) keeps characters 11 to 15 of MeetingTime; for text shaped like
				// yyyy-MM-ddTHH:mm:ss, that is HH:mm. A value shorter than 16 characters throws,
				// which ends the loop and keeps the meetings already added.
				meetings.add(item.getProperty("MeetingTime").toString().substring(11, 16) + "  "
						+ item.getProperty("Title").toString() + "  "
						+ item.getProperty("Place").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return meetings;
	}
}
