// Stand-in for the push app's log writer API (com.sec.spp.dlc.writer.api.DlcServiceStub): the binder
// side of com.sec.dlc.api.IDlcService. Clients get the tree's DlcServiceProxy from asInterface; a
// writer extends this class and gets the calls decoded from the proxy's parcels.
package com.sec.spp.dlc.writer.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.sec.dlc.api.DlcServiceProxy;
import com.sec.dlc.api.IDlcService;

public abstract class DlcServiceStub extends Binder implements IDlcService {

    public static IDlcService asInterface(IBinder binder) {
        return binder == null ? null : new DlcServiceProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 1 || code > 4) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(IDlcService.class.getName());
        String appId = data.readString();
        String pkg = data.readString();
        long appVer = data.readLong();
        String classs = data.readString();
        String featureCode = data.readString();
        String regId = data.readString();
        String sha = data.readString();
        String deviceId = data.readString();
        int result;
        if (code == 1) {
            result = registerPush(appId, pkg, appVer, classs, featureCode, regId, sha, deviceId);
        } else if (code == 2) {
            result = unregisterPush(appId, pkg, appVer, classs, featureCode, regId, sha, deviceId);
        } else if (code == 3) {
            result = registerPushWithTimes(appId, pkg, appVer, classs, featureCode, regId, sha, deviceId,
                    data.readInt(), data.readLong(), data.readLong(), data.readLong(), data.readLong(), data.readLong());
        } else {
            result = registerPushWithExtra(appId, pkg, appVer, classs, featureCode, regId, sha, deviceId,
                    data.readString(), data.readLong(), data.readLong(), data.readLong(), data.readLong(), data.readLong());
        }
        reply.writeNoException();
        reply.writeInt(result);
        return true;
    }
}
