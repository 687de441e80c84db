/*
 * Binds to an external account service over AIDL and uses it to request access tokens for this
 * app. CreatSAccountAIDL must run first, because it stores mContext and binds through conn, and
 * the other methods read mContext and mISAService. registerCallback then obtains regiCode, which
 * requestAccessToken sends with every request; FinishSAccountAIDL unregisters that code and
 * unbinds. The class extends Service, but onBind returns null, so no client can bind to it.
 */
package com.sec.voiceservice.translatelib;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.msc.sa.aidl.ISAService;

public class AIDLService extends Service
{
  public Bundle mBundle = null;
  private Context mContext = null;
  private final String TAG = "TransLib";
  /**
   * Extra fields asked for in every token request under the "additional" key.
   */
  private final String[] additionalData = { "cc", "api_server_url" };

  ServiceConnection conn = new AIDLServiceConnection(this);
  ISAService mISAService = null;
  private final String serviceAPPClientID = "YOUR_CLIENT_ID";
  private final String serviceAPPClientSecret = "YOUR_CLIENT_SECRET";
  SACallback mSACallback = null;
  private int reqID = 0;
  private String regiCode = null;
  /**
   * Set by setExpiredAccessToken and sent with the next request only, then cleared.
   */
  public String mExpiredAccessToken = null;
  public boolean isFailed = false;

  private void unRegisterCallback()
  {
    Log.v("TransLib", "unRegisterCallback");
    try
    {
      if (this.mISAService != null)
      {
        Boolean unregistered = this.mISAService.unregisterCallback(this.regiCode);
        // The reference is cleared whether or not unregistering succeeded, so a second call skips
        // the remote call.
        this.mISAService = null;
        if (!unregistered)
          Log.e("TransLib", "RegisterCallback fail!! Please Check SamsungAccount log.");
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void FinishSAccountAIDL()
  {
    Log.v("TransLib", "Finish");
    unRegisterCallback();
    // conn is assigned at construction and never reset here, so this always unbinds; it therefore
    // needs a prior bind and a non-null mContext.
    if (this.conn != null)
      this.mContext.unbindService(this.conn);
  }

  public void CreatSAccountAIDL(Context context)
  {
    Log.v("TransLib", "Create");
    this.mContext = context;
    Intent intent = new Intent("com.msc.action.samsungaccount.REQUEST_SERVICE");
    // When a service matches the action, the intent is pinned to that service's package so the
    // bind is explicit.
    ResolveInfo info = this.mContext.getPackageManager().resolveService(intent, 0);
    if (info != null)
      intent.setPackage(info.serviceInfo.packageName);
    this.mContext.bindService(intent, this.conn, Context.BIND_AUTO_CREATE);
  }

  public IBinder onBind(Intent intent)
  {
    Log.v("TransLib", "onBind");
    return null;
  }

  final boolean registerCallback()
  {
    try
    {
      String packageName = this.mContext.getPackageName();
      this.regiCode = this.mISAService.registerCallback(this.serviceAPPClientID, this.serviceAPPClientSecret, packageName, this.mSACallback);
      // A null code means the account service refused the registration.
      if (this.regiCode == null)
      {
        Log.e("TransLib", "RegisterCallback fail!! Please Check SamsungAccount log.");
        return false;
      }
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return true;
  }

  public void requestAccessToken()
  {
    Log.v("TransLib", "RequestAccessToken");
    // A request is made only when at least one account of this type exists on the device;
    // otherwise only an error is logged.
    if (AccountManager.get(this.mContext).getAccountsByType("com.osp.app.signin").length > 0)
    {
      Log.v("TransLib", "AccountManager > 0");
      try
      {
        Bundle bundle = new Bundle();
        bundle.putStringArray("additional", this.additionalData);
        if (this.mExpiredAccessToken != null)
        {
          Log.e("TransLib", "expired_access_token!!");
          bundle.putString("expired_access_token", this.mExpiredAccessToken);
          this.mExpiredAccessToken = null;
        }
        // Each request gets a new id: the first call sends 1, the second 2, and so on.
        int i = 1 + this.reqID;
        this.reqID = i;
        Boolean requested = Boolean.valueOf(this.mISAService.requestAccessToken(i, this.regiCode, bundle));
        if (requested.booleanValue())
          Log.v("TransLib", "RequestAccessToken Success");
        else
          Log.e("TransLib", "RequestAccessToken FAIL");
        return;
      }
      catch (RemoteException e)
      {
        e.printStackTrace();
        return;
      }
    }
    Log.e("TransLib", "AccountManager < 0");
  }

  public void setExpiredAccessToken(String expiredAccessToken)
  {
    this.mExpiredAccessToken = expiredAccessToken;
  }
}
