/* Stand-in for Firebase Auth internals so auth/reauth compiles: the callback sent with each request, bound to its
 * operation. No sign-in service runs here, so nothing calls it back. */
package auth.reauth;

public final class StatusCallback {
    public final ReauthOperation<?, ?> operation;

    public StatusCallback(ReauthOperation<?, ?> operation) {
        this.operation = operation;
    }
}
