/*
 * Wraps the SOAP 1.1 calls to one ASMX web service, made through ksoap2. getInterfaceName asks a
 * fixed host which endpoint to use and falls back to a fixed address. The other methods take an
 * endpoint argument, such as that address, together with the applicationID, times and code values.
 * Each method builds a request, sends it, and maps the reply to an int, a string or a list of
 * chalounews. Failures of the call or of parsing are swallowed by empty catches and show up only
 * as 0, "" or a shorter list.
 */
package torsator.com;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class jalnetra_2 {
	//动态得到接口
	public static String getInterfaceName(String times, String code,long appid){
		// Starts empty so that a failed call, which leaves it untouched, triggers the fallback
		// below.
		String interfaceUrl = "";
		String namespace = "http://www.service-host.example/";
		String method = "GetUrl";
		SoapObject request = new SoapObject(namespace, method);
		String url = "http://www.service-host.example/interface/interface.asmx";
		HttpTransportSE transport = new HttpTransportSE(url);
		transport.debug = true;
		// 使用SOAP1.1协议创建soap信息
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		// Tells ksoap2 the service is a .NET one, so parameters are written in the namespace form
		// an ASMX service expects.
		envelope.dotNet = true;
		// 设置webservice方法参数
		envelope.setOutputSoapObject(request);
		// 调用WebService
		try {
			// Any network or SOAP fault is swallowed by the empty catch and leaves interfaceUrl
			// empty.
			transport.call("http://www.service-host.example/GetUrl", envelope);
			Object result = envelope.getResponse();
			interfaceUrl = result.toString();
		} catch (Exception e) {
		}
		// Used when the lookup failed or returned nothing, so this method never returns an empty
		// string.
		if(interfaceUrl==null||interfaceUrl.equals("")){
			interfaceUrl = "http://www.service-host.example:83/interface.asmx";
		}
		return interfaceUrl;
	}
	
	
	/*************************************获取总数的方法**********************************************/
	public static int getJalnetraNewsCount(String inter,long appid,String times,String code,int labels,String time) {
		// Stays 0 if the call or parsing fails, so a result of 0 cannot be told apart from a real
		// count of zero.
		int countNumber =0;
		String namespace = "http://www.service-host.example/";
		String method = "GetNewsCount";
		SoapObject request = new SoapObject(namespace, method);
		// 设置需调用WebService接口需要传入的参数
		request.addProperty("applicationID", appid);
		request.addProperty("times", times);
		request.addProperty("code", code);
		request.addProperty("time", time);
		// The labels argument is sent as the "type" parameter here, while getTitleList sends its
		// labels as "labels".
		request.addProperty("type", labels);
		
		// 创建HttpTransportSE对象，传递WebService服务器地址
		HttpTransportSE transport = new HttpTransportSE(inter);
		transport.debug = true;
		// 使用SOAP1.1协议创建Envelop对象
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		// 设置webservice方法参数
		envelope.setOutputSoapObject(request);

		// 调用WebService
		try {
			transport.call("http://www.service-host.example/GetNewsCount", envelope);
			Object result = envelope.getResponse();
			// A reply that is not a plain integer throws NumberFormatException, which the catch
			// swallows, leaving 0.
			countNumber = Integer.parseInt(result.toString());
		} catch (Exception e) {
		}
		return countNumber;
	}
	
	/**************************搜索一页的数据**********************************/
	public static ArrayList<chalounews> getTitleList(String inter, long appid,
			String times, String code, String labels, int pageIndex,
			int pageSize) {
		// Rows added before a failure stay in this list and are returned at the end, so an error
		// partway through the reply gives a truncated page rather than nothing.
		ArrayList<chalounews> titleList = new ArrayList<chalounews>();
		String namespace = "http://www.service-host.example/";
		String method = "GetNewsTitle";
		SoapObject request = new SoapObject(namespace, method);

		request.addProperty("labels", labels);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		request.addProperty("times", times);
		request.addProperty("pageIndex", pageIndex);
		request.addProperty("pageSize", pageSize);

		HttpTransportSE transport = new HttpTransportSE(inter);
		transport.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		try {
			transport.call("http://www.service-host.example/GetNewsTitle", envelope);
			Object result = envelope.getResponse();
			SoapObject result2 = (SoapObject) result;
			// Each child of the response is one news row, read by the property names ID, Title,
			// PublishTime, Hits and RemarkCount; a missing name or a child that is not a
			// SoapObject throws and ends the loop.
			for (int i = 0; i < result2.getPropertyCount(); i++) {
				chalounews c = new chalounews();
				SoapObject result3 = (SoapObject) result2.getProperty(i);
				String id = result3.getProperty("ID").toString();
				String title = result3.getProperty("Title").toString();
				String time = result3.getProperty("PublishTime").toString();
				// Keeps characters 5 to 9 of PublishTime; for a value laid out as
				// yyyy-MM-ddTHH:mm:ss that is the MM-dd part. A value shorter than 10 characters
				// throws, so the page stops at this row.
				time = time.substring(5, 10);
				time = "发布日：" + time;
				String hit = result3.getProperty("Hits").toString();
				String remarkCount = result3.getProperty("RemarkCount")
						.toString();
				c.setid(id);
				c.setTime(time);
				c.setTitle(title);
				c.setHit(hit);
				c.setRemarkCounts(remarkCount);
				titleList.add(c);
			}
			return titleList;

		} catch (Exception e) {
		}
		return titleList;
	}
	
	
/**************************获取文章内容*****************************/
	public static String getNewsContent(String inter,long appid,String times,String code,int id){
		// Returned unchanged if the call fails, so an empty string means either no content or an
		// error.
		String contentString ="";
		String namespace = "http://www.service-host.example/";
		String method = "GetInfomation";
		// 创建SoapObject对象
		SoapObject request = new SoapObject(namespace, method);
		// 设置需调用WebService接口需要传入的参数
		request.addProperty("applicationID", appid);
		request.addProperty("times", times);
		request.addProperty("code", code);
		request.addProperty("id", id);
		
		// 创建HttpTransportSE对象，传递WebService服务器地址
		HttpTransportSE transport = new HttpTransportSE(inter);
		transport.debug = true;
		// 使用SOAP1.1协议创建Envelop对象
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		// 设置webservice方法参数
		envelope.setOutputSoapObject(request);
		
		try {
			transport.call("http://www.service-host.example/GetInfomation", envelope);
			Object result = envelope.getResponse();
			// The whole response is returned in its string form, with no parsing.
			contentString = result.toString();
		} catch (Exception e) {
		}
		return contentString;
	}
	
	
	/*******************获取评论信息****************************/
	public static ArrayList<chalounews> getRemarks(String inter,long appid,String times,String code,int tableID,int typeID,int workID,String clientIP,String username,String imei,int pageIndex,int pageSize){
		// As in getTitleList, comments parsed before an exception are kept and returned.
		ArrayList<chalounews> remarkList = new ArrayList<chalounews>();
		//获取评论信息
		String namespace = "http://www.service-host.example/";
		String method = "GetRemarkLogs";
		SoapObject request = new SoapObject(namespace, method);
		// 设置需调用WebService接口需要传入的参数
		request.addProperty("applicationID", appid);
		request.addProperty("times", times);
		request.addProperty("code", code);
		request.addProperty("tableID", tableID);
		request.addProperty("typeID", typeID);
		request.addProperty("workID", workID);
		request.addProperty("clientIP", clientIP);
		request.addProperty("username", username);
		request.addProperty("imei", imei);
		request.addProperty("pageIndex", pageIndex);
		request.addProperty("pageSize", pageSize);
		
		// 创建HttpTransportSE对象，传递WebService服务器地址
		HttpTransportSE transport = new HttpTransportSE(inter);
		transport.debug = true;
		// 使用SOAP1.1协议创建Envelop对象
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		// 设置webservice方法参数
		envelope.setOutputSoapObject(request);
		try {
			transport.call("http://www.service-host.example/GetRemarkLogs", envelope);
			Object result = envelope.getResponse();
			SoapObject result2 = (SoapObject) result;
			for (int i = 0; i < result2.getPropertyCount(); i++) {
				chalounews c = new chalounews();
				SoapObject result3 = (SoapObject) result2.getProperty(i);
				// A missing Remarks property is not caught here, so it ends the whole loop, unlike
				// a missing NiCheng below.
				String remark = result3.getProperty("Remarks")
						.toString();
				// The trailing newline is stored as part of the remark text.
				remark  = remark +"\n";
				c.setRemark(remark);
				try {
					String remarkname = result3.getProperty("NiCheng")
							.toString();
					// ksoap2 renders an empty element as the text anyType{}, so that value gets
					// the placeholder name 无名氏, just as an empty string does.
					if (remarkname.equals("anyType{}")||remarkname==null||remarkname.equals("")) {
						remarkname = "无名氏";
					}
					c.setRemarkName(remarkname);
					
				} catch (Exception e) {
					// Reached when NiCheng cannot be read, for example when the reply omits it;
					// this default name differs from the one used for an empty value.
					c.setRemarkName("爱中北用户");
				}
				
				remarkList.add(c);
			}
			return remarkList;
		} catch (Exception e) {
		}
		return remarkList;
	}

	
	/***************************添加评论**********************************/
	public static int addRemark(long appid,String interfaces,String times,String code,int tableID,int typeID,int workID,String clientIP,String username,String imei,String remark) {
		// Unlike the other calls, the endpoint comes second, after appid. flag stays 0 if the call
		// or parsing fails.
		int flag = 0;
		String namespace = "http://www.service-host.example/";
		String method = "AddRemarkLog";
		SoapObject request = new SoapObject(namespace, method);
		// 设置需调用WebService接口需要传入的参数
		request.addProperty("applicationID", appid);
		request.addProperty("times", times);
		request.addProperty("code", code);
		request.addProperty("tableID", tableID);
		request.addProperty("typeID", typeID);
		request.addProperty("workID", workID);
		request.addProperty("clientIP", clientIP);
		request.addProperty("username", username);
		request.addProperty("imei", imei);
		request.addProperty("remarks", remark);

		// 创建HttpTransportSE对象，传递WebService服务器地址
		HttpTransportSE transport = new HttpTransportSE(interfaces);
		transport.debug = true;
		// 使用SOAP1.1协议创建Envelop对象
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		// 设置webservice方法参数
		envelope.setOutputSoapObject(request);
		// 调用WebService
		try {
			transport.call("http://www.service-host.example/AddRemarkLog", envelope);
			// 获取返回的数据
			Object result = envelope.getResponse();
			// The service reply is parsed as an int and returned as the result code; a reply that
			// is not numeric leaves 0.
			flag = Integer.parseInt(result.toString());

		} catch (Exception e) {
		}
		return flag;
	}
}
