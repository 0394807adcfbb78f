/*
 * Wraps each call to the campus SOAP web service in one static method. Each method builds a SOAP
 * 1.1 request with the times, code and applicationID values plus its own arguments, posts it with
 * ksoap2 to the endpoint passed in as inter, and turns the response into plain Java values. No
 * state is shared between calls and they need no particular order. Failures are swallowed, so
 * callers get an empty list, an empty string or 0 instead of an exception, except that
 * getOrdersByUser catches only I/O and XML parse errors.
 */
package com.nortezo;

import android.util.Log;

import com.veldelor.dish;
import com.veldelor.historyAddress;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

//点餐相关的WebService调用
public class GetMeals {
	
	/**
	 * 得到菜品信息
	 * @param inter :接口地址
	 * @param appid ： appid的值
	 * @param code ： code的加密参数
	 * @param times ： times 的加密参数
	 * @return ： 存有菜的信息的ArrayList
	 */
	public static ArrayList<dish> getDishs(String inter,long appid,String code,String times)
	{
		// Returned even on failure; dishes parsed before an error inside the loop stay in it, so a
		// bad entry shortens the list rather than emptying it.
		ArrayList<dish> dishList=new ArrayList<dish>();
		String namespace = "http://www.campus-service.example/";
		String webMethodName = "GetDishes";
		String webServiceUrl = inter; 
		// The namespace and method name form the request element, and the same pair joined
		// together is the SOAP action passed to call below.
		SoapObject request=new SoapObject(namespace, webMethodName);
		request.addProperty("times",times);
		request.addProperty("code",code);
		request.addProperty("applicationID",appid);
		// debug keeps the raw request and response text on the transport for inspection.
		HttpTransportSE ht = new HttpTransportSE(webServiceUrl); 
		ht.debug = true; 
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut=request;
		// dotNet makes ksoap2 write the parameters in the namespace-qualified form that .NET web
		// services expect; every method here sets it.
		envelope.dotNet=true;
		envelope.setOutputSoapObject(request);
		
		try 
		{ 
			ht.call(namespace + webMethodName, envelope); 
			Object object = envelope.getResponse(); 
			// The response is expected to hold one SoapObject child per dish; a response that is
			// not an object fails this cast and lands in the outer catch, returning an empty list.
			SoapObject soapobj=(SoapObject)object;
			int j=soapobj.getPropertyCount();
			for(int i=0;i<j;i++)
			{
			    dish	dish=new dish();
				SoapObject soapobj1=(SoapObject)soapobj.getProperty(i);
				try
				{
					// A missing DishID leaves the dish's id unset, unlike the fields below, which
					// fall back to defaults.
					String dishid=soapobj1.getProperty("DishID").toString();
					dish.setdID(dishid);
				}
				catch (Exception e) 
				{
				}
				
				// Each optional field follows the same pattern: a failed lookup sets a flag and
				// the flag writes a default, empty text for name, description and picture URL and
				// "0" for the price, so a dish lacking only its price still appears with price
				// "0".
				int nameMissing=0;
				try
				{
					String dishname=soapobj1.getProperty("DishName").toString();
					dish.setDname(dishname);
				}
				catch (Exception e) 
				{
					nameMissing=1;
				}
				if(nameMissing!=0)
				{
					dish.setDname("");
				}
				
				int priceMissing = 0;
				try
				{
					String dishprice=soapobj1.getProperty("RealPrice").toString();
					dish.setDprice(dishprice);
				}
				catch (Exception e) 
				{
					priceMissing=1;
				}
				if(priceMissing!=0)
				{
					dish.setDprice("0");
				}
	
				
				int descriptionMissing= 0;
				try
				{
					String dishdescription=soapobj1.getProperty("Description").toString();
					
					dish.setDdescription(dishdescription);
				}
				catch (Exception e) 
				{
					descriptionMissing = 1;
				}
				if(descriptionMissing!=0)
				{
					dish.setDdescription("");
				}
			
	
				int urlMissing=0;
				
				try
				{
					String dishurl=soapobj1.getProperty("PictureUrl").toString();
					dish.setDurl(dishurl);
				}
				catch (Exception e) 
				{
					urlMissing=1;
				}
				if(urlMissing!=0)
				{
					dish.setDurl("");
				}
				// Every child is added, whatever fields were missing.
				dishList.add(dish);
			}
			
		}
		catch(Exception e)
		{

		}
		return dishList;
	}
	
