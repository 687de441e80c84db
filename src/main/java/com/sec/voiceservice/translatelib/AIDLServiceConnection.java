/*
 * ServiceConnection that fills AIDLService's binder and callback fields once bound. It starts the
 * token request only if callback registration succeeds.
 */
package com.sec.voiceservice.translatelib;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.msc.sa.aidl.ISAService;

class AIDLServiceConnection  implements ServiceConnection {
	private AIDLService service;

	AIDLServiceConnection(AIDLService service) {
		this.service = service;
	}

	public void onServiceConnected(ComponentName name,
			IBinder binder) {
		Log.v("TransLib", "Service Connected");
		// Both fields are set before registerCallback and requestAccessToken run.
		this.service.mISAService = ISAService.Stub.asInterface(binder);
		this.service.mSACallback = new SACallback(
				this.service);
		if (this.service.registerCallback()) {
			this.service.requestAccessToken();
			return;
		}
		// On failure no token is requested, and the connection stays bound.
		Log.e("TransLib", "registerCallback fail!!");
	}

	public void onServiceDisconnected(ComponentName name) {
		Log.v("TransLib", "Service DisConnected");
		// Only the binder is cleared; mSACallback keeps its last instance.
		this.service.mISAService = null;
	}

}
