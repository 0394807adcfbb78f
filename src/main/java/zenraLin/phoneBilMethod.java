/*
 * Calls the GetBillsByPhones SOAP operation with an application id, time, code and phone number,
 * and flattens the reply into a string map for the phone bill screen. Summary fields go under
 * fixed keys, and each fee entry goes under keys with its index appended. getBlueText wraps a
 * value in a coloured foreground span.
 */
package zenraLin;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class phoneBilMethod {

	/**
	 * Returns the map even when the call or parsing fails, holding only the keys put before the
	 * failure. On success the keys are name, beginTime, endTime, usedMoney and reMainMoney, then
	 * STMPi, totali, usedi and remaini for each fee entry, with i counting from 0.
	 */
	public static Map getBillByPhones(String time, String code, long appid,
			String phoneNo, String interUrl) {
		String bill = "";
		Map<String, String> map = new HashMap();
		String METHOD_NAME = "GetBillsByPhones";
		// 命名空间和访问方法
		SoapObject rpc = new SoapObject("http://campus.example/", METHOD_NAME);// 添加命名空间
		// 传入参数
		rpc.addProperty("applicationID", appid);
		rpc.addProperty("times", time);
		rpc.addProperty("code", code);
		rpc.addProperty("phoneNo", phoneNo);
		// 实例化传输对象
		HttpTransportSE trans = new HttpTransportSE(interUrl);
		trans.debug = true;
		// 定义soap协议对象
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 设置soap协议要传入的数据
		envelope.bodyOut = rpc;
		// Makes ksoap2 encode the request in the form it uses for .NET services, which the
		// namespace and SOAP action here target.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		try {
			try {
				trans.call(
						"http://campus.example/GetBillsByPhones",
						envelope);
				// 获取soap协议返回值
				SoapObject resultObj = (SoapObject) envelope.getResponse();
				String name = resultObj.getProperty("Name").toString();
				map.put("name", name);
				name="尊敬的"+name+"你好：\n";
				Log.v("bill", name);
				bill=bill+name;

				String beginTime = resultObj.getProperty("BeginTime").toString();
				// Treats the value as compact digits: the first four characters are the year, the
				// next two the month and the rest the day, each followed by its Chinese unit. A
				// value shorter than six characters throws, and the outer catch then leaves only
				// "name" in the map.
				beginTime=beginTime.substring(0, 4)+"年"+beginTime.substring(4, 6)+"月"+beginTime.substring(6, beginTime.length())+"日";
				map.put("beginTime", beginTime);
				Log.v("bill", beginTime);
				String endTime;
				// EndTime may be missing or malformed; any failure here becomes "--" rather than
				// aborting the whole bill.
				try {
					endTime = resultObj.getProperty("EndTime").toString();
					Log.v("source end time", endTime);
					endTime=endTime.substring(0, 4)+"年"+endTime.substring(4, 6)+"月"+endTime.substring(6, endTime.length())+"日";
				} catch (Exception e) {
					endTime = "--";
				}
				Log.v("bill", endTime);
				map.put("endTime", endTime);
				bill=bill+"    您的结账周期为："+beginTime+"到"+endTime+",";

				String usedMoney = resultObj.getProperty("UsedFee").toString();
				Log.v("bill", usedMoney);
				// Money values are stored with the yuan suffix already attached, ready for
				// display.
				map.put("usedMoney", usedMoney+"元");
				usedMoney="截至目前，已累计消费："+getBlueText(usedMoney)+"元,";
				bill=bill+usedMoney;

				String reMainMoney = resultObj.getProperty("RemainFee").toString();
				map.put("reMainMoney", reMainMoney+"元");
				reMainMoney="话费余额为："+getBlueText(reMainMoney)+".\n";
				bill=bill+reMainMoney;
				Log.v("bill", reMainMoney);

				// Fees holds one child per package, and each child has STMP, Total, Used and
				// Remain. The loop index is the child's position, so the first package's keys end
				// in 0.
				SoapObject fees = (SoapObject) resultObj.getProperty("Fees");
				for (int i = 0; i < fees.getPropertyCount(); i++) {
					SoapObject fee = (SoapObject) fees.getProperty(i);
					String STMP = fee.getProperty("STMP").toString();
					map.put("STMP"+i, STMP);
					Log.v("bill", STMP);
					bill=bill+"    "+STMP+":";
					String total = fee.getProperty("Total").toString();
					map.put("total"+i, total);
					Log.v("bill", total);
					bill=bill+"一共"+getBlueText(total)+",";
					String used = fee.getProperty("Used").toString();
					map.put("used"+i, used);
					bill=bill+"已使用"+getBlueText(used)+",";
					Log.v("bill", used);
					System.out.println("--------------------" + used);
					String remain = fee.getProperty("Remain").toString();
					map.put("remain"+i, remain);
					bill=bill+"剩余"+getBlueText(remain)+".\n";
					Log.v("bill", remain);
				}
				return map;
			} catch (Exception e) {
				System.out.println("--------------方法执行");
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		return map;
	}

	/**
	 * Colours the entire string with an ARGB value whose alpha byte is fully opaque. The
	 * exclusive-exclusive flag keeps text inserted at either edge outside the span.
	 */
	public static SpannableString getBlueText(String str) {
		SpannableString msp = new SpannableString(str);
		msp.setSpan(new ForegroundColorSpan(0xff0000cd), 0, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}

}