	/**
	 * 根据用户名获得用户之前登陆过用过的地址
	 * @param inter :接口地址
	 * @param appid ： appid的值
	 * @param times ： times 的加密参数
	 * @param code ： code的加密参数
	 * @param username ：用户名
	 * @return ： 存有地址和电话的ArrayList
	 */
	public static ArrayList<historyAddress> getAddressByusername(String inter,Long appid,String times,String code,String username)
	{
		// Returned as-is if anything fails; entries collected before the failure remain.
		ArrayList<historyAddress> addresslist=new ArrayList<historyAddress>();
		String namespace = "http://www.campus-service.example/";
		String webMethodName = "GetAddressByUsername";
		String webServiceUrl = inter; 
		SoapObject request=new SoapObject(namespace, webMethodName);
		request.addProperty("times",times);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		// username selects whose past delivery addresses and phones are returned.
		request.addProperty("username", username);
		HttpTransportSE ht = new HttpTransportSE(webServiceUrl); 
		ht.debug = true; 
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut=request;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(request);
		
		try 
		{ 
			ht.call(namespace + webMethodName, envelope); 
			Object object = envelope.getResponse(); 
			SoapObject soapobj=(SoapObject)object;
			int j=soapobj.getPropertyCount();
			for(int i=0;i<j;i++)
			{
				historyAddress ha=new historyAddress();
				SoapObject soapobj1=(SoapObject)soapobj.getProperty(i);
				// Address and Phone have no fallback: if either is missing in one entry, the
				// exception ends the loop and the list holds only the entries before it.
				String addresstext=soapobj1.getProperty("Address").toString();
				String phonetext=soapobj1.getProperty("Phone").toString();
				ha.setAddress(addresstext);
				ha.setPhone(phonetext);
				addresslist.add(ha);
			}
			
		}
		catch(Exception e)
		{
		}
		return addresslist;
		
	}
	/**
	 * 获得公告信息
	 * @param inter ： 接口地址
	 * @param appid ：appid的值
	 * @param times ： times的加密值
	 * @param code ： code 的加密值
	 * @return ： 公告内容，失败时为空字符串
	 */
	public static String getNotice(String inter,long appid,String times,String code)
	{
		// Stays empty when the call or the response handling fails, so callers cannot tell a
		// failed request from an empty notice.
		String notice="";
		String namespace = "http://www.campus-service.example/";
		String webMethodName = "GetNotice";
		String webServiceUrl = inter; 
		SoapObject request=new SoapObject(namespace, webMethodName);
		request.addProperty("times",times);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		HttpTransportSE ht = new HttpTransportSE(webServiceUrl); 
		ht.debug = true; 
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut=request;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(request);
		
		try 
		{ 
			ht.call(namespace + webMethodName, envelope); 
		       Object object = envelope.getResponse(); 
		       // Whatever object the response is, its toString becomes the notice text.
		       notice=object.toString();
		       
		       // Written to both standard output and the Android verbose log under the tag notice.
		       System.out.print("notice"+notice);
		       Log.v("notice", notice);
		}
		catch(Exception e)
		{
			
		}
		
		return notice;
	}
	
	
	/**
	 * 送餐范围显示
	 * @param inter :接口地址
	 * @param appid ： appid的值
	 * @param times ： times 的加密参数
	 * @param code ： code的加密参数
	 * @return ： 送餐范围的一个字符串
	 */
	
	public static String getRegions(String inter,Long appid,String times,String code)
	{
		// Empty string on any failure, as in getNotice.
		String region="";
		String namespace = "http://www.campus-service.example/";
		String webMethodName = "GetRegions";
		String webServiceUrl = inter; 
		SoapObject request=new SoapObject(namespace, webMethodName);
		request.addProperty("applicationID",appid);
		request.addProperty("times",times);
		request.addProperty("code",code);
		HttpTransportSE ht = new HttpTransportSE(webServiceUrl); 
		ht.debug = true; 
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try { 
			ht.call(namespace + webMethodName, envelope); 
			Object object = envelope.getResponse(); 
			 // The delivery range arrives as a single value and is returned as its text form
			 // without parsing.
			 region=object.toString();
		}
		catch(Exception e)
		{
			
		}
		return region;
	}
	
