package com.soldelor.proxy.connect.base

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Google Play services checks for the diagnostic text.
 */
object NativeCall {
    fun checkGoogleService(ctx: Context): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS

    /** What is wrong with Google Play services on this device. */
    fun getGoogleName(ctx: Context): String {
        val availability = GoogleApiAvailability.getInstance()
        return availability.getErrorString(availability.isGooglePlayServicesAvailable(ctx))
    }
}
