/*
 * Wraps two SOAP 1.1 operations of the campus service through ksoap2: GetFreeClassrooms and
 * GetCourseClassrooms. Each call sends times, code and applicationID together with its own query
 * fields, posts to the address in inter, and turns the response's child properties into a list in
 * service order. Exceptions are printed and caught, so callers get the items read before the
 * failure, often none, and never null.
 */
package com.android.classrooms;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/*
 * 上自习的接口调用
 * */
public class classroomMethod {

	/**
	 * 某教学楼在第week周、星期day、第section大节空闲的教室
	 * @return 教室号；调用失败时为空列表
	 */
	public static ArrayList<String> getFreeClassrooms(String inter,long appid,String code,String times,String building,int week,int day,int section){
		// This list is returned as is when the call throws, so the caller sees an empty list
		// instead of null.
		ArrayList<String> roomList=new ArrayList<String>();
		
		SoapObject request = new SoapObject("http://www.campus.example/", "GetFreeClassrooms");
		request.addProperty("times",times);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		request.addProperty("building",building);
		request.addProperty("week", week);
		request.addProperty("day", day);
		request.addProperty("section", section);
		
		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		// The dotNet flag makes ksoap2 encode the request the way .NET web services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		try {
				trans.call("http://www.campus.example/GetFreeClassrooms", envelope); 
				// The response is read as an object holding one child property per free room, and
				// the text of each child becomes one entry.
				SoapObject response = (SoapObject) envelope.getResponse();
				for (int i = 0; i < response.getPropertyCount(); i++) {
					roomList.add(response.getProperty(i).toString());
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return roomList;
	}

	/**
	 * 课程或教师在哪里上课，空的一项不限
	 * @return 每次课一项（course、teacher、building、room、weeks、day、section）；调用失败时为空列表
	 */
	public static ArrayList<HashMap<String, String>> getCourseClassrooms(String inter,long appid,String code,String times,String course,String teacher){
		ArrayList<HashMap<String, String>> lessonList=new ArrayList<HashMap<String,String>>();
		
		SoapObject request = new SoapObject("http://www.campus.example/", "GetCourseClassrooms");
		request.addProperty("times",times);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		request.addProperty("course",course);
		request.addProperty("teacher", teacher);
		
		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		try {
				trans.call("http://www.campus.example/GetCourseClassrooms", envelope); 
				// Each child of the response is a lesson object. Its fields are read by the
				// service's capitalized names and stored under the lowercase keys that
				// MainActivity reads.
				SoapObject response = (SoapObject) envelope.getResponse();
				for (int i = 0; i < response.getPropertyCount(); i++) {
					// A child that is not an object, or that lacks one of the seven fields, throws
					// and ends the loop, leaving only the lessons read before it.
					SoapObject item = (SoapObject) response.getProperty(i);
					HashMap<String, String> map=new HashMap<String, String>();
					map.put("course", item.getProperty("Course").toString());
					map.put("teacher", item.getProperty("Teacher").toString());
					map.put("building", item.getProperty("Building").toString());
					map.put("room", item.getProperty("Room").toString());
					map.put("weeks", item.getProperty("Weeks").toString());
					map.put("day", item.getProperty("Day").toString());
					map.put("section", item.getProperty("Section").toString());
					lessonList.add(map);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lessonList;
	}
}
