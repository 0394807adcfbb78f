/*
 * Sends one feedback entry to the AddFeedback SOAP 1.1 operation at the endpoint passed as inter
 * and turns the service's answer into an int. Any failure, from the network call to a non-numeric
 * answer, is caught and printed, and the result is then 0.
 */
package com.feedbackmethod;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 意见反馈的接口调用
 */
public class feedback {

	/*******************
	 * 提交意见反馈
	 * @param inter 接口名字
	 * @param contents 反馈内容
	 * @param type 反馈类型
	 * @param versionCode 客户端版本
	 * @return 新反馈的ID，大于0为成功，失败返回0
	 */
	public static int sendFeedback(String inter,long appid,String code,String times,String contents,int type,String username,String imei,int versionCode){
		// Stays 0 unless the call succeeds and its answer parses.
		int flag=0;
		
		SoapObject request = new SoapObject("http://www.campus.example/", "AddFeedback");
		request.addProperty("times",times);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		request.addProperty("contents", contents);
		request.addProperty("feedbackType", type);
		request.addProperty("username",username);
		request.addProperty("imei", imei);
		request.addProperty("versionID", versionCode);
		
		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		try {
				trans.call("http://www.campus.example/AddFeedback", envelope); 
				Object resp = envelope.getResponse();
				// The response text must be a plain integer; otherwise parseInt throws and 0 is
				// returned.
				flag=Integer.parseInt(resp.toString());
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
