/*
 * Turns push broadcasts carrying the push_service action into system notifications whose tap opens
 * MainActivity with the push payload as extras. The JSON payload must hold title, alert and a data
 * object with type, value and value2. Any missing field or parse error is caught and logged, and
 * then no notification is posted.
 */
package com.ralbemex.credit;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.huishuakapa6.credit.R;

import java.util.Random;

import org.json.JSONObject;

public class LeanCloudReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	if("com.ralbemex.credit.push_service".equals(intent.getAction())){
    		try {
				// Missing extras also throw here and end in the catch.
				JSONObject jsonObj = new JSONObject(intent.getExtras().getString("com.avos.avoscloud.Data"));
				String title = jsonObj.getString("title");
				String alert = jsonObj.getString("alert");
				JSONObject dataObj = jsonObj.getJSONObject("data");
				int type = dataObj.getInt("type");
				String value = dataObj.getString("value");
				String value2 = dataObj.getString("value2");
				// Only types 0 to 99999 inclusive produce a notification; -1 or 100000, for
				// example, are dropped silently.
				if(type>=0 && type<=99999){
					Intent pushIntent = new Intent(context.getApplicationContext(), MainActivity.class);
					pushIntent.putExtra("PUSH_VALUE_TYPE_KEY", type);
					// PUSH_ALERT_KEY carries the title; the alert text appears only as the
					// notification body.
					pushIntent.putExtra("PUSH_ALERT_KEY", title);
					pushIntent.putExtra("PUSH_DATA_KEY", value);
					pushIntent.putExtra("PUSH_DATA2_KEY", value2);
					pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if(pushIntent!=null){
						// The random value, 0 to 999998, is both request code and notification id.
						// Distinct request codes keep FLAG_UPDATE_CURRENT from rewriting the
						// extras of an earlier notification's PendingIntent, unless two draws
						// collide.
						int notiId = new Random().nextInt(999999);
						PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), notiId, pushIntent,
						                PendingIntent.FLAG_UPDATE_CURRENT);
						NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context.getApplicationContext())
						    .setSmallIcon(R.drawable.logo)
						    .setContentTitle(title)
						    .setContentText(alert)
						    .setAutoCancel(true)
						    .setContentIntent(pendingIntent);
						NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
						// notiId 可用于稍后更新该通知
						mNotificationManager.notify(notiId, mBuilder.build());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }

}
