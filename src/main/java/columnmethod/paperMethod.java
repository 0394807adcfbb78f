/*
 * Four static calls to one SOAP 1.1 web service: the number of papers in a column, one page of
 * those papers, a single paper's content, and one page of remarks. Each builds a SoapObject from
 * times, code and applicationID plus its own arguments, posts it through a new HttpTransportSE to
 * interfaceName, and turns the response into an int, a string or a list of paperClass. No state is
 * shared between calls. Every exception is caught and dropped, so callers get 0, an empty string,
 * or the list as filled so far instead of an error.
 */
package columnmethod;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class paperMethod {
	/*
	 * 获取栏目内文章数量
	 */
	public static int getColumnPaperCount(String interfaceName,long applicationID, String times, String code,int columnid){
		// Stays 0 when the call, the cast or the parse fails, so a failure looks the same as an
		// empty column.
		int num=0;
		String nameSpace = "http://www.i-nuc.com/";
		String methodName = "GetPapersCountByColumn";
		// 获得序列化的 SOAP 对象
		SoapObject soapObject = new SoapObject(nameSpace, methodName);
		soapObject.addProperty("times", times);		
		soapObject.addProperty("code", code);
		soapObject.addProperty("applicationID", applicationID);
		soapObject.addProperty("columnID", columnid);
		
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
			// A reply that is not a plain integer throws NumberFormatException, which the catch
			// swallows, leaving num at 0.
			num=Integer.parseInt(object.toString());
		
		} catch (Exception e) {
		}
		return num;
	
	}
	/*
	 * 获取栏目内所有文章
	 */
	public static ArrayList<paperClass>  getPapers(String interfaceName,Long applicationID, String times, String code,int columnID,int pageIndex,int pageSize){
		// An error partway through the loop returns the papers added before it, not null and not
		// an empty list.
		ArrayList<paperClass> pa = new ArrayList<paperClass>();	 
		String nameSpace = "http://www.i-nuc.com/";
		String methodName = "GetPapersByColumn";
		// 获得序列化的 SOAP 对象
		SoapObject soapObject = new SoapObject(nameSpace, methodName);
		soapObject.addProperty("times", times);		
		soapObject.addProperty("code", code);
		soapObject.addProperty("columnID", columnID);
		soapObject.addProperty("pageIndex", pageIndex);
		soapObject.addProperty("pageSize", pageSize);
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
			int len = object.getPropertyCount();
			for(int i=0;i<len;i++){
				SoapObject object1 = (SoapObject) object.getProperty(i);
				paperClass p = new paperClass();
				String paperid = object1.getProperty("ColumnPaperID").toString();
				p.setPaperid(paperid);
				String paperTitle = object1.getProperty("Title").toString();
				p.setPaperTitle(paperTitle);
				String paperRemarkcount = object1.getProperty("RemarkCount").toString();
				// Counts are stored with display labels already attached, so a RemarkCount of "5"
				// becomes "评论：5" and the getters return labels, not numbers.
				p.setPaperRemarkCount("评论："+paperRemarkcount);
				String paperHit = object1.getProperty("Hits").toString();
				p.setPaperHit("浏览："+paperHit);
				String paperTime = object1.getProperty("UpdateTime").toString();
				// Every "T" becomes a space, so "yyyy-MM-ddTHH:mm:ss.fff" turns into "yyyy-MM-dd
				// HH:mm:ss.fff".
				paperTime = paperTime.replace("T", " ");
				// Takes everything after the first 19 characters (".fff" in the example); a value
				// shorter than 19 throws here and ends the loop.
				String t = paperTime.substring(19, paperTime.length());
				
				// Deleting that tail leaves "yyyy-MM-dd HH:mm:ss"; when the value is exactly 19
				// characters, t is empty and the text is unchanged.
				paperTime = paperTime.replace(t, "");
				p.setPaperTime(paperTime);
				pa.add(p);
			}
		} catch (Exception e) {
		}
		return pa;
	}
	
	/*
	 * 获取文章内容
	 */
	public static String getpaperContent(String interfaceName,Long applicationID, String times, String code,int paperID){
		// Returned as is when the call fails or the reply has no Contents property.
		String content="";
			String nameSpace = "http://www.i-nuc.com/";
			String methodName = "GetPaper";
			// 获得序列化的 SOAP 对象
			SoapObject soapObject = new SoapObject(nameSpace, methodName);
			soapObject.addProperty("times", times);		
			soapObject.addProperty("code", code);
			soapObject.addProperty("paperID", paperID);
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
			     // Only the Contents property of the returned paper object is read; the rest of
			     // the reply is ignored.
			     content = object.getProperty("Contents").toString();
			} catch (Exception e) {
			}
		return content;
	}
	//获取评论
	public static ArrayList<paperClass>  getRemarks(String interfaceName,long applicationID, String times, String code,int tableID,int typeID,int workID,String clientIP,String name,String imei,int pageIndex, int pageSize){
		// Same partial-result rule as getPapers: remarks read before an error are returned.
		ArrayList<paperClass> remarkList = new ArrayList<paperClass>();	 
		String nameSpace = "http://www.i-nuc.com/";
		String methodName = "GetRemarkLogs";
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
		soapObject.addProperty("pageIndex", pageIndex);
		soapObject.addProperty("pageSize", pageSize);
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
			int len = object.getPropertyCount();
			for(int j=0;j<len;j++){
				paperClass p = new paperClass();
				SoapObject object1 = (SoapObject) object.getProperty(j);
				String rem = object1.getProperty("Remarks").toString();
				// Each remark gets a trailing newline before it is stored.
				rem = rem+"\n";
				p.setPremark(rem);
				String remarkname = object1.getProperty("Username").toString();
				// Catches the text an empty Username element turns into here, and puts a fixed
				// anonymous display name in its place.
				if(remarkname.equals("anyType{}")){
					remarkname="无名氏";
				}
				p.setPname(remarkname);
				remarkList.add(p);
			}
		} catch (Exception e) {
		}
		return remarkList;
	}
}
