/*
 * Answers SecureService transactions inside the VPN service. A subclass supplies getState,
 * registerCallback, unregisterCallback and stop, and onTransact unpacks each incoming parcel into
 * one of them and writes the reply SecureServiceProxy reads. asInterface gives a client the stub
 * itself when it lives in the same process and a SecureServiceProxy otherwise.
 */
package app.connect.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Service side of SecureService: answers the transactions SecureServiceProxy sends. */
public abstract class SecureServiceStub extends Binder implements SecureService {
    public static final int NONE = 0;
    /**
     * The codes must match SecureServiceProxy's: getState is FIRST_CALL_TRANSACTION and each
     * following call is one higher, so stop is FIRST_CALL_TRANSACTION + 3.
     */
    static final int TRANSACTION_getState = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 3;

    public SecureServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static SecureService asInterface(IBinder binder) {
        if (binder == null) return null;
        android.os.IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof SecureService) return (SecureService) local;
        return new SecureServiceProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_getState:
                data.enforceInterface(DESCRIPTOR);
                int state = getState();
                reply.writeNoException();
                reply.writeInt(state);
                return true;
            case TRANSACTION_registerCallback:
                data.enforceInterface(DESCRIPTOR);
                // The callback binder becomes a SecureServiceCallback, which is a proxy when the
                // app is in another process.
                registerCallback(SecureServiceCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case TRANSACTION_unregisterCallback:
                data.enforceInterface(DESCRIPTOR);
                unregisterCallback(SecureServiceCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case TRANSACTION_stop:
                data.enforceInterface(DESCRIPTOR);
                stop();
                reply.writeNoException();
                return true;
            default:
                // Other codes, such as the framework's own binder transactions, go to Binder.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
