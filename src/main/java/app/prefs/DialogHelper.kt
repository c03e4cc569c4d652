package app.prefs

import androidx.fragment.app.FragmentActivity
import app.policy.DialogUtil
import app.policy.PolicyDialogFragment
import com.ttinyvideo.free.R

fun showPolicyDialog(context: FragmentActivity, always: Boolean) {
   // Shows if not yet accepted, and every time when always is true.
   if (!PolicyDialogFragment.isAccepted(context) || always) {
      PolicyDialogFragment.showDialog(context)
   }
}
fun showTermsDialog(context: FragmentActivity, always: Boolean) {
   if (!DialogUtil.isAccepted(context) || always) {
      val title = context.getString(R.string.app_name_raw)
      val termsFormat = context.getString(R.string.wiz_term_of_use)
      // The app name fills the format placeholder in the terms text.
      val message = String.format(termsFormat, title)
      DialogUtil.show(context, message)
   }
}
