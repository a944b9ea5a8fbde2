/* Stand-in for the Facebook Audience Network SDK (5.x API), which no registry here serves. Only the members the
 * app calls. A load completes on the main looper with a placeholder ad; a placement id that is not of the form
 * "<digits>_<digits>" fails with error 1001. */
package com.facebook.ads;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorMessage() { return errorMessage; }

    static boolean isValidPlacement(String placementId) {
        return placementId != null && placementId.matches("[0-9]+_[0-9]+");
    }

    static AdError noFill() {
        return new AdError(NO_FILL_ERROR_CODE, "No fill");
    }
}
