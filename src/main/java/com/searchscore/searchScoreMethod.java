/*
 * Asks the campus SOAP service for one student's course scores and turns the reply into a list of
 * maps, one per course, with "name" and "score" held as strings. The request carries the caller's
 * times and code pair and application ID, along with the student number and password. Any
 * exception is printed and swallowed, so the caller sees only the return value.
 */
package com.searchscore;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/*
 * 查成绩的接口调用
 * */
public class searchScoreMethod {

	/**
	 * 按学号和密码查询成绩
	 * @return 每门课一项（name 课程名，score 成绩）；学号或密码不对、调用失败时为null
	 */
	public static ArrayList<HashMap<String, Object>> getScores(String inter,long appid,String code,String times,String stuid,String password){
		// Stays null unless the reply is a SoapObject, so null marks a rejected login or a failed
		// call, while a reply with no courses gives an empty, non-null list.
		ArrayList<HashMap<String, Object>> scoreList=null;
		
		SoapObject request = new SoapObject("http://www.campus.example/", "GetStudentScores");
		request.addProperty("times",times);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		request.addProperty("studentNo",stuid);
		request.addProperty("password", password);
		
		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		try {
				trans.call("http://www.campus.example/GetStudentScores", envelope); 
				Object resp = envelope.getResponse();
				// 学号或密码不对时返回的是一句文字，不是成绩列表
				if(resp instanceof SoapObject){
					SoapObject response=(SoapObject) resp;
					scoreList=new ArrayList<HashMap<String,Object>>();
					for (int i = 0; i < response.getPropertyCount(); i++) {
						SoapObject item = (SoapObject) response.getProperty(i);
						HashMap<String, Object> map=new HashMap<String, Object>();
						map.put("name", item.getProperty("CourseName").toString());
						map.put("score", item.getProperty("Score").toString());
						scoreList.add(map);
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return scoreList;
	}
}
