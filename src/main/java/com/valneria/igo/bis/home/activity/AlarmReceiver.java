/*
 * Posts a notification naming a goods item when a broadcast arrives with a goodsName extra, and
 * sets that notification to open FlashActivity. Any exception during handling is printed and
 * swallowed.
 */
package com.valneria.igo.bis.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valneria.igo.util.NotificationHelper;

public class AlarmReceiver extends BroadcastReceiver {
	 
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
        	Bundle bundle = intent.getExtras();
        	// An intent with no extras, or with extras but no goodsName, produces no notification.
        	if(bundle != null && bundle.containsKey("goodsName")) {
        		 NotificationHelper.showNotification(context, null, null, "您有一个商品" + bundle.getString("goodsName") + "，即将开抢", 1, "com.valneria.igo.bis.home.activity.FlashActivity", null, 2);
		  	}
	         
 
        }catch(Exception e){
        	e.printStackTrace();
        }
    }
 
	 
 
}
