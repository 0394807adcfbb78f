/*
 * Turns a push broadcast into a system notification: for the push message action it parses the
 * payload string as JSON, takes its "alert" field as the text, and posts it under a fixed
 * notification ID.
 */
package fenreNo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.bmob.push.PushConstants;
import cn.edu.lanvovan.i_nuc.R;

import org.json.JSONException;
import org.json.JSONObject;

public class pushMessageBrodcast extends BroadcastReceiver {

	
	@Override
	public void onReceive(final Context ctx, final Intent intent) {

		// Only the push message action is handled; any other action leaves the receiver with
		// nothing to do.
		if (intent.getAction().equals(PushConstants.ACTION_MESSAGE)) {

			//获取消息内容
			String msg = intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING);

			try {
				JSONObject jsonObject = new JSONObject(msg);

				final String message =jsonObject.getString("alert");

				NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

				//设置上下滚动文字
				Notification.Builder builder = new Notification.Builder(ctx).setSmallIcon(R.drawable.ic_launcher).setTicker("智慧中北").setWhen(System.currentTimeMillis());
				// 设置下拉后显示文字
				Notification mn = builder.setContentTitle("智慧中北").setContentText(message).build();

				// Posting with the same ID each time replaces the previous notification instead of
				// adding another.
				nm.notify(1, mn);

			} catch (JSONException e) {
				// A payload that is not JSON or has no "alert" field ends here, and no
				// notification is shown.
				e.printStackTrace();
			}


		}
	}

}
