/*
 * Shows the terms of use in a dialog the user can't cancel, and reports whether they were
 * accepted. show passes the message through the fragment's arguments bundle under KEY_MESSAGE.
 * TermsDialogFragment reads the message back when it builds the dialog. Its OK button calls
 * TermsAcceptor, which stores the preference that isAccepted reads.
 */
package app.policy

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.ttinyvideo.free.R

object DialogUtil {
    /**
     * Key that show writes and getPolicyText reads; if the message is absent under it, the dialog
     * shows empty text.
     */
    private const val KEY_MESSAGE = "message"

    /**
     * True once the terms dialog's OK has stored acceptance through TermsAcceptor.
     */
    fun isAccepted(context: Context): Boolean {
        return TermsAcceptor.getPrefs(context).getBoolean(TermsAcceptor.KEY_USER_SELECTION, false)
    }

    fun show(context: FragmentActivity, message: String) {
        TermsDialogFragment().apply {
            arguments = Bundle().apply { putString(KEY_MESSAGE, message) }
            show(context.supportFragmentManager, TermsAcceptor.tag)
        }
    }

    /**
     * The terms of use: the message and an OK that records acceptance apart from the policy's.
     */
    class TermsDialogFragment : DialogFragment(), PolicyDialogHost {
        private val acceptor = TermsAcceptor(this)
        override val policyListener: PolicyListener? = null
        override val query: String = ""
        override fun getThemeId(): Int = R.style.wizCustomDialog
        override fun getPositiveText(): String = getString(R.string.wiz_ok)
        /**
         * Falls back to empty text if the message is missing; requireArguments throws if the
         * fragment has no arguments bundle.
         */
        override fun getPolicyText(): String = requireArguments().getString(KEY_MESSAGE, "")
        override fun isAcceptRequired(): Boolean = false

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Back and outside touches don't close it, so the user leaves through OK, which
            // records acceptance.
            isCancelable = false
            return AlertDialog.Builder(requireContext())
                    .setMessage(getPolicyText())
                    .setPositiveButton(getPositiveText()) { _, _ -> acceptor.acceptPolicy(requireContext()) }
                    .create()
        }
    }
}
