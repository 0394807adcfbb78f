/*
 * Calls a SOAP 1.1 web service through ksoap2 to list goods by label, count them, fetch label
 * names and remarks, and add remarks or goods. Each remote method builds a request object from the
 * caller's times, code and application ID plus its own parameters, sends it to the endpoint passed
 * in as inter, and either returns a parsed value or fills static lists. GetGoods must run before
 * GetUrl, GetDes, GetPrice, GetTime, GetContact, GetRemarkCount, GetPhone and GetGoodID, which
 * hand back the lists it filled. Likewise GetGoodRemark fills the lists read by GetRemarkTime and
 * GetRemarkContact. Each remote call catches its own exceptions, prints the stack trace and
 * returns what it has so far, or 0 for the integer results.
 */
package com.example.sellgoods;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * All state is static, so every caller in the process shares one set of result lists, and a later
 * call replaces what an earlier caller read.
 */
public class GetInfo {
	
	/**
	 * Parallel lists filled by GetGoods: index i in the title, URL, price, time, contact, phone,
	 * description, remark count and ID lists describes the same good, because each loop pass reads
	 * every field before adding to any list.
	 */
	static  ArrayList<String>TitleList=new ArrayList<String>();
	static  ArrayList<String>UrlList=new ArrayList<String>();
	static ArrayList<String>PriceList=new ArrayList<String>();
	static ArrayList<String>TimeList=new ArrayList<String>();
	static ArrayList<String>ContactList=new ArrayList<String>();
	static ArrayList<String>NichengList=new ArrayList<String>();//昵称
	static ArrayList<String>PhoneList=new ArrayList<String>();
	static ArrayList<String>DesList=new ArrayList<String>();
	static ArrayList<Integer>RemarkCountList=new ArrayList<Integer>();
	static ArrayList<String>LabelsList=new ArrayList<String>();
	static ArrayList<Integer>GoodsIDList=new ArrayList<Integer>();
	
	/**
	 * Parallel lists filled by GetGoodRemark, one entry per remark in the order the response lists
	 * them.
	 */
	static ArrayList<String>contactList=new ArrayList<String>();
	static ArrayList<String>RemarksList=new ArrayList<String>();//评论内容
	static ArrayList<String>RemarkTimeList=new ArrayList<String>();
	

	/**
	 * Requests one page of goods for the given labels and returns their titles, leaving the other
	 * fields of the same goods in the static lists for the getters below. The lists are cleared
	 * before the request, so a failure leaves them empty or holding only the goods parsed before
	 * the error.
	 */
	public static ArrayList<String> GetGoods(String inter,
			long appid,String times,
			String code, 
			String labels,
			int pageIndex,
			int pageSize) {
		// method URL
		SoapObject soapObject = new SoapObject(
				"http://www.shop-service.example/",
				"GetGoods");
	
		// The property names are the parameter names of the remote GetGoods operation, and ksoap2
		// writes them into the request body in the order they are added.
		soapObject.addProperty("times", times);
		soapObject.addProperty("code", code);
		soapObject.addProperty("applicationID", appid);
		soapObject.addProperty("labels", labels);
		soapObject.addProperty("pageIndex", pageIndex);
		soapObject.addProperty("pageSize", pageSize);
		// The lists are cleared in place rather than replaced, so references handed out earlier by
		// the getters show the new page's contents.
		TitleList.clear();
		UrlList.clear();
		PriceList.clear();
		TimeList.clear();
		UrlList.clear();
		ContactList.clear();
		PhoneList.clear();
		DesList.clear();
		RemarkCountList.clear();
		LabelsList.clear();
		GoodsIDList.clear();

		HttpTransportSE ht = new HttpTransportSE(inter);
		// With debug on, ksoap2 keeps the raw request and response text on the transport for
		// inspection.
		ht.debug = true;
	
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		// dotNet switches ksoap2 to the request encoding it uses for .NET-style services.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		try {
			// The SOAPAction is the namespace joined with the operation name, matching the request
			// object built above.
			ht.call("http://www.shop-service.example/GetGoods",
					envelope);

			Object response = envelope.getResponse();
	
			
			// The response must be a container whose children are one complex element per good. A
			// primitive response makes this cast throw, and the method returns the still-empty
			// lists.
			SoapObject soapobject = (SoapObject)response;
			int len=soapobject.getPropertyCount();
			
			for(int i=0;i<len;i++){
			
				SoapObject soapobject2=(SoapObject)soapobject.getProperty(i);
			
				
				String goodsTitle=soapobject2.getProperty("Title").toString();
				// GoodID, TradeStateID and RemarkCount must be decimal integers. A non-number
				// throws NumberFormatException, which ends the loop with only the earlier goods
				// kept, and the lists stay equal in length because no add has happened for the
				// failing good.
				int goodid=Integer.parseInt(soapobject2.getProperty("GoodID").toString());
				String description=soapobject2.getProperty("Description").toString();
				String price=soapobject2.getProperty("Price").toString();
				String publishTime=soapobject2.getProperty("PublishTime").toString();
				int tradeStateID=Integer.parseInt(soapobject2.getProperty("TradeStateID").toString());
				String Contact=soapobject2.getProperty("Contact").toString();
				String Phone=soapobject2.getProperty("MobilePhone").toString();
				int remarkCount=Integer.parseInt(soapobject2.getProperty("RemarkCount").toString());
				String url=soapobject2.getProperty("PictureUrl").toString();
				// replaceAll takes a regex, so the pattern is an escaped single backslash; a path
				// such as img\a.jpg becomes img/a.jpg.
				url= url.replaceAll("\\\\", "/");
				UrlList.add(url);
				GoodsIDList.add(goodid);
				TitleList.add(goodsTitle);
				DesList.add(description);
				PriceList.add(price);
				TimeList.add(publishTime);
				ContactList.add(Contact);
				PhoneList.add(Phone);
				RemarkCountList.add(remarkCount);
				
			
				
				
				
			}
			
			
		
		} catch (Exception e) {

		
			e.printStackTrace();
		}
		
