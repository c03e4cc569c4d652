/*
 * Tests the main activity's first start, its dialogs and its drawer actions under Robolectric.
 * Every start builds a fresh activity and idles the main looper. startAccepted first stores true
 * under both acceptors' keys, so no first-start dialog appears. The extension helpers pick drawer
 * items through onNavigationItemSelected, list dialog fragments and click dialog buttons. Each
 * helper idles afterwards, so fragment transactions and follow-up dialogs are in place before the
 * test asserts.
 */
package com.prisator.tube

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import app.playing.TestApp.idle
import app.policy.DialogUtil
import app.policy.PolicyAcceptor
import app.policy.PolicyDialogFragment
import app.policy.TermsAcceptor
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.startapp.consentdialog.ConsentDialogFragment
import com.ttinyvideo.free.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun start(): MainActivity =
            Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /** Starts as after both first-start dialogs were accepted. */
    private fun startAccepted(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // Both acceptances are stored in each acceptor's own preferences before the activity is
        // built, so that start reads them.
        PolicyAcceptor.getPrefs(app).edit().putBoolean(PolicyAcceptor.KEY_USER_SELECTION, true).commit()
        TermsAcceptor.getPrefs(app).edit().putBoolean(TermsAcceptor.KEY_USER_SELECTION, true).commit()
        return start()
    }

    private fun MainActivity.nav(id: Int) {
        onNavigationItemSelected(findViewById<NavigationView>(R.id.nav_view).menu.findItem(id))
        idle()
    }

    private fun MainActivity.dialogs() = supportFragmentManager.fragments.filterIsInstance<DialogFragment>()

    /**
     * last picks the newest policy dialog, because the drawer can add another after the first is
     * dismissed.
     */
    private fun MainActivity.policy() = dialogs().filterIsInstance<PolicyDialogFragment>().last()

    private fun PolicyDialogFragment.ok() {
        dialog!!.findViewById<Button>(R.id.buttonOK).performClick()
        idle()
    }

    private fun AlertDialog.click(which: Int) {
        getButton(which).performClick()
        idle()
    }

    @Test
    fun startShowsToolbarTabsAndFirstStartDialogsUntilAccepted() {
        val activity = start()
        assertNotNull(activity.supportActionBar)
        assertNotNull(activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search))
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(2, tabs.tabCount)
        assertEquals("Search", tabs.getTabAt(0)!!.text)
        assertEquals(2, activity.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
        assertFalse(activity.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))
        val dialogs = activity.dialogs()
        // The terms dialog comes first and the policy dialog second. The policy's OK is pressed
        // before the terms' positive button.
        assertEquals(listOf(DialogUtil.TermsDialogFragment::class.java, PolicyDialogFragment::class.java),
                dialogs.map { it.javaClass })
        (dialogs[1] as PolicyDialogFragment).ok()
        (dialogs[0].dialog as AlertDialog).click(AlertDialog.BUTTON_POSITIVE)
        assertTrue(activity.dialogs().isEmpty())
        // A later start after both acceptances shows no dialog at all.
        assertTrue(start().dialogs().isEmpty())
    }

    @Test
    fun privacyPolicyShowsPageWithSpinnerAndStoresAcceptance() {
        val activity = start()
        val policy = activity.policy()
        val dialog = policy.dialog!!
        assertEquals("Privacy policy", dialog.findViewById<TextView>(R.id.textViewTitle).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.buttonCancel).visibility)
        // The OK text must contrast above 4.5:1 with the button tint in its current drawable
        // state; 4.5 is the WCAG AA ratio for normal text.
        dialog.findViewById<Button>(R.id.buttonOK).run { assertTrue(ColorUtils.calculateContrast(currentTextColor, backgroundTintList!!.getColorForState(drawableState, 0)) > 4.5) }
        val web = dialog.findViewById<WebView>(R.id.wvPolicy)
        assertEquals("file:///android_asset/policy.html", shadowOf(web).lastLoadedUrl)
        val spinner = dialog.findViewById<ProgressBar>(R.id.loadingProgress)
        // Robolectric loads no page, so the client's callbacks are called by hand. Page started
        // shows the spinner, and page finished hides it.
        shadowOf(web).webViewClient.onPageStarted(web, shadowOf(web).lastLoadedUrl, null)
        assertEquals(View.VISIBLE, spinner.visibility)
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        assertEquals(View.GONE, spinner.visibility)
        policy.ok()
        assertTrue(PolicyDialogFragment.isAccepted(activity))
        // Accepting the policy leaves the terms unaccepted, because each acceptance is stored on
        // its own.
        assertFalse(DialogUtil.isAccepted(activity))
        assertFalse(policy in activity.dialogs())
        // The drawer shows it again, accepted or not.
        activity.nav(R.id.tiny_nav_privacy_policy)
        // The drawer shows a new dialog instance, not the dismissed one.
        assertTrue(activity.policy() !== policy)
    }

    @Test
    fun termsOfUseNameTheAppAndStoreAcceptanceApart() {
        val activity = start()
        activity.nav(R.id.wiz_nav_term_of_use)
        val terms = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(terms).message.startsWith("By using Tiny Video you agree"))
        terms.click(AlertDialog.BUTTON_POSITIVE)
        assertFalse(terms.isShowing)
        // The positive button stores terms acceptance only, leaving the policy unaccepted.
        assertTrue(DialogUtil.isAccepted(activity))
        assertFalse(PolicyDialogFragment.isAccepted(activity))
    }

    @Test
    fun adsConsentIsAskedAgainAfterThePolicyUntilADecisionIsSaved() {
        val activity = startAccepted()
        assertTrue(activity.dialogs().isEmpty())
        activity.nav(R.id.tiny_nav_privacy_policy)
        activity.policy().ok()
        // With both first-start dialogs accepted and no ads decision saved, OK on the policy
        // brings up the ads consent dialog.
        val first = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Ads consent", shadowOf(first).title)
        // Cancelling saves no decision, so consent is asked again later.
        first.cancel()
        idle()
        assertFalse(ConsentDialogFragment.isUserDecisionSaved(activity))
        activity.nav(R.id.wiz_nav_consent_ads)
        val second = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(second !== first && second.isShowing)
        // Declining still saves a decision, recorded as consent not accepted.
        second.click(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(ConsentDialogFragment.isUserDecisionSaved(activity))
        assertFalse(ConsentDialogFragment.isUserConsentAccepted(activity))
        activity.nav(R.id.tiny_nav_privacy_policy)
        activity.policy().ok()
        // Once a decision is saved, OK on the policy shows no new consent dialog, and the latest
        // dialog is the dismissed one.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun shareTheAppSendsTheStoreLinkOfThisPackage() {
        val activity = startAccepted()
        activity.nav(R.id.nav_share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text ends with the store page link for this package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!
                .endsWith("https://play.google.com/store/apps/details?id=com.ttinyvideo.free"))
    }

    @Test
    fun drawerHeaderEmailsSupport() {
        val activity = startAccepted()
        val header = activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        // Both the address text and the navigate icon start the same email chooser with a SENDTO
        // intent and a fixed subject.
        for (id in listOf(R.id.textViewEmailAddress, R.id.imageViewNavigate)) {
            header.findViewById<View>(id).performClick()
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals("Send email", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
            val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SENDTO, email.action)
            assertEquals("mailto:support@example.com", email.dataString)
            assertEquals("Customer support", email.getStringExtra(Intent.EXTRA_SUBJECT))
        }
    }

    @Test
    fun exitClosesAnOpenDrawerFirstThenTheApp() {
        val activity = startAccepted()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        val exit = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_exit)
        drawer.openDrawer(GravityCompat.START, false)
        // With the drawer open, exit closes the drawer instead of finishing.
        activity.onOptionsItemSelected(exit)
        // No frames are drawn here: run the drawer's slide to its end as a frame would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // computeScroll applies the drawer's finished slide, so its open state is updated.
        drawer.computeScroll()
        idle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(activity.isFinishing)
        // With the drawer now closed, exit finishes the activity.
        activity.onOptionsItemSelected(exit)
        assertTrue(activity.isFinishing)
        val other = start()
        // On a fresh start with the first-start dialogs still showing, the drawer's exit item
        // finishes the activity at once.
        other.nav(R.id.nav_exit)
        assertTrue(other.isFinishing)
    }

    @Test
    fun bannerIsHiddenWhilePagerIsDragged() {
        val activity = startAccepted()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        val banner = activity.findViewById<View>(R.id.banner_container)
        // A fake drag puts the pager into dragging, which hides the banner; ending the drag shows
        // it again.
        pager.beginFakeDrag()
        assertEquals(View.GONE, banner.visibility)
        pager.endFakeDrag()
        assertEquals(View.VISIBLE, banner.visibility)
    }
}
