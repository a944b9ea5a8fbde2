package app.connect.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The VPN service's binder interface (AIDL "com.soldelor.connect.aidl.ISecureService"), written by
 * hand in the form the AIDL tool gives: SecureServiceStub is the service side, SecureServiceProxy
 * the client side of a binder in another process.
 */
public interface SecureService extends IInterface {
    String DESCRIPTOR = "com.soldelor.connect.aidl.ISecureService";

    int getState() throws RemoteException;

    void registerCallback(SecureServiceCallback cb) throws RemoteException;

    void unregisterCallback(SecureServiceCallback cb) throws RemoteException;

    void stop() throws RemoteException;
}
