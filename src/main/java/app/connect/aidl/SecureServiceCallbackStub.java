/*
 * Carries the VPN service's status callback across processes. The app subclasses the stub to
 * receive onStatus, and the service turns a received binder back into a SecureServiceCallback with
 * asInterface. In the same process the stub itself comes back; otherwise an anonymous proxy writes
 * the state and profile name into a parcel and sends it.
 */
package app.connect.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** App side of SecureServiceCallback; asInterface gives the service a proxy when the app is remote. */
public abstract class SecureServiceCallbackStub extends Binder implements SecureServiceCallback {
    static final int TRANSACTION_onStatus = IBinder.FIRST_CALL_TRANSACTION;

    public SecureServiceCallbackStub() {
        // Registers this object under DESCRIPTOR so queryLocalInterface finds it in the same
        // process.
        attachInterface(this, DESCRIPTOR);
    }

    public static SecureServiceCallback asInterface(IBinder binder) {
        if (binder == null) return null;
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof SecureServiceCallback) return (SecureServiceCallback) local;
        return new SecureServiceCallback() {
            @Override
            public void onStatus(int state, String profileName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(state);
                    data.writeString(profileName);
                    // FLAG_ONEWAY with no reply parcel: the call returns without waiting, and
                    // onTransact writes nothing back.
                    binder.transact(TRANSACTION_onStatus, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == TRANSACTION_onStatus) {
            // Rejects a parcel whose interface token is not DESCRIPTOR; the fields are then read
            // in the order the proxy wrote them.
            data.enforceInterface(DESCRIPTOR);
            onStatus(data.readInt(), data.readString());
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
