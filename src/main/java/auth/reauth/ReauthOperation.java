/*
 * Holds shared state and setup for an auth operation run through Play services. Callers configure
 * it with the chaining setters. A remote call then installs resultHandler and talks to the auth
 * service. A subclass's execute reads firebaseApp, requestKey, sessionInfo and callback, sets done
 * and completes resultHandler. ReauthResultHandler reads userData, credential, email and tenantId
 * to decide which exception a failure becomes.
 */
package auth.reauth;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzee;
import com.google.android.gms.internal.firebase_auth.zzer;
import com.google.android.gms.internal.firebase_auth.zzex;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.List;

import vendor.google.firebase.auth.internal.FailureCallback;

public abstract class ReauthOperation<ResultT, CallbackT> implements ApiOperation<AuthClient, ResultT> {
    public FirebaseApp firebaseApp;
    public FirebaseUser firebaseUser;
    public CallbackT callback;
    public FailureCallback failureCallback;
    public ReauthResultHandler<ResultT, CallbackT> resultHandler;
    public zzex sessionInfo;
    public zzer requestKey;
    /**
     * If credential is non-null and userData is null, a failure becomes a
     * FirebaseAuthUserCollisionException that carries credential, email and tenantId.
     */
    public AuthCredential credential;
    public String email;
    public String tenantId;
    /**
     * A non-null userData makes any failure become a zzs exception built from userData's factors,
     * whatever the status code.
     */
    public zzee userData;
    /**
     * Each remote call uses this flag to choose its alternate request and transaction. Together
     * with skipFeatureCheck, it also removes the feature requirement.
     */
    public boolean reauthenticating;
    public boolean skipFeatureCheck;
    /**
     * Every execute shown sets this flag just before completing resultHandler; executeAndVerify
     * throws IllegalStateException if it is still false.
     */
    public boolean done;
    @VisibleForTesting
    public final StatusCallback statusCallback = new StatusCallback(this);
    public final List<?> pending = new ArrayList<>();
    /**
     * Fixed at construction; each task shown passes 2.
     */
    public final int operationType;

    public abstract void execute();

    public ReauthOperation(int i) {
        this.operationType = i;
    }

    // Runs the operation and requires that it reported either a result or a failure.
    public static void executeAndVerify(ReauthOperation operation) {
        operation.execute();
        Preconditions.checkState(operation.done, "no success or failure set on method implementation");
    }

    public final ReauthOperation<ResultT, CallbackT> setFirebaseApp(FirebaseApp app) {
        // Each setter throws NullPointerException on null and returns this, so calls can be
        // chained.
        this.firebaseApp = (FirebaseApp) Preconditions.checkNotNull(app, "firebaseApp cannot be null");
        return this;
    }

    public final ReauthOperation<ResultT, CallbackT> setFirebaseUser(FirebaseUser user) {
        this.firebaseUser = (FirebaseUser) Preconditions.checkNotNull(user, "firebaseUser cannot be null");
        return this;
    }

    public final ReauthOperation<ResultT, CallbackT> setFailureCallback(FailureCallback failureCallback) {
        this.failureCallback = (FailureCallback) Preconditions.checkNotNull(failureCallback, "external failure callback cannot be null");
        return this;
    }

    public final ReauthOperation<ResultT, CallbackT> setCallback(CallbackT callbackt) {
        this.callback = (CallbackT) Preconditions.checkNotNull(callbackt, "external callback cannot be null");
        return this;
    }
}
