/*
 * Binds to the VPN background service, registers a status callback with it, and relays connection
 * events to a ConnectionCallback on the given handler. Callers pair bind with unbind: bind records
 * the callback and requests the binding, then the platform calls onServiceConnected, which links
 * for death notification, wraps the binder and registers the result stub. unbind reverses these
 * steps and clears the shared fields, and binderDied and onServiceDisconnected clear the service
 * reference.
 */
package app.vpn.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.soldelor.proxy.connect.bg.VpnService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

import app.connect.aidl.SecureService;
import app.connect.aidl.SecureServiceProxy;
import app.connect.aidl.SecureServiceStub;
import app.splash.actions.MainPresenter;

/**
 * 绑定 VpnService 并转发服务状态回调
 */
public final class VpnConnection implements ServiceConnection, IBinder.DeathRecipient {
    public final Handler handler;
    public final ResultCallbackStub resultCallback;
    public ConnectionCallback callback;
    /**
     * bound records that bindService was requested; connected records that resultCallback is
     * registered with the current service, so unregistering happens only after a successful
     * registration.
     */
    public boolean bound;
    public boolean connected;
    public IBinder binder;
    @Nullable
    public SecureService service;

    public VpnConnection(@NotNull Handler handler, boolean callbackExpected) {
        this.handler = handler;
        this.resultCallback = new ResultCallbackStub(this);
    }

    public final void bind(@NotNull Context context, long timeout, @NotNull ConnectionCallback callback){
        if (context == null) {
            Intrinsics.throwJavaNpe("context");
            throw null;
        }
        // A repeated bind while already bound returns here without replacing the callback or
        // binding again.
        if (this.bound) return;
        else this.bound = true;
        if (this.callback != null) {
            throw new IllegalStateException("Check failed.".toString());
        }
        this.callback = callback;
        Intent intent = new Intent(context, VpnService.class).setAction("com.github.shadowsocks.SERVICE");
        Intrinsics.checkNotNullExpressionValue(intent, "Intent(context, serviceC…setAction(Action.SERVICE)");
        // The timeout reaches the service as an extra only when positive; zero or negative binds
        // without it.
        if (timeout > 0) {
            intent.putExtra("auto_disconnect", timeout);
        }
        // BIND_AUTO_CREATE starts the service if it is not running; the result arrives later
        // through onServiceConnected.
        context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public final void unbind(@NotNull Context context){
        if (context == null) {
            Intrinsics.throwJavaNpe("context");
            throw null;
        }
        // A RemoteException from a service that is already gone is ignored so the rest of the
        // teardown still runs.
        if (this.service != null && this.connected){
            try {
                // keeps the RemoteException handler valid even if the call declares none
                if (false) throw (RemoteException) null;
                this.service.unregisterCallback(this.resultCallback);
            } catch (RemoteException ignore) {
            }
        }
        this.connected = false;
        // unbindService throws IllegalArgumentException when this connection is not registered
        // with the context; it is swallowed so the fields below are still reset.
        if (this.bound) try {
            context.unbindService(this);
        } catch (IllegalArgumentException ignored) {
        }
        this.bound = false;
        // Removes the death link added in onServiceConnected so binderDied is not called after
        // unbinding.
        if (this.binder != null){
            this.binder.unlinkToDeath(this, 0);
        }
        this.binder = null;
        this.service = null;
        this.callback = null;
    }

    @Override
    public void binderDied() {
        this.service = null;
        ConnectionCallback callback = this.callback;
        if (callback != null) {
            // The callback is notified through the handler, wrapped as an InvokeRunnable, rather
            // than directly on the thread that delivers the death notice.
            this.handler.post(new InvokeRunnable(new BinderDiedAction(callback)));
        }
    }

    @Override
    public void onServiceConnected(@Nullable ComponentName name, @NotNull IBinder binder) {
        try {
            if (binder != null){
                this.binder = binder;
                // Linking to death makes binderDied fire if the service process dies while bound.
                binder.linkToDeath(this, 0);
                // loads the stub class
                int stubState = SecureServiceStub.NONE;
                // A local interface comes back when the service lives in this process; otherwise
                // calls go through a proxy over the binder.
                IInterface localInterface = binder.queryLocalInterface("com.soldelor.connect.aidl.ISecureService");

                SecureService secureService;
                if (localInterface != null && localInterface instanceof SecureService) secureService = (SecureService)localInterface;
                 else secureService = new SecureServiceProxy(binder);

               this.service = secureService;
                // Registration is skipped when already connected, so the stub is not registered
                // twice; after a RemoteException connected stays false.
                if (!this.connected){
                    try {
                        secureService.registerCallback(this.resultCallback);
                        this.connected = true;
                    } catch (RemoteException ignore) {
                    }
                }
                // The callback is cast to MainPresenter, so any other ConnectionCallback type
                // fails here with ClassCastException, and a null callback throws a
                // NullPointerException.
                if (this.callback != null) ((MainPresenter) this.callback).onServiceConnected(secureService);
                else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }else {
                Intrinsics.throwJavaNpe("binder");
                throw null;
            }
        } catch (Throwable e) {
            // Any throwable, checked ones included, is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onServiceDisconnected(@Nullable ComponentName name) {
        // The platform calls this when the service process is lost while the binding stays
        // registered, so bound is left unchanged here.
        if (this.service != null && this.connected){
            try {
                // keeps the RemoteException handler valid even if the call declares none
                if (false) throw (RemoteException) null;
                this.service.unregisterCallback(this.resultCallback);
            } catch (RemoteException ignore) {
            }
        }
        this.connected = false;
        this.service = null;
        this.binder = null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
