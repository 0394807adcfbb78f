/*
 * Calls the StartPhoneMeeting SOAP 1.1 operation through ksoap2 at the address held in inter,
 * sending times, code, applicationID and phones, and returns the response as text.
 */
package com.Run.PhoneMeeting;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/*
 * 多方通话的接口调用
 * */
public class PhoneMeetingMethod {

	/**
	 * 发起多方通话
	 * @param phones 参加通话的号码，以逗号或空白隔开
	 * @return 服务器的答复；调用失败时为空字符串
	 */
	public static String startMeeting(String inter,long appid,String code,String times,String phones){
		// Starting at "" means any exception in the call leaves the empty string that the screen
		// treats as failure, including a null response that throws on toString.
		String result="";
		
		SoapObject request = new SoapObject("http://www.campus.example/", "StartPhoneMeeting");
		request.addProperty("times",times);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		request.addProperty("phones",phones);
		
		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		// The dotNet flag makes ksoap2 encode the request the way .NET web services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		try {
				trans.call("http://www.campus.example/StartPhoneMeeting", envelope); 
				Object resp = envelope.getResponse();
				result=resp.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
