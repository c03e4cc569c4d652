/*
 * Logs messages at error level under one tag, but only when isDebug is true. isDebug always
 * returns false, so log writes nothing.
 */
package app.prefs

import android.util.Log

// Объект для логирования
object LogUtil{
    private const val TAG : String = "wizlog"

    val isDebug: Boolean get()  {
        return false
    }
    object Logger{
        @JvmStatic
        fun log(msg: String) {
            if (isDebug){
             Log.e(TAG,msg)
            }
        }
    }

}
