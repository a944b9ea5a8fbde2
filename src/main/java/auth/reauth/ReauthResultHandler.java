/*
 * Completes an operation's TaskCompletionSource. A null status sets the result. Otherwise the
 * failure becomes one of three exceptions, chosen from the operation's state in this order: a zzs
 * built from userData when userData is present, a FirebaseAuthUserCollisionException when a
 * credential is present, and otherwise whatever ErrorMapper.toException returns.
 */
package auth.reauth;

import android.util.Pair;
import android.util.SparseArray;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth.zzao;
import com.google.android.gms.internal.firebase_auth.zzee;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.internal.zzn;
import com.google.firebase.auth.internal.zzu;
import com.google.firebase.auth.internal.zzw;
import com.google.firebase.auth.zzae;
import com.google.firebase.auth.zzs;
import com.google.firebase.auth.zzy;

import java.util.ArrayList;
import java.util.List;

public final class ReauthResultHandler<ResultT, CallbackT> {
    public final ReauthOperation<ResultT, CallbackT> operation;
    public final TaskCompletionSource<ResultT> completionSource;

    public ReauthResultHandler(ReauthOperation<ResultT, CallbackT> reauthOperation, TaskCompletionSource<ResultT> source) {
        this.operation = reauthOperation;
        this.completionSource = source;
    }

    public final void complete(ResultT resultt, Status status) {
        // Throws if the handler was built with a null source.
        Preconditions.checkNotNull(this.completionSource, "completion source cannot be null");
        // A non-null status fails the task even when resultt is also non-null.
        if (status != null) {
            ReauthOperation<ResultT, CallbackT> reauthOperation = this.operation;
            if (reauthOperation.userData != null) {
                TaskCompletionSource<ResultT> source = this.completionSource;
                FirebaseAuth instance = FirebaseAuth.getInstance(reauthOperation.firebaseApp);
                ReauthOperation<ResultT, CallbackT> reauthOperation2 = this.operation;
                zzee userData = reauthOperation2.userData;
                // The current user goes into the exception only for the two
                // reauthenticateWithCredential method names; for signInWithCredential, for
                // example, it is null.
                FirebaseUser firebaseUser = !"reauthenticateWithCredential".equals(reauthOperation2.getMethodName())
                        && !"reauthenticateWithCredentialWithData".equals(this.operation.getMethodName()) ? null : this.operation.firebaseUser;
                SparseArray<Pair<String, String>> sparseArray = ErrorMapper.messages;
                zzao.zza(instance);
                zzao.zza(userData);
                // The code and message always come from the entry for 17078, not from the incoming
                // status code.
                Pair pair = ErrorMapper.messages.get(17078);
                String errorCode = (String) pair.first;
                String errorMessage = (String) pair.second;
                // userData.zzc() is filtered twice, once into arrayList and once into session.h,
                // and only zzae entries are kept. For example, three factors of which two are zzae
                // give two entries in each list.
                List<zzy> factors = userData.zzc();
                ArrayList<zzae> arrayList = new ArrayList<>();
                for (zzy factor : factors) {
                    if (factor instanceof zzae) {
                        arrayList.add((zzae) factor);
                    }
                }
                List<zzy> sessionFactors = userData.zzc();
                String sessionKey = userData.zza();
                Preconditions.checkNotNull(sessionFactors);
                // The session key must be non-empty, or checkNotEmpty throws before any exception
                // is set on the task.
                Preconditions.checkNotEmpty(sessionKey);
                zzw session = new zzw();
                session.h = new ArrayList<>();
                for (zzy factor : sessionFactors) {
                    if (factor instanceof zzae) {
                        session.h.add((zzae) factor);
                    }
                }
                session.g = sessionKey;
                FirebaseApp app = instance.a_3;
                app.a();
                // The cast leaves user null when no user was chosen above.
                zzn user = (zzn) firebaseUser;
                source.setException(new zzs(errorCode, errorMessage, new zzu(arrayList, session, app.e_2, userData.zzb(), user)));
                return;
            }
            AuthCredential authCredential = reauthOperation.credential;
            if (authCredential != null) {
                TaskCompletionSource<ResultT> source = this.completionSource;
                String email = reauthOperation.email;
                String tenantId = reauthOperation.tenantId;
                SparseArray<Pair<String, String>> sparseArray2 = ErrorMapper.messages;
                int statusCode = status.getStatusCode();
                Pair pair2 = ErrorMapper.messages.get(statusCode);
                // The message text comes from the status code's entry and falls back to a generic
                // internal-error text when no entry exists; it is then formatted with the status.
                String message = ErrorMapper.formatMessage(pair2 != null ? (String) pair2.second : "An internal error has occurred.", status);
                String code = ErrorMapper.codeName(statusCode);
                // The credential, email and tenantId are attached so the caller receives them
                // together with the exception.
                source.setException(new FirebaseAuthUserCollisionException(code, message).zza(authCredential).zza(email).zzb(tenantId));
                return;
            }
            // With neither userData nor credential present, the status is mapped directly to an
            // exception.
            this.completionSource.setException(ErrorMapper.toException(status));
            return;
        }
        this.completionSource.setResult(resultt);
    }
}
