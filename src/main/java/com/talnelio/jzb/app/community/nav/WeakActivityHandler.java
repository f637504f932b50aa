/*
 * Handler that logs each push registration result's obj under the TPush tag. It holds the activity
 * only through a weak reference, so a queued message does not keep the activity reachable.
 */
package com.talnelio.jzb.app.community.nav;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talnelio.jzb.app.community.activity.main.comm.ActivityCommMain;

import java.lang.ref.WeakReference;

class WeakActivityHandler extends Handler {

	WeakReference activityRef;
    
    WeakActivityHandler(Activity activity){
    	activityRef = new WeakReference(activity);

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Activity activity = (Activity) activityRef.get();
        if(null == activity) {
        	new ActivityCommMain();
        }
        // PushCallback always sets obj to a string before sending, which toString relies on.
        if (msg != null) {
            Log.w("TPush", msg.obj.toString());
        }
    }
}
