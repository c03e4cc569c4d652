package com.prisator.tube

import c.p.b_2

/**
 * Adds nothing beyond b_2; onCreate only calls super.
 */
class WizTubeApplication : b_2() {
    // Called when the application is starting, before any activity, service,
    // or receiver objects (excluding content providers) have been created.
    override fun onCreate() {
        super.onCreate()
    }
}
