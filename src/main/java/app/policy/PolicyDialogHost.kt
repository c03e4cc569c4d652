/*
 * Lets PolicyAcceptor and TermsAcceptor reach the activity, texts, theme and listener through this
 * one interface.
 */
package app.policy

import android.app.Activity

interface PolicyDialogHost {
    fun getActivity() : Activity?
    fun getPositiveText() : String
    fun getPolicyText(): String
    val policyListener: PolicyListener?
    fun getThemeId(): Int
    fun isAcceptRequired(): Boolean
    val query: String
}
