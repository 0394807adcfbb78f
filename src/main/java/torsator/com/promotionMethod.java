/*
 * Fetches promotions from the same ASMX web service as jalnetra_2, using the endpoint and the
 * applicationID, times and code values the caller passes. getPromotions turns the list reply into
 * one map per promotion, and getPromotion returns the content text of a single promotion by id.
 * Failures are swallowed and give an empty or shorter list, or an empty string.
 */
package torsator.com;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class promotionMethod {
public static ArrayList<HashMap<String, Object>> getPromotions(String inter,long appid,String times,String code){
	// Each map has the keys id, title and retailer when those properties could be read, and always
	// has a time key.
	ArrayList<HashMap<String,Object>> pArrayList = new ArrayList<HashMap<String,Object>>();
	String namespace = "http://www.service-host.example/";
	String method = "GetPromotions";
	SoapObject request = new SoapObject(namespace, method);
	request.addProperty("times", times);
	request.addProperty("code", code);
	request.addProperty("applicationID", appid);
	HttpTransportSE transport = new HttpTransportSE(inter);
	transport.debug = true;
	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	envelope.bodyOut = request;
	envelope.dotNet = true;
	envelope.setOutputSoapObject(request);
	try {
		transport.call("http://www.service-host.example/GetPromotions", envelope);
        Object result = envelope.getResponse();
        SoapObject result2 = (SoapObject)result;
        int j = result2.getPropertyCount();
        for (int i = 0; i < j; i++) {
        	SoapObject t = (SoapObject) result2.getProperty(i);
        	HashMap<String, Object> nHashMap = new HashMap<String, Object>();
        	String starttime = "";
        	String entTime = "";
        	// Each property is read in its own try, so a missing field drops only that key instead
        	// of the whole promotion.
        	try {
				nHashMap.put("id", t.getProperty("PromotionID").toString());
			} catch (Exception e) {
			}
        	try {
				nHashMap.put("title", t.getProperty("Title").toString());
			} catch (Exception e) {
			}
			try {
				nHashMap.put("retailer", t.getProperty("RetailName").toString());
			} catch (Exception e) {
			}
			// Both times default to "", so the time label is still built when either one is
			// missing.
			try {
				starttime = t.getProperty("StartTime").toString();
			} catch (Exception e) {
			}
			try {
				entTime =t.getProperty("EndTime").toString();
			} catch (Exception e) {
			}
			// With StartTime A and EndTime B this gives 活动时间:A——B; when both are missing it is
			// just 活动时间:——.
			nHashMap.put("time", "活动时间:"+starttime+"——"+entTime);
			pArrayList.add(nHashMap);
		}
        return pArrayList;
	} catch (Exception e) {
	}
 return pArrayList;
}
	
     /**
      * Returns the Contents property of the GetPromotion reply for the given promotion id, or ""
      * if the call fails or that property is missing.
      */
     public static String getPromotion(String inter,Long appid,String times,String code,int id){
    	 String content ="";
    	 String namespace = "http://www.service-host.example/";
 		String method = "GetPromotion";
 		SoapObject request = new SoapObject(namespace, method);
 		request.addProperty("times", times);
 		request.addProperty("code", code);
 		request.addProperty("applicationID", appid);
 		request.addProperty("promotionID", id);
 		HttpTransportSE transport = new HttpTransportSE(inter);
 		transport.debug = true;
 		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
 				SoapEnvelope.VER11);
 		envelope.bodyOut = request;
 		envelope.dotNet = true;
 		envelope.setOutputSoapObject(request);
 		try {
 			transport.call("http://www.service-host.example/GetPromotion", envelope);
 			Object result = envelope.getResponse();
 			SoapObject result2 = (SoapObject) result;
 			content = result2.getProperty("Contents").toString();
 			return content;
 		} catch (Exception e) {
 		}
 		return content;
     }
}
