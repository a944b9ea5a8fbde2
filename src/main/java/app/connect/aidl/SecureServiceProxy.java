/*
 * Sends SecureService calls to a service binder in another process. Each method goes through call,
 * which writes the interface token, adds the callback's binder for the register and unregister
 * codes, waits for the reply and rethrows a remote exception; the method then reads its result and
 * recycles the reply.
 */
package app.connect.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Client side of SecureService for a service binder in another process. */
public final class SecureServiceProxy implements SecureService {
    private final IBinder remote;

    public SecureServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private Parcel call(int code, IBinder arg) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Only the two callback codes carry an argument; a null callback is written as a null
            // binder.
            if (code == SecureServiceStub.TRANSACTION_registerCallback || code == SecureServiceStub.TRANSACTION_unregisterCallback) {
                data.writeStrongBinder(arg);
            }
            remote.transact(code, data, reply, 0);
            // Throws if the stub's reply reports an exception instead of writeNoException.
            reply.readException();
            // The caller owns the reply and must recycle it; only data is recycled here.
            return reply;
        } finally {
            data.recycle();
        }
    }

    @Override
    public int getState() throws RemoteException {
        Parcel reply = call(SecureServiceStub.TRANSACTION_getState, null);
        int state = reply.readInt();
        reply.recycle();
        return state;
    }

    @Override
    public void registerCallback(SecureServiceCallback cb) throws RemoteException {
        call(SecureServiceStub.TRANSACTION_registerCallback, cb != null ? cb.asBinder() : null).recycle();
    }

    @Override
    public void unregisterCallback(SecureServiceCallback cb) throws RemoteException {
        call(SecureServiceStub.TRANSACTION_unregisterCallback, cb != null ? cb.asBinder() : null).recycle();
    }

    @Override
    public void stop() throws RemoteException {
        call(SecureServiceStub.TRANSACTION_stop, null).recycle();
    }
}
