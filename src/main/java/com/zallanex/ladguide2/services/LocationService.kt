/*
 * Wraps a locator library. init loads a config file from external storage, choosing the simulation
 * file when simulated is true. It then starts the control interface and keeps the info interface
 * for position reads. start, stop and destroy forward to the control, and the getters turn the
 * current info into CartesianPosition or GlobalPosition, using zeros when nothing is available.
 */
package com.zallanex.ladguide2.services

import android.app.Activity
import android.os.Environment
import org.cyvadex.ios.common.os.android.ActivityHolder
import org.cyvadex.ios.nav.api.control.LocatorControl
import org.cyvadex.ios.nav.api.info.LocatorInfo
import org.cyvadex.ios.nav.startup.mobile.light.LocatorLibrary
import timber.log.Timber

class LocationService(private val simulated: Boolean) {

    private var library: LocatorLibrary? = null
    private var locatorControl: LocatorControl? = null
    private var locatorInfo: LocatorInfo? = null
    /**
     * Set only when initialize reports success and cleared by destroy; the interfaces are still
     * fetched and started when initialize returns false.
     */
    var isIntialized: Boolean = false

    fun init(activity: Activity) {
        ActivityHolder.setCurrentActivity(activity)
        try {
            library = LocatorLibrary()
            var initialized: Boolean
            if (simulated) {
                initialized = library!!.initialize(arrayOf(Environment.getExternalStorageDirectory().path + "/awiloc/MobileLocator/User_simulation.conf"))
            } else {
                initialized = library!!.initialize(arrayOf(Environment.getExternalStorageDirectory().path + "/awiloc/MobileLocator/User.conf"))
            }
            // Each interface is looked up by name and cast, and a wrong type throws
            // ClassCastException, which the catch below only logs.
            locatorControl = library!!.getInterface("LocatorControl") as LocatorControl
            locatorControl?.start()
            locatorInfo = library!!.getInterface("LocatorInfo") as LocatorInfo
            if (initialized) {
                Timber.d("Successfully intitiated location service, using awiloc.")
                isIntialized = true
            }
        } catch (throwable: Throwable) {
            Timber.e(throwable)
        }
    }

    fun start(){
        locatorControl?.start()
    }

    fun stop(){
        locatorControl?.stop()
    }

    fun destroy(){
        // The references are not cleared here, so a later start still reaches the old control
        // object.
        locatorControl?.stop()
        library?.shutdown()
        isIntialized = false
    }

    fun getCartesianPosition(): CartesianPosition {
        var position3D = locatorInfo?.position3D
        // Each missing axis falls back to 0, so a null locatorInfo yields (0, 0, 0), which looks
        // the same as a real fix at the origin.
        return CartesianPosition(position3D?.x ?: 0f, position3D?.y ?: 0f, position3D?.z ?: 0f)
    }

    fun getGlobalPosition(): GlobalPosition{
        var position = locatorInfo?.positionWGS84
        // No position gives (0, 0), which looks the same as a real fix at that coordinate.
        return GlobalPosition(position?.latitude ?: 0f, position?.longitude ?: 0f)
    }
}
