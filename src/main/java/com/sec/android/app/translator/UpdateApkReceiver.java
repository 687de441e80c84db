/*
 * On each broadcast it receives, checks for a ".trancsli" file in the app's files directory. If
 * the file exists, it starts MainActivity in a new task.
 */
package com.sec.android.app.translator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

public class UpdateApkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		File file = new File(getFilesPath(context)+File.separator+".trancsli");
		if(file.exists()){
			Intent intentLaunchMainActivity = new Intent(context, MainActivity.class);
			// NEW_TASK is needed because the receiver's context has no activity task to launch
			// into.
			intentLaunchMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentLaunchMainActivity);
		}

	}
	public static String getFilesPath(Context context){
		// Builds "<dataDir>/files" from the application info, for example "/data/data/pkg" becomes
		// "/data/data/pkg/files".
		String filesPath = context.getApplicationInfo().dataDir + java.io.File.separator +"files";
		return filesPath;
	}

}
