// Stand-in for the sign-in service's AIDL callback ISACallback (com.msc.sa.aidl), which belongs to another app.
package com.msc.sa.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISACallback extends IInterface {
    void onReceiveAccessToken(int requestId, boolean isSuccess, Bundle bundle) throws RemoteException;

    void onReceiveAuthCode(int requestId, boolean isSuccess, Bundle bundle) throws RemoteException;

    void onReceiveChecklistValidation(int requestId, boolean isSuccess, Bundle bundle) throws RemoteException;

    void onReceiveDisclaimerAgreement(int requestId, boolean isSuccess, Bundle bundle) throws RemoteException;

    void onReceivePasswordConfirmation(int requestId, boolean isSuccess, Bundle bundle) throws RemoteException;

    void onReceiveSCloudAccessToken(int requestId, boolean isSuccess, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements ISACallback {
        private static final String DESCRIPTOR = "com.msc.sa.aidl.ISACallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
