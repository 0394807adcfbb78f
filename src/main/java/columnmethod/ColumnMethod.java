package columnmethod;

import torsator.com.jalnetra_2;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Static SOAP 1.1 wrappers for the column service. Every call catches all exceptions and returns a
 * default instead of throwing (null for the column list).
 */
public class ColumnMethod {
   
	/*
	 * 获取栏目列表接口方法
	 */
	public static ArrayList<columnClass>  getColumns(String interfaceName,long applicationID, String times, String code,boolean isclear){
		// null on any failure, so callers can tell a network error from a service with no
		// columns.
		ArrayList<columnClass> col = new ArrayList<columnClass>();	 
		String nameSpace = "http://www.i-nuc.com/";
		String methodName = "GetColumns";
		// 获得序列化的 SOAP 对象
		SoapObject soapObject = new SoapObject(nameSpace, methodName);
		soapObject.addProperty("times", times);		
		soapObject.addProperty("code", code);
		soapObject.addProperty("isClear", isclear);
		soapObject.addProperty("applicationID", applicationID);
		// 实例化 SoapSerializationEnvelope，传入 WebService 的 SOAP 协议的版本号
		HttpTransportSE ht = new HttpTransportSE(interfaceName);
		ht.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 设置是否调用的是.Net开发的 WebService
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		try {
			ht.call(nameSpace+methodName, envelope);
			// 获取返回的数据
			SoapObject object = (SoapObject) envelope.getResponse();
			// Each child is one column object. A missing field throws mid-loop, and the rows
			// already added are not returned.
			int k = object.getPropertyCount();
			for(int i=0;i<k;i++)
			{
				columnClass c = new columnClass();	
				SoapObject object1 = (SoapObject) object.getProperty(i);
				String title = object1.getProperty("Title").toString();
				c.setColumnTitle(title);			
				String rem = object1.getProperty("Remarks").toString().trim();
				// Remarks longer than 60 characters are cut to 60 and get "..." appended. A
				// 75-character remark is stored as 63 characters.
				if(rem.length()>60){
					rem = rem.substring(0, 60)+"...";
				}
				c.setColumnRemark(rem);
				String zan = object1.getProperty("Positive").toString();
				c.setColumnzan(zan);
				String cai = object1.getProperty("Negative").toString();
				c.setColumnCai(cai);
				String url = object1.getProperty("ImageUrl").toString();
				c.setColumnUrl(url);
				String coluid = object1.getProperty("ColumnID").toString();
				c.setColumnID(coluid);
				col.add(c);
				
			}
		
		} catch (Exception e) {
			col = null;
		}
		return col;
	}


	//添加评论方法
	public static int addRemark(String interfaceName,long applicationID, String times, String code,int tableID,int typeID,int workID,String clientIP,String name,String imei,String rem){
		// Stays 0 when the call fails or the reply is not an integer, so 0 is ambiguous with a
		// real zero result.
		int result = 0;
	    jalnetra_2.getInterfaceName(times,code, applicationID);
		String nameSpace = "http://www.i-nuc.com/";
		String methodName = "AddRemarkLog";
		// 获得序列化的 SOAP 对象
		SoapObject soapObject = new SoapObject(nameSpace, methodName);
		soapObject.addProperty("times", times);		
		soapObject.addProperty("code", code);
		soapObject.addProperty("applicationID", applicationID);
		soapObject.addProperty("tableID", tableID);
		soapObject.addProperty("typeID", typeID);
		soapObject.addProperty("workID", workID);
		soapObject.addProperty("clientIP", clientIP);
		soapObject.addProperty("username", name);
		soapObject.addProperty("imei", imei);
		soapObject.addProperty("remarks", rem);
		
		// 实例化 SoapSerializationEnvelope，传入 WebService 的 SOAP 协议的版本号
				HttpTransportSE ht = new HttpTransportSE(interfaceName);
				ht.debug = true;
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// 设置是否调用的是.Net开发的 WebService
				envelope.bodyOut = soapObject;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(nameSpace+methodName, envelope);
					// 获取返回的数据
					 Object object = envelope.getResponse();
					 // The reply must be a plain integer string. Anything else throws and leaves
					 // result at 0.
					 result=Integer.parseInt(object.toString());
					
				} catch (Exception e) {
				}
		return result;
	}
	//评论、点赞或踩方法，栏目
	public static int remarkColumn(String interfaceName,long applicationID, String times, String code,int columnID,int remark){
		// Returns 0 on any failure. The meaning of the remark value is decided by the service.
		int result = 0;
	    jalnetra_2.getInterfaceName(times,code, applicationID);
		String nameSpace = "http://www.i-nuc.com/";
		String methodName = "RemarkColumn";
		// 获得序列化的 SOAP 对象
		SoapObject soapObject = new SoapObject(nameSpace, methodName);
		soapObject.addProperty("applicationID", applicationID);		
		soapObject.addProperty("times", times);
		soapObject.addProperty("code", code);
		soapObject.addProperty("columnID",columnID);
		soapObject.addProperty("remark", remark);
		// 实例化 SoapSerializationEnvelope，传入 WebService 的 SOAP 协议的版本号
				HttpTransportSE ht = new HttpTransportSE(interfaceName);
				ht.debug = true;
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// 设置是否调用的是.Net开发的 WebService
				envelope.bodyOut = soapObject;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(nameSpace+methodName, envelope);
					// 获取返回的数据
					 Object object = envelope.getResponse();
					 result=Integer.parseInt(object.toString());
					
				} catch (Exception e) {
				}
		return result;
	}
}
