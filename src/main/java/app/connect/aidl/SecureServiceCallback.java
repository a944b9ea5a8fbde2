package app.connect.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/** The app's callback that the VPN service calls on each state change (AIDL "ISecureServiceCallback"). */
public interface SecureServiceCallback extends IInterface {
    String DESCRIPTOR = "com.soldelor.connect.aidl.ISecureServiceCallback";

    void onStatus(int state, String profileName) throws RemoteException;
}
