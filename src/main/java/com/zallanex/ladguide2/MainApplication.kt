/*
 * Starts process-wide services when the application is created. Koin is started with the main and
 * content manager modules and kept in the companion, then date-time support and Mapbox are
 * initialized. The companion also holds shared navigation animations and the last loaded home
 * screen data, which any code in the process can read.
 */
package com.zallanex.ladguide2

import android.app.Application
import android.content.Context
import androidx.navigation.NavOptions
import com.jakewharton.threetenabp.AndroidThreeTen
import com.mapbox.mapboxsdk.Mapbox
import com.torrivio.ngcontentmanager.data.api.dto.HomeScreenDto
import com.torrivio.ngcontentmanager.data.api.dto.newHome.NewHomeScreenDto
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin

class MainApplication : Application() {

    val context: Context = this

    override fun onCreate() {
        super.onCreate()

        koin = startKoin {
            androidContext(this@MainApplication)
            modules(listOf(mainModule, contentManagerModule))
        }

        AndroidThreeTen.init(this)
        Mapbox.getInstance(applicationContext, "YOUR_MAPBOX_ACCESS_TOKEN")
    }


    companion object {
        /**
         * Assigned in onCreate; reading it before the application has been created throws.
         */
        lateinit var koin: KoinApplication

        val navigationTransitionOptions: NavOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.nav_default_enter_anim)
            .setExitAnim(R.anim.nav_default_exit_anim)
            .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
            .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
            .build()

        var globalHomeScreen: HomeScreenDto? = null
        var newHomeScreenData: NewHomeScreenDto? = null

    }


}
