/*
 * Builds a non-cancelable policy dialog with an HTML title, an OK button, and a WebView that loads
 * the policy page while PolicyWebViewClient drives a spinner. Both buttons call
 * PolicyAcceptor.acceptPolicy, which stores the flag, notifies listeners and dismisses. onDismiss
 * then tells the activity if it is a PolicyListener. The fragment is its own PolicyDialogHost, so
 * the acceptor reads the activity, texts and theme back from it.
 */
package app.policy

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.main.animation.ScaleTouchAnimator
import common.util.AppUtils
import com.ttinyvideo.free.R

class PolicyDialogFragment() : DialogFragment(), PolicyDialogHost {
    /**
     * Nothing assigns this, so isAcceptRequired returns false and the cancel button stays hidden.
     */
    private var accepted: Boolean = false
    private val acceptor: PolicyAcceptor = PolicyAcceptor(this)
    override var query: String = ""
    override fun getThemeId(): Int {
        return R.style.wizCustomDialog
    }
    override fun getPositiveText(): String {
        return getString(R.string.wiz_ok)
    }
    override fun isAcceptRequired(): Boolean {
        return accepted
    }
    override fun getPolicyText(): String {
        return  getString(R.string.tiny_privacy_policy)
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Stays null when there is no activity, in which case the default dialog from super is
        // returned.
        var dialog: AlertDialog? = null
        acceptor.run {
            dialogFragment.getActivity()?.let { activity->
              val inflatedView = ContextThemeWrapper(activity, dialogFragment.getThemeId())
                  .run {
                      // Inflating through the themed context applies wizCustomDialog to the
                      // inflated view.
                      val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                      inflater.inflate(R.layout.tiny_layout_fragment_dialog_webview, null,
                              false)
                  }
                inflatedView.also {
                    it.findViewById<TextView>(R.id.textViewTitle).text = HtmlCompat.fromHtml(dialogFragment.getPolicyText(), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    it.findViewById<TextView>(R.id.buttonOK).text = dialogFragment.getPositiveText()
                    it.findViewById<TextView>(R.id.buttonOK).setOnClickListener{_->
                        acceptor.acceptPolicy(it.context)
                    }
                    it.findViewById<TextView>(R.id.buttonCancel)
                            .setOnClickListener{_->
                                acceptor.acceptPolicy(it.context)
                            }
                    val cancel  =it.findViewById<TextView>(R.id.buttonCancel)
                    // Visible only when isAcceptRequired is true.
                    cancel.visibility = if(dialogFragment.isAcceptRequired()) View.VISIBLE else View.GONE
                    (dialogFragment as DialogFragment). setCancelable(false)
                    // Hidden here until PolicyWebViewClient.onPageStarted shows it again.
                    it.findViewById<ProgressBar>(R.id.loadingProgress).
                    visibility = View.GONE
                    ScaleTouchAnimator.attachAll(it.findViewById<Button>(R.id.buttonOK),it.findViewById<Button>(R.id.buttonCancel))
                    with(it.findViewById<WebView>(R.id.wvPolicy)){
                        with(settings){
                            javaScriptEnabled = true
                        }
                        // The client gets the root view, not the WebView, so it can find the
                        // loadingProgress spinner.
                        webViewClient = PolicyWebViewClient(it)
                        loadUrl(it.context.getString(R.string.tiny_url_policy))
                    }
                    // Создаем AlertDialog и устанавливаем в качестве его представления It
                    dialog= AlertDialog.Builder(it.context)
                            .setView(it)
                            .create()
                }
            }
        }
        // Falls back to the default dialog when no activity was available.
        return dialog ?: super.onCreateDialog(savedInstanceState)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onDismiss(di: DialogInterface) {
        super.onDismiss(di)
        // Runs on every dismissal, including the one acceptPolicy triggers. A PolicyListener
        // activity therefore gets onPolicyAccepted first and onDismiss after.
        val listener = acceptor.dialogFragment.getActivity() as? PolicyListener
        listener?.onDismiss()
    }
    override fun onStart() {
        super.onStart()
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Width is 98% of AppUtils.screenSize(activity)[0], e.g. 1080 gives 1058; the height wraps
        // its content.
        val width = (AppUtils.screenSize(activity)[0]*0.98).toInt()
        // Assumes a dialog and window already exist by onStart.
        dialog!!.run {
            window!!.run { setLayout(width,height)  }
        }
    }
    override var policyListener: PolicyListener? = null
    companion object {
        fun showDialog(activity: FragmentActivity){
            PolicyDialogFragment().apply {
                // The fragment is shown under TermsAcceptor's tag, while the flag it sets lives in
                // PolicyAcceptor's preferences.
                show(activity.supportFragmentManager, TermsAcceptor.tag)
            }
        }
        /**
         * Returns false until acceptPolicy has stored the flag.
         */
        fun isAccepted(context: Context):Boolean{
            val prefs = PolicyAcceptor.getPrefs(context)
            return prefs.getBoolean(PolicyAcceptor.KEY_USER_SELECTION, false)
        }
    }
}
