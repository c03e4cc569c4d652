package app.prefs

import androidx.fragment.app.FragmentActivity
import app.policy.DialogUtil
import app.policy.PolicyDialogFragment
import com.ttinyvideo.free.R

fun showConsentDialog(context: FragmentActivity, isFirstTime: Boolean) {
   // Shows if not yet accepted, and always when isFirstTime is true.
   if (!PolicyDialogFragment.isAccepted(context) || isFirstTime) {
      PolicyDialogFragment.showDialog(context)
   }
}
fun showTermsDialog(context: FragmentActivity, isFirstTime: Boolean) {
   if (!DialogUtil.isShown(context) || isFirstTime) {
      val title = context.getString(R.string.app_name_raw)
      val subtitles = context.getString(R.string.wiz_term_of_use)
      // The app name fills the format placeholder in the terms text.
      val message = String.format(subtitles, title)
      DialogUtil.show(context, message)
   }
}
