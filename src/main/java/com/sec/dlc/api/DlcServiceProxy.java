/*
 * Binder client for IDlcService. Each method writes the interface token and its arguments into a
 * Parcel in a fixed order, then sends a transaction with its own code from 1 to 4. It rethrows any
 * exception the remote side wrote and returns the reply's int. Both Parcels come from the pool and
 * are recycled in finally, even when the call throws. The write order and codes must match what
 * the receiving side reads.
 */
package com.sec.dlc.api;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class DlcServiceProxy implements IDlcService {
	private IBinder mRemote;

	public DlcServiceProxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	@Override
	public int registerPush(String appId, String pkg, long appVer,
			String classs, String featureCode, String regId, String sha, String deviceId)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			// Writing the interface name first lets a receiving stub check that the call targets
			// this interface.
			_data.writeInterfaceToken(IDlcService.class.getName());
			_data.writeString(appId);
			_data.writeString(pkg);
			_data.writeLong(appVer);
			_data.writeString(classs);
			_data.writeString(featureCode);
			_data.writeString(regId);
			_data.writeString(sha);
			_data.writeString(deviceId);
			// Flags 0 makes a two-way call: the thread blocks until the reply arrives, and a
			// RemoteException from transact propagates after the finally block.
			mRemote.transact(1, _data, _reply, 0);
			// readException rethrows an exception written by the remote side before any result is
			// read.
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public int unregisterPush(String appId, String pkg, long appVer,
			String classs, String featureCode, String regId, String sha, String deviceId)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken(IDlcService.class.getName());
			_data.writeString(appId);
			_data.writeString(pkg);
			_data.writeLong(appVer);
			_data.writeString(classs);
			_data.writeString(featureCode);
			_data.writeString(regId);
			_data.writeString(sha);
			_data.writeString(deviceId);
			// The arguments match registerPush, so only transaction code 2 separates the two
			// calls.
			mRemote.transact(2, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

    @Override
    public int registerPushWithTimes(String appId, String pkg, long appVer,
            String classs, String featureCode, String regId, String sha, String deviceId,
            int count, long timeStamp, long curTimeStamp, long reTryTimeStamp,
            long maxExpireTimeStamp, long minExpireTimeStamp) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(IDlcService.class.getName());
            _data.writeString(appId);
            _data.writeString(pkg);
            _data.writeLong(appVer);
            _data.writeString(classs);
            _data.writeString(featureCode);
            _data.writeString(regId);
            _data.writeString(sha);
            _data.writeString(deviceId);
            // count is an int written between deviceId and the five longs, under code 3.
            _data.writeInt(count);
            _data.writeLong(timeStamp);
            _data.writeLong(curTimeStamp);
            _data.writeLong(reTryTimeStamp);
            _data.writeLong(maxExpireTimeStamp);
            _data.writeLong(minExpireTimeStamp);            
            mRemote.transact(3, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
    
    @Override
    public int registerPushWithExtra(String appId, String pkg, long appVer,
            String classs, String featureCode, String regId, String sha, String deviceId,
            String extraData, long timeStamp, long curTimeStamp, long reTryTimeStamp,
            long maxExpireTimeStamp, long minExpireTimeStamp) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(IDlcService.class.getName());
            _data.writeString(appId);
            _data.writeString(pkg);
            _data.writeLong(appVer);
            _data.writeString(classs);
            _data.writeString(featureCode);
            _data.writeString(regId);
            _data.writeString(sha);
            _data.writeString(deviceId);
            // extraData takes the slot where registerPushWithTimes writes its int count, and code
            // 4 tells the receiver which layout to read.
            _data.writeString(extraData);
            _data.writeLong(timeStamp);
            _data.writeLong(curTimeStamp);
            _data.writeLong(reTryTimeStamp);
            _data.writeLong(maxExpireTimeStamp);
            _data.writeLong(minExpireTimeStamp);            
            mRemote.transact(4, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }


}
