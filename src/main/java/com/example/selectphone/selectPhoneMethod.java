/*
 * Calls the GetPhones SOAP 1.1 operation through ksoap2 with times, code, applicationID, depart
 * and section, and turns each child of the response into a map of depart, section, phone and
 * address. Any exception is printed and caught, and the list is returned with the offices read
 * before it, so the caller never gets null.
 */
package com.example.selectphone;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/*
 * 查电话的接口调用
 * */
public class selectPhoneMethod {

	/**
	 * 按部门、科室查询电话和地址，空的一项不限
	 * @return 每个科室一项（depart、section、phone、address）；调用失败时为空列表
	 */
	public static ArrayList<HashMap<String, String>> getPhones(String inter,long appid,String code,String times,String depart,String section){
		ArrayList<HashMap<String, String>> phoneList=new ArrayList<HashMap<String,String>>();
		
		SoapObject request = new SoapObject("http://www.campus.example/", "GetPhones");
		request.addProperty("times",times);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		request.addProperty("depart",depart);
		request.addProperty("section", section);
		
		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		try {
				trans.call("http://www.campus.example/GetPhones", envelope); 
				SoapObject response = (SoapObject) envelope.getResponse();
				for (int i = 0; i < response.getPropertyCount(); i++) {
					// Each child has to be an object carrying Depart, Section, Phone and Address.
					// A missing field throws and ends the loop; otherwise the values are stored
					// under the lowercase keys that Main reads.
					SoapObject item = (SoapObject) response.getProperty(i);
					HashMap<String, String> map=new HashMap<String, String>();
					map.put("depart", item.getProperty("Depart").toString());
					map.put("section", item.getProperty("Section").toString());
					map.put("phone", item.getProperty("Phone").toString());
					map.put("address", item.getProperty("Address").toString());
					phoneList.add(map);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phoneList;
	}
}
