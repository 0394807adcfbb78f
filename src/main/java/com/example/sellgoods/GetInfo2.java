/*
 * Fetches the goods published by one user from the same SOAP service and keeps their fields in
 * static parallel lists, following the pattern GetInfo uses for label queries. Each remote call
 * first gets its endpoint from jalnetra_2.getInterfaceName using times, code and application ID,
 * then sends a ksoap2 SOAP 1.1 request there. GetGoodsByUsername must run before the getters,
 * which return the lists it filled. GetGoodsCount counts the entries in one returned page and
 * stores that number in a static field. Exceptions are caught and printed, leaving empty or partly
 * filled lists, or a count of 0.
 */
package com.example.sellgoods;

import torsator.com.jalnetra_2;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetInfo2 {
	
	
	/**
	 * Parallel per-good lists filled by GetGoodsByUsername. They are separate from the lists in
	 * GetInfo, so loading one user's goods does not disturb a label listing.
	 */
	static  ArrayList<String>TitleList=new ArrayList<String>();
	static  ArrayList<String>UrlList=new ArrayList<String>();
	static ArrayList<String>PriceList=new ArrayList<String>();
	static ArrayList<String>ContactList=new ArrayList<String>();
	static ArrayList<String>PhoneList=new ArrayList<String>();
	static ArrayList<String>DesList=new ArrayList<String>();
	static ArrayList<String>TimeList=new ArrayList<String>();
	static ArrayList<Integer>RemarkCountList=new ArrayList<Integer>();
	static ArrayList<Integer>GoodsIDList=new ArrayList<Integer>();
	/**
	 * Holds the last value computed by GetGoodsCount, which is also what that method returns.
	 */
	static int goodsCount=0;

	public static ArrayList<String> GetGoodsByUsername(Long appid,String times,
			String code, 
			String username,
			int pageIndex,
			int pageSize) {
		
		// The endpoint is resolved on each call from the same times, code and appid that are sent
		// in the request.
		String interString=jalnetra_2.getInterfaceName(times, code, appid);
		
		// method URL
		SoapObject soapObject = new SoapObject(
				"http://www.shop-service.example/",
				"GetGoodsByUsername");
	
	

		soapObject.addProperty("times", times);
		soapObject.addProperty("code", code);
		soapObject.addProperty("applicationID", appid);
		soapObject.addProperty("username", username);
		soapObject.addProperty("pageIndex", pageIndex);
		soapObject.addProperty("pageSize", pageSize);
		// The lists are cleared in place before the request, so references returned earlier by the
		// getters show the new user's goods, or nothing if the call fails.
		TitleList.clear();
		UrlList.clear();
		PriceList.clear();
		TimeList.clear();
		ContactList.clear();
		PhoneList.clear();
		DesList.clear();
		RemarkCountList.clear();
		GoodsIDList.clear();

		HttpTransportSE ht = new HttpTransportSE(interString);
		ht.debug = true;
	
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		try {
			ht.call("http://www.shop-service.example/GetGoodsByUsername",
					envelope);

			Object response = envelope.getResponse();
	
			
			SoapObject soapobject = (SoapObject)response;
			int len=soapobject.getPropertyCount();
			
			for(int i=0;i<len;i++){
			
				SoapObject soapobject2=(SoapObject)soapobject.getProperty(i);
			
				
				String goodsTitle=soapobject2.getProperty("Title").toString();
				String url=soapobject2.getProperty("PictureUrl").toString();
				int goodid=Integer.parseInt(soapobject2.getProperty("GoodID").toString());
				String description=soapobject2.getProperty("Description").toString();
				String price=soapobject2.getProperty("Price").toString();
				// Each backslash in the picture path becomes a slash, as in GetInfo. Like every
				// other field, this happens before any list is touched.
				url= url.replaceAll("\\\\", "/");
				String publishTime=soapobject2.getProperty("PublishTime").toString();
				
				String Contact=soapobject2.getProperty("Contact").toString();
				String Phone=soapobject2.getProperty("MobilePhone").toString();
				// A non-numeric GoodID or RemarkCount throws and ends the loop, keeping only the
				// earlier goods. All nine lists stay the same length because nothing was added for
				// the failing good.
				int remarkCount=Integer.parseInt(soapobject2.getProperty("RemarkCount").toString());
                GoodsIDList.add(goodid);
			
				TitleList.add(goodsTitle);
				DesList.add(description);
				PriceList.add(price);
				TimeList.add(publishTime);
				ContactList.add(Contact);//联系人
				PhoneList.add(Phone);
				RemarkCountList.add(remarkCount);//评论数量
				UrlList.add(url);
				
			
			}
			
			
		
		} catch (Exception e) {

		
			e.printStackTrace();
		}
		
		// Returns the shared title list, which the next GetGoodsByUsername call clears and
		// refills.
		return TitleList;

	}

	

	/**
	 * Returns picture URLs from the latest GetGoodsByUsername call, aligned by index with its
	 * titles.
	 */
	public static ArrayList<String> GetUrl(String times,
			String code, 
			String username,
			int pageIndex,
			int pageSize) {
		return UrlList;
	}


	public static ArrayList<String> GetDes(String times,
			String code, 
			String username,
			int pageIndex,
			int pageSize) {
		return DesList;
	}




	public static ArrayList<String> GetPrice(String times,
			String code, 
			String username,
			int pageIndex,
			int pageSize) {
		return PriceList;
	}
	
	public  static ArrayList<String>GetTime(String times,
			String code, 
			String username,
			int pageIndex,
			int pageSize){
		return TimeList;
	}
	
	
	public  static ArrayList<String>GetContact(String times,
			String code, 
			String username,
			int pageIndex,
			int pageSize){
		return ContactList;
	}
	
	
	public  static ArrayList<Integer>GetRemarkCount(String times,
			String code, 
			String username,
			int pageIndex,
			int pageSize){
		return RemarkCountList;
	}
	
	public  static ArrayList<String>GetPhone(String times,
			String code,
			String username,
			int pageIndex,
			int pageSize){
		return PhoneList;
	}
	
	/**
	 * IDs of the same goods, in the same order as the titles.
	 */
	public static ArrayList<Integer>GetGoodID(String times,
			String code,
			String username,
			int pageIndex,
			int pageSize){
		return GoodsIDList;	
}
	
	
	
	//该方法得到一个人发布物品的总数量
	public static int GetGoodsCount(long appid,String times,String code,String username,int pageIndex,int pageSize){

		
		
		// Sends the GetGoodsByUsername operation with the page parameters and counts the child
		// elements of the reply. The result is the size of that page, so a reply with 7 entries
		// gives 7.
		String inter=jalnetra_2.getInterfaceName(times, code, appid);
		// method URL
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/",
				"GetGoodsByUsername");
	
		

		soapObject.addProperty("times", times);
		soapObject.addProperty("code", code);
	
		soapObject.addProperty("username", username);
		soapObject.addProperty("pageIndex", pageIndex);
		soapObject.addProperty("pageSize", pageSize);
		soapObject.addProperty("applicationID",appid);


		HttpTransportSE ht = new HttpTransportSE(inter);

		ht.debug = true;
	
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		try {
			ht.call("http://tempuri.org/GetGoodsByUsername",
					envelope);

			Object response = envelope.getResponse();
			
			
			// Only the number of children is read; their fields are not parsed, so a good with
			// unreadable fields still counts.
			SoapObject soapobject = (SoapObject)response;
			int len=soapobject.getPropertyCount();			
			
			goodsCount=len;
		
			
		} catch (Exception e) {

		
			// The stored count is reset so that a failure does not leave the previous call's count
			// in place.
			goodsCount=0;
			e.printStackTrace();
		}

		
		return goodsCount;
	}

	
	
	
	
	

}
