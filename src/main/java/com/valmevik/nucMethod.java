/*
 * Wraps operations of one SOAP 1.1 web service, one static method each. Each method builds a
 * SoapObject for its operation, adds the caller's code and times values, usually the
 * applicationID, and the operation's own arguments. It sends the request through an
 * HttpTransportSE to the given endpoint with the .NET serialisation style, then turns the reply
 * into a string, number, map, list or model object. The methods share no state: every call creates
 * its own request, envelope and transport. Failures are caught inside each method, so callers get
 * an empty, default or partly filled result instead of an exception.
 */
package com.valmevik;

import android.util.Log;

import torsator.com.jalnetra_2;
import torsator.com.chalounews;

import com.evviria.student;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds only static methods and no fields, so the methods can be called in any order from any
 * caller. Each method blocks on its network call until the reply arrives or the transport throws.
 */
public class nucMethod {
	
	/**
	 * 根据用户名和applicationID获取学生信息
	 */
	public static student getStudentByUsername(String inter,Long appid,
			String times, String code, String username){
		// Returned as it is if the call fails, so a failed lookup looks like a student with every
		// field unset.
		student s = new student();
		// The namespace and operation name here must match the SOAPAction string passed to
		// trans.call below, which is the same namespace followed by the same operation name;
		// changing one without the other sends a mismatched request.
		SoapObject request = new SoapObject("http://www.campus.example/",
				"GetStudentByUsername");
		request.addProperty("applicationID", appid);
		request.addProperty("code", code);
		request.addProperty("times", times);
		request.addProperty("username", username);
		
		SoapObject response;
		// The inter argument is used as the endpoint URL, and a new transport is created for every
		// call.
		HttpTransportSE trans = new HttpTransportSE(inter);
		// With debug on, ksoap2 keeps the raw request and response text on the transport object.
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;

		// Switches ksoap2 to the .NET style of encoding, so the request is serialised the way the
		// service expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			trans.call("http://www.campus.example/GetStudentByUsername", envelope);
			// getResponse yields the first element of the reply body; the cast below throws
			// ClassCastException if that element is a primitive, and the catch then returns the
			// empty student.
			Object result = envelope.getResponse();
			System.out.print("++++" + result.toString());
			response = (SoapObject) result;

		} catch (Exception e) {
			e.printStackTrace();
			return s;
		}
		// PictureUrl, NiCheng and Signature are optional, but MobilePhone is read without a check;
		// if it is missing, getProperty throws, and this catch leaves nickname and signature set
		// while phone and picture URL, set only after it, stay unset.
		try {
			String picUrlString="";
			if(response.hasProperty("PictureUrl"))
			{
				picUrlString=response.getProperty("PictureUrl").toString();
			}
			if(response.hasProperty("NiCheng"))
			{
				s.setnicheng(response.getProperty("NiCheng").toString());
			}
			if(response.hasProperty("Signature"))
			{
				s.setSignature(response.getProperty("Signature").toString());
			}
			String phone = response.getProperty("MobilePhone")
						.toString();
			System.out.println("+++++" + phone);
			s.setPhone(phone);
			s.setpicUrl(picUrlString);
		} catch (Exception e) {

		}
		return s;
	}
	
	
	/*********************************************************************************************
	 * 获取爱中北标题页，得到标题，当天发布的标记为"新"
	 * @param inter 接口
	 * @param appid
	 * @param times
	 * @param code
	 * @param labels
	 * @param pageIndex
	 * @param pageSize
    * Map<String, Object>  title  : 标题
     *                       read ：当天发布为"新"，否则为空格
	 */
	public static  ArrayList<HashMap<String, Object>>  getJalnetraPages(String inter,long appid,String times,String code,String labels,int pageIndex, int pageSize){
		ArrayList<HashMap<String, Object>> titleList = new ArrayList<HashMap<String, Object>>();

		 // Today's month and day in the device's default time zone, as two digits each joined by a
		 // dash, the same five-character shape that substring(5, 10) cuts from PublishTime below.
		 String nowDate = new SimpleDateFormat("MM-dd").format(new Date());

		SoapObject response;
		SoapObject request = new SoapObject("http://www.campus.example/", "GetNewsTitle");

	    request.addProperty("applicationID", appid);		
		request.addProperty("labels",labels);
		// 加密码code
		request.addProperty("code", code);
		// 加密码time
		request.addProperty("times", times);
		// 标题页的页数码
		request.addProperty("pageIndex", pageIndex);
		// 一页有多少条新闻
		request.addProperty("pageSize", pageSize);

		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			trans.call("http://www.campus.example/GetNewsTitle", envelope);
			Object result = envelope.getResponse();
			response = (SoapObject) result;
			// Each child property of the reply is one news item; a child that is not a SoapObject
			// makes the cast throw and ends the loop.
			for (int i = 0; i < response.getPropertyCount(); i++) {
				HashMap<String, Object> hMap=new HashMap<String, Object>();
				SoapObject item = (SoapObject) response.getProperty(i);
				/** 标题 **/
				String common_title = item.getProperty("Title").toString();
				// Titles longer than 18 characters keep their first 18 and gain "...", so a
				// 25-character title becomes 21 characters; a title of exactly 18 stays unchanged.
				if(common_title.length()>18)
					common_title = common_title.substring(0, 18) + "...";
				hMap.put("title", common_title);

				/** 发表时间 **/
				String topTime = item.getProperty("PublishTime").toString();
				// Assumes PublishTime starts with a four-digit year and a dash, so characters 5 to
				// 9 are the month, dash and day; shorter text throws
				// StringIndexOutOfBoundsException and the catch below returns the items gathered
				// so far.
				String common_time = topTime.substring(5, 10);
				// Only month and day are compared, not the year, so any item whose date part
				// matches today's is marked as new.
				if(common_time.equals(nowDate))
				{
					hMap.put("read", "新");
				}
				else {
					hMap.put("read", " ");
				}
				titleList.add(hMap);
			}
		} catch (Exception e) {
			return titleList;
		}
		return titleList;
	}
	
	/*********************************************************************************************
	 * 获取爱中北的幻灯片新闻需要的东西
	 * @param inter 接口（实际使用chalou_2.getInterfaceName得到的接口）
	 * @param appid
	 * @param times
	 * @param code
	 * @param pagesize
	*/
	public static ArrayList<picture> getPictureNews(String inter,long appid,String times,String code,int pagesize){
		ArrayList<picture> pictureUrlList = new ArrayList<picture>();
		
		SoapObject response;
		// The endpoint comes from jalnetra_2.getInterfaceName for these credentials, as the method
		// comment says.
		String interString =jalnetra_2.getInterfaceName(times, code, appid);
		SoapObject request = new SoapObject("http://www.campus.example/", "GetPictureNews");
		request.addProperty("pageSize", pagesize);
		// 加密码code
		request.addProperty("code", code);
		// 加密码time
		request.addProperty("times", times);
		// 应用ID
		request.addProperty("applicationID", appid);
		
		HttpTransportSE trans = new HttpTransportSE(interString);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			trans.call("http://www.campus.example/GetPictureNews", envelope);
			Object result = envelope.getResponse();
			response = (SoapObject) result;
			// An item counts only if it is a non-null SoapObject; a null child is skipped, while a
			// child of another type throws on the cast and ends the loop.
			for (int i = 0; i < response.getPropertyCount(); i++) {
				picture p = new picture();
				SoapObject item = (SoapObject) response.getProperty(i);
			   if(item!=null)
			   {
				   // ID
				   String id = item.getProperty("ID").toString();
				   p.setID(id);
		    	// 图片地址
				   String url = item.getProperty("TitlePicture").toString();
				   p.setUrl(url);
				//标题
				  String title = item.getProperty("Title").toString();
				  p.setTitle(title);
				//评论数目
				  String remarkCount = item.getProperty("RemarkCount").toString();
				  p.setCount(remarkCount);
				  
				  
				  // Added only after all four fields are set, so every returned picture has ID,
				  // URL, title and remark count.
				  pictureUrlList.add(p);
			   }
			}
		} catch (Exception e) {
			return pictureUrlList;
		}
		return pictureUrlList;
	}
	
	/****************
	 * 得到内通信的标题
	 * @param inter
	 * @param appid
	 * @param title
	 * @param times
	 * @param type
	 * @param code
	 * @param index
	 * @param pagesize
	 * @return
	 */
	public static  ArrayList<String>  getNucLetterPages(String inter,long appid,String title,String times,String type,String code,int index,int pagesize){
			ArrayList<String > Titlelist = new ArrayList<String>();
			jalnetra_2.getInterfaceName(times, code, appid);
			SoapObject response;
			SoapObject request = new SoapObject("http://www.campus.example/", "GetLetters");
			request.addProperty("times",times);
			// 加密码code
			request.addProperty("code", code);
			// 应用ID
			request.addProperty("applicationID", appid);
			request.addProperty("letterType", type);
	        request.addProperty("title", title);
	        // 标题页的页数码
			request.addProperty("pageIndex", index);
			// 一页有多少条新闻
			request.addProperty("pageSize", pagesize);
			
			HttpTransportSE trans = new HttpTransportSE(inter);
			trans.debug = true;
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = request;
	
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {
				trans.call("http://www.campus.example/GetLetters", envelope);
				Object result = envelope.getResponse();
				response = (SoapObject) result;
				// Only the Title of each item is kept; an item without one throws and ends the
				// loop, leaving the titles read so far.
				for (int i = 0; i < response.getPropertyCount(); i++) {
					
					SoapObject item = (SoapObject) response.getProperty(i);
		    	//标题
		    	   String t = item.getProperty("Title").toString();
					Titlelist.add(t);
				 
				}
			} catch (Exception e) {
				return Titlelist;
			}
			return Titlelist;
	}

	
	/*********************************************************************************************
	 * 获取部处标题页，得到标题
	 * @param inter 接口
	 * @param appid
	 * @param times
	 * @param code
	 * @param blockid
	 * @param pageindex
	 * @param pagesize
	 * @return 标题列表
	 */
	public static ArrayList<String> getNucOfficeNewsPages(String inter, long appid, String times, String code, int blockid, int pageindex,int pagesize){
			ArrayList<String> newslist = new ArrayList<String>();
		SoapObject response;
		SoapObject request = new SoapObject("http://www.campus.example/", "GetTitle");
		request.addProperty("times",times);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		request.addProperty("blockID",blockid);
		request.addProperty("pageIndex", pageindex);
		request.addProperty("pageSize", pagesize);


		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			trans.call("http://www.campus.example/GetTitle", envelope);
			Object result = envelope.getResponse();
			response = (SoapObject) result;
			// The item count is read once before the loop; each item contributes just its Title.
			int j=response.getPropertyCount();
			for (int i = 0; i <j ; i++) {
			
				SoapObject item = (SoapObject) response.getProperty(i);
				/** 标题 **/
				String otitle=item.getProperty("Title").toString();
				newslist.add(otitle);
			}
		} catch (Exception e) {
			// The stack trace goes to standard error, and the titles read before the failure are
			// still returned.
			e.printStackTrace();
			return newslist;
		}
		return newslist;
	}
	
	/*******************
	 * 登陆验证
	 * @param inter 接口名字
	 * @param name 用户名
	 * @param password 密码
	 * @return
	 */
	public static String validateUser(String inter,long appid,String code,String times,String name,String password){
		// An empty string comes back both when the call fails and when the server's reply text is
		// empty, so callers cannot tell these apart by the value alone.
		String result="";
		
		SoapObject request = new SoapObject("http://www.campus.example/", "ValidateUser");
		request.addProperty("times",times);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		request.addProperty("username",name);
		request.addProperty("password", password);
		
		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		try {
				trans.call("http://www.campus.example/ValidateUser", envelope); 
				Object resp = envelope.getResponse();
				// The reply is passed on as its text form; what that text means is defined by the
				// service, not by this method.
				result=resp.toString();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	

	/*******************
	 * 修改密码
	 * @param inter   接口名字
	 * @return  返回情况来判定是否更改成功
	 */
	public static String changePassWord(String inter,long appid,String code,String times,String name,String oldpass,String newpass){
		String flag="";
		
		SoapObject request = new SoapObject("http://www.campus.example/", "ChangePassword");
		request.addProperty("times",times);
		request.addProperty("code", code);
		request.addProperty("username",name);
		request.addProperty("oldPassword", oldpass);
		request.addProperty("newPassword", newpass);
		request.addProperty("applicationID", appid);
		
		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		try {
				trans.call("http://www.campus.example/ChangePassword", envelope); 
				Object resp = envelope.getResponse();
				// Whatever text the server sends is returned unchanged; the method does not check
				// it to decide success.
				flag=resp.toString();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/*******************
	 * 注册，创建新的用户
	 * @param inter   接口名字
	 * @return 服务器返回结果
	 * 
	 * CreateUser
	 *1）	username：用户名
	 *2）	password：密码
	 *3）	name：用户姓名
	 *4）	sex：性别
	 *5）	mobilephone：手机号码
	 *6）	personnelType：用户类型，固定为 2
	 *7）	nicheng：昵称
	 */
	
	public static String createUser(String inter,long appid,String code,String times,String username,String realname,String phone,String sex,String password,String nicheng){
		String flag="";
		SoapObject request = new SoapObject("http://www.campus.example/", "CreateUser");
		request.addProperty("times",times);
		request.addProperty("code", code);
		request.addProperty("applicationID", appid);
		// The username argument is the login name, while the separate nicheng argument fills the
		// nicheng field.
		request.addProperty("username",username);
		request.addProperty("password", password);
		request.addProperty("name", realname);
		request.addProperty("sex", sex);
		request.addProperty("mobilephone", phone);
		// Sent as a literal integer, so every user created through this method gets the same
		// personnelType.
		request.addProperty("personnelType", 2);
		request.addProperty("nicheng", nicheng);
		
		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		try {
				trans.call("http://www.campus.example/CreateUser", envelope); 
				Object resp = envelope.getResponse();
				flag=resp.toString();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}


	/*******************
	 * 忘记密码，找回密码
	 * @param inter   接口名字
	 * @param name    用户名
	 * @param phone   移动电话
	 * @return 服务器返回结果
	 */
	
	public static String getPasswordBack(String inter,long appid,String code,String times,String name,String phone){
		String flag="";
		SoapObject request = new SoapObject("http://www.campus.example/", "RecoveryPassword");
		request.addProperty("times",times);
		request.addProperty("code", code);
		request.addProperty("username",name);
		request.addProperty("applicationID", appid);
		// XML element names are case-sensitive, so mobilePhone here and mobilephone in createUser
		// and updateStudent are different element names; each must match what its operation
		// expects.
		request.addProperty("mobilePhone",phone);
		
		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		try {
				trans.call("http://www.campus.example/RecoveryPassword", envelope); 
				Object resp = envelope.getResponse();
				flag=resp.toString();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/*********************************************************************************************
	 * 得到版本信息
	 * @param inter 接口
	 * @param appid
	 * @param times
	 * @param code
	 * @param type 版本类型
* VersionID 版本编码 
* Url 版本下载地址 
* Forced 是否强制更新  
	 */
	public static HashMap<String, Object> getVersion(String inter,long appid,String times,String code,String type){
		// Stays empty if the call fails before any put; the keys are lower-case names chosen here,
		// not the reply's own property names.
		HashMap<String, Object> versionHashMap = new HashMap<String, Object>();
		
		SoapObject response;
		SoapObject request = new SoapObject("http://www.campus.example/", "GetLastAPP");
		
		request.addProperty("times",times);
		request.addProperty("code", code);
		request.addProperty("versionType", type);
		request.addProperty("applicationID", appid);
		
		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			trans.call("http://www.campus.example/GetLastAPP", envelope);
			Object result = envelope.getResponse();
			response = (SoapObject) result;
			// The three reads run in order, so a missing Url leaves only versionid in the map and
			// a missing Forced leaves versionid and versionurl; Forced is stored as its text, not
			// as a boolean.
			versionHashMap.put("versionid", response.getProperty("VersionID").toString());
			versionHashMap.put("versionurl", response.getProperty("Url").toString());
			versionHashMap.put("versionforced", response.getProperty("Forced").toString());
		  
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionHashMap;
	}
	
	/*******************
	 * 根据用户登录名获取学号
	 * @param inter   接口名字
	 * @param username 用户登录名
	 * @return 学号
	 */
	
	public static String GetStuNoByUsername(String inter,long appid,String code,String times,String username){
		String result="";
		
		SoapObject request = new SoapObject("http://www.campus.example/", "GetStudentNoByUsername");
		request.addProperty("times",times);
		request.addProperty("code", code);
		request.addProperty("username", username);
		request.addProperty("applicationID", appid);
		
		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			trans.call("http://www.campus.example/GetStudentNoByUsername", envelope);
			Object result1 = envelope.getResponse();
			// The student number comes back as the reply's text; on any failure the empty string
			// set above is returned.
			result=result1.toString();
		  
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	
	
	/*********************************************************************************************
	 * 获取爱中北标题页，得到标题，发布时间等信息
	 * @param inter 接口
	 * @param appid
	 * @param times
	 * @param code
	 * @param type
	 * @param pageIndex
	 * @param pageSize
	 * @param wantConOrNot 是否加载详情内容
	 */
	public static  ArrayList<chalounews>  getTitleList(String inter,Long appid,String times,String code,int type,int pageIndex, int pageSize,Boolean wantConOrNot){
		// Items are added even when most of their fields fail to read; the list is empty only if
		// the call, the reply cast or the first item cast fails.
		ArrayList<chalounews> titleList = new ArrayList<chalounews>();
		
		SoapObject response;
		SoapObject request = new SoapObject("http://www.campus.example/", "GetNewsTitle");

		// 类型
		request.addProperty("type", type);

		// 加密码code
		request.addProperty("code", code);
		// 加密码time
		request.addProperty("times", times);
		// 标题页的页数码
		request.addProperty("pageIndex", pageIndex);
		// 一页有多少条新闻
		request.addProperty("pageSize", pageSize);
		//applicationID	
		request.addProperty("applicationID", appid);	
		//loadDetails
		request.addProperty("loadDetails", wantConOrNot);
		

		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			trans.call("http://www.campus.example/GetNewsTitle", envelope);
			Object result = envelope.getResponse();
			response = (SoapObject) result;
			Log.v("count", response.getPropertyCount()+"");
			for (int i = 0; i < response.getPropertyCount(); i++) {
				chalounews c=new chalounews();
				SoapObject item = (SoapObject) response.getProperty(i);

				 // Each field is read in its own try, so one missing field leaves only that field
				 // unset on the item instead of ending the loop as in getPictureNews.
				 try {
					    Object pictureValue = item.getProperty("TitlePicture");
						if( pictureValue!= null)
						{
							String url=pictureValue.toString();
							// The picture URL gets a width query appended, so a reply URL ending
							// in a.jpg is stored as a.jpg?width=120.
							c.seturl(url+"?width="+120);
						}
						} catch (Exception e1) {
										e1.printStackTrace();
								  }
				// 文章ID
					try {
						String idString = item.getProperty("ID").toString();
						c.setid(idString);
						
					} catch (Exception e1) {

					}
				// 点击数
					try {
						String hit = item.getProperty("Hits").toString();
						c.setHit(hit);
					} catch (Exception e1) {

					}
				// 标题
					try {
						String title = item.getProperty("Title").toString();
						c.setTitle(title);
				    } catch (Exception e1) {

					}
				// 发布时间
					try {
						String time = item.getProperty("PublishTime").toString();
						// Same MM-dd slice as in getJalnetraPages. A short or missing PublishTime
						// leaves the time unset.
						time = time.substring(5, 10);
						c.setTime(time);
						Log.v("time", time);
					} catch (Exception e1) {

					}
				//评论数
						 try {
						     String countString = item.getProperty("RemarkCount").toString();
						     c.setRemarkCounts(countString);
						     Log.v("remarkCount", countString);
					         } catch (Exception e1) {
					}
						 // 用户昵称，取不到时用默认昵称
						 try {
							     String name = item.getProperty("NiCheng").toString();
								 c.setNicheng(name);
							     Log.v("nicheng", name);
						 } catch (Exception e) {
							 // A missing NiCheng falls back to a fixed default nickname, so every
							 // item has a nickname set.
							 c.setNicheng("爱中北用户");
					    }
						 // 正文
						 try {
							 	String content = item.getProperty("Contents").toString();
								 c.setContent(content);
								 Log.v("contents", content);
							} catch (Exception e) {
						    }
										 
				// The item is added whatever fields it ended up with; callers should expect unset
				// values on any field except the nickname.
				titleList.add(c);
			}
				
		} catch (Exception e) {
					return titleList;
		}
       return titleList;
	}
	/*********************************************************************************
	 * 获取微博,教务等标题信息，并附带每条的评论
	 * @param inter 接口
	 * @param appid
	 * @param times
	 * @param code
	 * @param type
     * @param tableid
     * @param typeid
     * @param imei
     * @param name
     * @param pageIndex
	 * @param pageSize
	 * @param wantConOrNot 是否加载详情内容
    * 
	*/
	public static  ArrayList<chalounews>  getMicroTitleList(String inter,Long appid,String times,String code,int type,int tableid,int typeid,String imei,String name,int pageIndex, int pageSize,Boolean wantConOrNot){
		
		// Same request as getTitleList; tableid, typeid, imei and name are used only for the
		// per-item remark lookup further down.
		ArrayList<chalounews> titleList = new ArrayList<chalounews>();
		
		SoapObject response;
		// Sends the same GetNewsTitle operation, so the item list matches what getTitleList would
		// get for the same type, page and loadDetails values.
		SoapObject request = new SoapObject("http://www.campus.example/", "GetNewsTitle");

		// 类型
		request.addProperty("type", type);

		// 加密码code
		request.addProperty("code", code);
		// 加密码time
		request.addProperty("times", times);
		// 标题页的页数码
		request.addProperty("pageIndex", pageIndex);
		// 一页有多少条新闻
		request.addProperty("pageSize", pageSize);
		//applicationID	
		request.addProperty("applicationID", appid);	
		//loadDetails
		request.addProperty("loadDetails", wantConOrNot);
		

		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			trans.call("http://www.campus.example/GetNewsTitle", envelope);
			Object result = envelope.getResponse();
			response = (SoapObject) result;
			for (int i = 0; i < response.getPropertyCount(); i++) {
				chalounews c=new chalounews();
				SoapObject item = (SoapObject) response.getProperty(i);
				 try {
					    Object pictureValue = item.getProperty("TitlePicture");
						if( pictureValue!= null)
						{
							String url=pictureValue.toString();
							c.seturl(url+"?width="+120);
						}
						} catch (Exception e1) {
										e1.printStackTrace();
								  }
				// 点赞数
				try {
					// A missing Positive value is stored as "0" rather than left unset, unlike
					// Hits and RemarkCount.
					String positive = item.getProperty("Positive").toString();
					c.setPositive(positive);
					Log.v("positive", positive+"????????????????");
				} catch (Exception e1) {
					c.setPositive("0");
				}
				
				
				
				// 文章ID
					try {
						// The ID must be read before the remark lookup below, which parses it;
						// when it is missing, the continue also discards the picture URL and
						// Positive value already set on this item.
						String idString = item.getProperty("ID").toString();
						c.setid(idString);
						
					} catch (Exception e1) {
						// An item without an ID can be neither opened nor remarked on: the rest are still read.
						continue;
					}
				// 点击数
					try {
						String hit = item.getProperty("Hits").toString();
						c.setHit(hit);
					} catch (Exception e1) {

					}
					
					
					
				// 标题
					try {
						String title = item.getProperty("Title").toString();
						c.setTitle(title);
				    } catch (Exception e1) {

					}
				// 发布时间
					try {
						String time = item.getProperty("PublishTime").toString();
						time = time.substring(5, 10);
						c.setTime(time);
						Log.v("time", time);
					} catch (Exception e1) {

					}
					
					
				//评论数
						 try {
						     String countString = item.getProperty("RemarkCount").toString();
						     c.setRemarkCounts(countString);
					         } catch (Exception e1) {
					}
						 
						 // 用户昵称
						 try {
							     String name1 = item.getProperty("NiCheng").toString();
								 c.setNicheng(name1);
						 } catch (Exception e) {
							 c.setNicheng("爱中北用户");
					    }
						  // 获取该条的全部评论，每条以 "评论人:内容" 拼接成一行
							 ArrayList<chalounews> remark = jalnetra_2.getRemarks(inter, appid, times,code, tableid,typeid, Integer.parseInt(c.getid()),  null, name, imei, 0, 0);
							 String allRemContent="";
							 // Joins the remarks as name, colon, text and newline; two remarks
							 // give "a:x\nb:y\n" with a trailing newline, and no remarks give the
							 // empty string.
							 for (int x = 0; x < remark.size(); x++) {
								 String na= remark.get(x).getRemarkname();
								 String s = remark.get(x).getRemark();
								 String addString = na + ":"+s+"\n";
								 allRemContent=allRemContent+addString;
								}
							 // Set on every item that reaches this point, so an item with no
							 // remarks still carries an empty string rather than an unset value.
							 c.setRemark(allRemContent);
							 
				// 正文
						      try {
							 	String content = item.getProperty("Contents").toString();
								 c.setContent(content);
							} catch (Exception e) {
						    }
										 
				titleList.add(c);
			}
				
		} catch (Exception e) {
					return titleList;
		}
		return titleList;
	}

	/*********************************************************************************************
	 * 获取爱中北标签列表
	 * @param inter 接口
	 * @param appid
	 * @param code
	 * @param times
	  */
	public static void getLabels(String inter,long appid,String code,String times){
		
		SoapObject response;
		SoapObject request = new SoapObject("http://www.campus.example/", "GetNewsLabels");
		request.addProperty("applicationID", appid);	
				// 加密码code
		request.addProperty("code", code);
				// 加密码time
		request.addProperty("times", times);

		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			trans.call("http://www.campus.example/GetNewsLabels", envelope);
			Object result = envelope.getResponse();
			response = (SoapObject) result;
			for (int i = 0; i < response.getPropertyCount(); i++) {
				SoapObject item = (SoapObject) response.getProperty(i);
				item.getProperty("Label").toString();
				item.getProperty("LabelName").toString();
			}
		} catch (Exception e) {
		}
	}

	
	/*********************************************************************************************
	 * 自动注册方法
	 * @param  code
	 * @param  versioncode
	 * @param  imei
*/
	public static long registerApp(String inter,String code,String times,String imei,String username,int state,int versioncode){
		
	    // Stays 0 when the call fails or the reply is not a whole number, so 0 means that no
	    // number was received.
	    long flag = 0;
		
		SoapObject request = new SoapObject("http://www.campus.example/", "Register");
		request.addProperty("code", code);
		request.addProperty("times", times);
		request.addProperty("state", state);
		request.addProperty("imei", imei);
		request.addProperty("username", username);
		request.addProperty("version", versioncode);
		// This operation takes a fixed appID property instead of the applicationID argument the
		// other methods send.
		request.addProperty("appID",11);

		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		try {
				trans.call("http://www.campus.example/Register", envelope); 
				Object resp = envelope.getResponse();
				// The reply text is parsed as a long, so a reply of 42 gives 42, while text such
				// as ok throws NumberFormatException and leaves flag at 0.
				flag=Long.parseLong(resp.toString());
		
		} catch (Exception e) {
			
		}
		return flag;

	}

	/**************************
	 * 提供修改个人信息，如果不需要修改就是默认传当前的值
	 * @param inter
	 * @param appid
	 * @param code
	 * @param times
	 * @param nicheng
	 * @param username
	 * @param realname
	 * @param signture
	 * @param picode
	 * @param studentNo
	 * @param phone
	 * @return
	 */
	public static String updateStudent(String inter,long appid,String code,String times,String nicheng,String username,String realname,String signture,String picode,String studentNo,String phone){
		// Every field is sent on each call, so a caller that passes null or an empty string for a
		// field sends that value to the service along with the rest.
		String flag="";
		
		SoapObject request = new SoapObject("http://www.campus.example/", "UpdateStudent");
		request.addProperty("code", code);
		request.addProperty("times", times);
		request.addProperty("nicheng", nicheng);
		request.addProperty("applicationID", appid);
		
		request.addProperty("studentNo", studentNo);
		request.addProperty("mobilephone", phone);
		
		request.addProperty("username", username);
		request.addProperty("name", realname);
		
		// Property names are sent exactly as written, including signture and picCode; renaming
		// them changes the XML element names the service receives.
		request.addProperty("signture", signture);
		request.addProperty("picCode", picode);

		HttpTransportSE trans = new HttpTransportSE(inter);
		trans.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			trans.call("http://www.campus.example/UpdateStudent", envelope);
			Object result = envelope.getResponse();
			flag=result.toString();
		  
		} catch (Exception e) {
			
		}
		// An empty string means the call failed silently, since this catch neither logs nor
		// rethrows; otherwise the server's reply text is returned unchanged.
		return flag;
	}

}