	/**
	 * Sends one order; dishIDs and amounts each go to the service as a single string, so the
	 * caller must already have joined them. Returns the service's integer reply, or 0 when the
	 * call fails.
	 */
	public static int addOrder(String inter,long appid,String times,String code,String name,String dishIDs,String amounts,String region,String phone, String address,int addressid, String remarks)
	{
		int flag=0;
		String namespace = "http://www.campus-service.example/";
		String webMethodName = "AddOrder";
		String webServiceUrl = inter; 
		SoapObject request=new SoapObject(namespace, webMethodName);
		request.addProperty("applicationID",appid);
		request.addProperty("times",times);
		request.addProperty("code",code);
		request.addProperty("username",name);
		request.addProperty("dishIDs",dishIDs);
		request.addProperty("amounts", amounts);
		request.addProperty("addressID", addressid);
		request.addProperty("phone",phone);
		request.addProperty("address",address);
		request.addProperty("region",region);
		request.addProperty("remarks",remarks);
		HttpTransportSE ht = new HttpTransportSE(webServiceUrl); 
		ht.debug = true; 
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try { 
			ht.call(namespace + webMethodName, envelope); 
			Object object = envelope.getResponse(); 
			// parseInt throws on a non-numeric reply, and the catch below turns that into the
			// default 0 as well.
			flag=Integer.parseInt(object.toString());
		}
		catch(Exception e)
		{
			
		}
		return flag;
	}
	
	
	/**
	 * 得到某一用户的历史订单
	 * @param inter : 接口地址
	 * @param appid ：appid的值
	 * @param times ：times加密参数
	 * @param code ： code加密参数
	 * @param name ：用户名
	 * @param loaddetails : 未使用，请求中总是加载订单详情
	 * @return ： 每个订单拼成的一段文字的列表
	 */
	public static ArrayList<String> getOrdersByUser(String inter,Long appid,String times,String code,String name ,boolean loaddetails)
	{
		// Each element is one order rendered as multi-line text, ready for display.
		ArrayList<String> orders=new ArrayList<String>();
		String namespace = "http://www.campus-service.example/";
		String webMethodName = "GetOrdersByUsername";
		String webServiceUrl = inter; 
		SoapObject request=new SoapObject(namespace, webMethodName);
		request.addProperty("times",times);
		request.addProperty("applicationID",appid);
		request.addProperty("code",code);
		// state is always sent as 2.
		request.addProperty("state",2);
		request.addProperty("username",name);
		request.addProperty("loadDetails",true);
		
		HttpTransportSE  httpTransportSE = new HttpTransportSE(webServiceUrl); 
		httpTransportSE.debug = true; 
		SoapSerializationEnvelope envelope  = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request); 
		Object object = null;
		try { 
			httpTransportSE.call(namespace + webMethodName, envelope); 
			object = envelope.getResponse(); 
			SoapObject soapobj=(SoapObject)object;
		    int j=soapobj.getPropertyCount();
		    for(int i=0;i<j;i++)
			{
		    	
		    	SoapObject soapobj1=(SoapObject)soapobj.getProperty(i);
		    	String  perContent = "";
		    	// DishOrderID and OrderTime are read without a fallback; only the I/O and XML
		    	// parse exceptions below are caught, so a missing field or a failed cast
		    	// propagates out of the method to the caller.
		    	String orderid=soapobj1.getProperty("DishOrderID").toString();
		    	Log.v("orderid", soapobj1.toString());
		    	orderid="订单号："+orderid+"\n";
		    	perContent = perContent + orderid;
		    	try
		    	{
		    	// Detail lookup is guarded separately: if DishOrderDishes or its NUCDishOrderDish
		    	// entry is missing, the order text keeps only its number and time. Only one
		    	// NUCDishOrderDish entry is read, so one dish name, amount and total appear per
		    	// order.
		    	SoapObject soapobj2=(SoapObject)soapobj1.getProperty("DishOrderDishes");
		    	SoapObject soapobj3=(SoapObject)soapobj2.getProperty("NUCDishOrderDish");
		    	String dishname=soapobj3.getProperty("DishName").toString();
		    	dishname="菜名:"+dishname+"\n";
		    	perContent= perContent+ dishname;
		    	String dishamount=soapobj3.getProperty("Amount").toString();
		    	dishamount="数量:"+dishamount+"\n";
		    	perContent = perContent + dishamount;
		    	String totalprice=soapobj3.getProperty("TotalAmount").toString();
		    	totalprice="总价："+totalprice+"\n";
		    	perContent = perContent + totalprice;
		    	}
		    	catch (Exception e) {
				}

		    	String ordertime=soapobj1.getProperty("OrderTime").toString();
		    	// substring(0, 10) keeps the first ten characters of the time text, so a
		    	// 19-character timestamp shortens to its leading date part; a time text shorter
		    	// than ten characters throws.
		    	ordertime="订餐时间："+ordertime.substring(0, 10)+"\n";
		    	perContent = perContent + ordertime;
		    	orders.add(perContent);
			}
		   
		    
		} catch (IOException e) { 
		} 
		catch (XmlPullParserException e) { 
			e.printStackTrace(); 
			} 
						
			
		return orders;
		
	}
	
	
}
