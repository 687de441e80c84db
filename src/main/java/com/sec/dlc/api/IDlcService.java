/*
 * Declares four remote calls that register or unregister push for an application. Each returns an
 * int and may throw RemoteException. DlcServiceProxy implements them by writing the arguments in
 * declaration order.
 */
package com.sec.dlc.api;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDlcService extends IInterface {
	public int registerPush(String appId, String pkg, long appVer,
			String classs, String featureCode, String regId, String sha, String deviceId) throws RemoteException;

	public int unregisterPush(String appId, String pkg, long appVer,
			String classs, String featureCode, String regId, String sha, String deviceId) throws RemoteException;

    /**
     * The first eight arguments match registerPush, followed by a count and five timestamps.
     */
    public int registerPushWithTimes(String appId, String pkg, long appVer,
            String classs, String featureCode, String regId, String sha, String deviceId, int count,
            long timeStamp, long curTimeStamp, long reTryTimeStamp,long maxExpireTimeStamp, long minExpireTimeStamp) throws RemoteException;

    public int registerPushWithExtra(String appId, String pkg, long appVer,
            String classs, String featureCode, String regId, String sha, String deviceId, String extraData,
            long timeStamp, long curTimeStamp, long reTryTimeStamp,long maxExpireTimeStamp, long minExpireTimeStamp) throws RemoteException;
    
}
