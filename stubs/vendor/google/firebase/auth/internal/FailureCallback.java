/* Stand-in for Firebase Auth internals so auth/reauth compiles: the caller's failure callback, which an
 * operation only holds. */
package vendor.google.firebase.auth.internal;

public interface FailureCallback {
}