		// Returns the shared list itself, so a later GetGoods call clears and refills the list the
		// caller holds.
		return TitleList;

	}

	

	/**
	 * Returns the picture URLs left by the latest GetGoods call, aligned by index with the titles
	 * it returned.
	 */
	public static ArrayList<String> GetUrl(String times,
			String code, 
			String labels,
			int pageIndex,
			int pageSize) {
		return UrlList;
	}


	/**
	 * Descriptions from the latest GetGoods call, in the same order as its titles.
	 */
	public static ArrayList<String> GetDes(String times,
			String code, 
			String labels,
			int pageIndex,
			int pageSize) {
		return DesList;
	}




	public static ArrayList<String> GetPrice(String times,
			String code, 
			String labels,
			int pageIndex,
			int pageSize) {
		return PriceList;
	}
	
	public  static ArrayList<String>GetTime(String times,
			String code, 
			String labels,
			int pageIndex,
			int pageSize){
		return TimeList;
	}
	
	
	public  static ArrayList<String>GetContact(String times,
			String code, 
			String labels,
			int pageIndex,
			int pageSize){
		return ContactList;
	}
	
	
	/**
	 * Remark counts from the latest GetGoods call, parsed to Integer and aligned with the titles.
	 */
	public  static ArrayList<Integer>GetRemarkCount(String times,
			String code, 
			String labels,
			int pageIndex,
			int pageSize){
		return RemarkCountList;
	}
	
	public  static ArrayList<String>GetPhone(String times,
			String code,
			String labels,
			int pageIndex,
			int pageSize){
		return PhoneList;
	}
	
	/**
	 * IDs of the goods from the latest GetGoods call, in the same order as the titles.
	 */
	public static ArrayList<Integer>GetGoodID(String times,
			String code,
			String labels,
			int pageIndex,
			int pageSize){
			return GoodsIDList;	
	}
	
	
		//通过分类，标签获得所有的分类的商品数量
		public static int GetGoodsCount(String inter,long appID,String times,String code,String labels){
		
			// 0 is returned both when the call fails and when the reply is not a decimal integer.
			int goodsCount=0;

			// method URL
			SoapObject soapObject = new SoapObject(
					"http://www.shop-service.example/",
					"GetGoodsCount");
			
		
		
			
			soapObject.addProperty("times", times);
			soapObject.addProperty("code", code);
			soapObject.addProperty("labels", labels);
			soapObject.addProperty("applicationID", appID);
		
	

			HttpTransportSE ht = new HttpTransportSE(inter);

			ht.debug = true;

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = soapObject;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapObject);
			try {
				ht.call("http://www.shop-service.example/GetGoodsCount",
						envelope);

				Object response = envelope.getResponse();
				

				// The reply is a single value whose string form is parsed, so a reply of 12 gives
				// a count of 12.
				goodsCount=Integer.parseInt(response.toString());
				
		
				
			} catch (Exception e) {

			
				e.printStackTrace();
			}

			
			return goodsCount;
		}

	
		//获得所有的分类标签
		public static ArrayList<String> GetGoodLabels(String inter,long appid,String times,
				String  code){
			// A new list is made on each call, so unlike GetGoods the result is not shared with
			// other callers. On failure it holds whatever labels were read before the error.
			ArrayList<String>labelsList=new ArrayList<String>();
			
			// method URL
			SoapObject soapObject = new SoapObject(
					"http://www.shop-service.example/",
					"GetGoodLabels");
		
		
				
		
			
			soapObject.addProperty("times", times);
			soapObject.addProperty("code", code);
		soapObject.addProperty("applicationID",appid);
	

			HttpTransportSE ht = new HttpTransportSE(inter);
	
			ht.debug = true;
		
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = soapObject;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapObject);
			try {
				ht.call("http://www.shop-service.example/GetGoodLabels",
						envelope);

				Object response = envelope.getResponse();
		
				
				SoapObject soapobject = (SoapObject)response;
				int len=soapobject.getPropertyCount();
				
				for(int i=0;i<len;i++){
					
					SoapObject soapobject2=(SoapObject)soapobject.getProperty(i);
				
					// Only LabelName is read from each child element, and labels are kept in
					// response order.
					String label=soapobject2.getProperty("LabelName").toString();
					labelsList.add(label);
				
				}
				
					
			} catch (Exception e) {

		
				e.printStackTrace();
			}
		
			return	labelsList;
				
				
			}
	
	
	
	
	//通过商品ID返回商品评论信息，该方法中的列表顺序与上面方法相对应，请开发人员注意
		public static ArrayList<String> GetGoodRemark(String inter,long appid,String times, 
				String code,
				int goodID,
				int pageIndex,
				int pageSize){
			ArrayList<String>goodRemarkList=new ArrayList<String>();
			
			// method URL
			SoapObject soapObject = new SoapObject(
					"http://www.shop-service.example/",
					"GetGoodRemarks");
		
		
				
		
			
			soapObject.addProperty("times", times);
			soapObject.addProperty("code", code);
			// goodID selects the good whose remarks are fetched, one page at a time through
			// pageIndex and pageSize.
			soapObject.addProperty("goodID", goodID);
			soapObject.addProperty("pageIndex", pageIndex);
			soapObject.addProperty("pageSize",pageSize);
			soapObject.addProperty("applicationID",appid);
	

			HttpTransportSE ht = new HttpTransportSE(inter);
	
			ht.debug = true;
		
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = soapObject;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapObject);
			// The three remark lists are cleared before the request, so GetRemarkTime and
			// GetRemarkContact, which read the same lists, do not mix results from two calls.
			RemarkTimeList.clear();
			RemarksList.clear();
			contactList.clear();
			try {
				ht.call("http://www.shop-service.example/GetGoodRemarks",
						envelope);

				Object response = envelope.getResponse();
		
				
				SoapObject soapobject = (SoapObject)response;
				int len=soapobject.getPropertyCount();
				
				for(int i=0;i<len;i++){
					
					SoapObject soapobject2=(SoapObject)soapobject.getProperty(i);
					// All three fields are read before any add, so index i in the time, text and
					// contact lists refers to the same remark.
					String Contact=soapobject2.getProperty("Contact").toString();
					String RemarkTime=soapobject2.getProperty("RemarkTime").toString();//评论时间
					String Remarks=soapobject2.getProperty("Remarks").toString();//评论内容
					RemarkTimeList.add(RemarkTime);
					RemarksList.add(Remarks);
					contactList.add(Contact);
				
					
					
				}
				
					
			} catch (Exception e) {

		
				e.printStackTrace();
			}
		
			// Returns the shared list of remark texts. The matching times and contacts are read
			// afterwards with GetRemarkTime and GetRemarkContact.
			return	RemarksList;
				
				
			}
		
		
	
		
		/**
		 * Returns the remark times left by the latest GetGoodRemark call.
		 */
		public static  ArrayList<String> GetRemarkTime(String times,
				String code,
				int goodID,
				int pageIndex,
				int pageSize){
			
				return RemarkTimeList;
			
		}//评论时间
		
		
		/**
		 * Returns the remark contacts left by the latest GetGoodRemark call, aligned with its
		 * remark texts.
		 */
		public  static ArrayList<String>  GetRemarkContact(String times,
				String code,
				int goodID,
				int pageIndex,
				int pageSize){
			
				return contactList;
			
		}//评论联系人
		
		
		
		
		
	//添加评论
	public static int AddGoodRemarks(String inter,long appid,String times,String code,int goodID,String username,String remarks,String contact,String ip,String imei){
		// Stays 0 if the call or parsing fails; otherwise it holds the integer the service replies
		// with.
		int remarkID=0;
		
		// method URL
		SoapObject soapObject = new SoapObject(
				"http://www.shop-service.example/",
				"AddGoodRemarks");
	
	
			
	
		
		soapObject.addProperty("times", times);
		soapObject.addProperty("code", code);
		soapObject.addProperty("applicationID",appid);
		soapObject.addProperty("goodID", goodID);
		soapObject.addProperty("username", username);
		soapObject.addProperty("remarks",remarks);
		soapObject.addProperty("contact", contact);
		// ip and imei are sent exactly as the caller passes them; this method does not read them
		// from the device.
		soapObject.addProperty("ip", ip);
		soapObject.addProperty("imei", imei);
		
	

		HttpTransportSE ht = new HttpTransportSE(inter);

		ht.debug = true;
	
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		try {
			ht.call("http://www.shop-service.example/AddGoodRemarks",
					envelope);

			Object response = envelope.getResponse();
			
			// The reply's string form must be a decimal integer, otherwise the catch below leaves
			// remarkID at 0.
			remarkID=Integer.parseInt(response.toString());

	
			
		} catch (Exception e) {

		
			e.printStackTrace();
		}

		return  remarkID;
		
			
		}
		
	
	
	
	//添加商品
	public static int AddGood(String inter,
			Long appid,
			String times,
			String code, 
			String title,
			String labels,
			String description,
			String price,
			String mobilephone,
			String username,
			String picCode,
			String contact,
			Boolean publicMobilephone) {
		
		// Stays 0 on failure; otherwise it holds the integer the service replies with for the
		// added good.
		int goodid=0;
		
		// method URL
		SoapObject soapObject = new SoapObject(
				"http://www.shop-service.example/",
				"AddGood");
	
	
			
	
		
		soapObject.addProperty("times", times);
		soapObject.addProperty("code", code);
		soapObject.addProperty("applicationID", appid);
		soapObject.addProperty("title",title);
		soapObject.addProperty("labels", labels);
		soapObject.addProperty("description",description);
		soapObject.addProperty("price",price);
		soapObject.addProperty("mobilephone",mobilephone);
		soapObject.addProperty("username",username);
		soapObject.addProperty("picCode",picCode);
		soapObject.addProperty("contact",contact);
		
		soapObject.addProperty("publicMobilephone",publicMobilephone);
		
	

		HttpTransportSE ht = new HttpTransportSE(inter);

		ht.debug = true;
	
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
	// Printed to standard output before the request is sent, once every property has been added.
	System.out.println("添加完property");
		try {
			ht.call("http://www.shop-service.example/AddGood",
					envelope);

			Object response = envelope.getResponse();
			
			// The reply is parsed as an integer and also printed to standard output. A non-numeric
			// reply falls to the catch and 0 is returned.
			goodid=Integer.parseInt(response.toString());
			System.out.println("评论的返回值是"+goodid);
       
			
		} catch (Exception e) {

		
			e.printStackTrace();
		}

		return  goodid;
	

	}
	

}
