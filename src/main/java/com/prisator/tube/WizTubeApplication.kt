package com.prisator.tube

import androidx.multidex.MultiDexApplication

/**
 * Adds nothing beyond MultiDexApplication; onCreate only calls super.
 */
class WizTubeApplication : MultiDexApplication() {
    // Called when the application is starting, before any activity, service,
    // or receiver objects (excluding content providers) have been created.
    override fun onCreate() {
        super.onCreate()
    }
}
