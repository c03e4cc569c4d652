package app.tube.prefs

/**
 * Work kept while the overlay permission is asked; run once it is granted.
 */
interface OverlayPermissionListener {
    fun onPermissionGranted()
}
