/*
 * Names one private preference file and a count key built from that name plus a suffix. getPrefs
 * opens the file.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

object PrefKeys{
    private const val PREF_NAME : String = "com.tinytube.sharepref.do"
    private val COUNT_PREF_KEY : String = PREF_NAME + ".countmn"

    val countPrefKey: String get() = COUNT_PREF_KEY

    fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE)
    }

}
