/*
 * Main screen: a tabbed ViewPager, a navigation drawer and an action-bar SearchView, with
 * ad-consent handling through ConsentManager and StartAppAd. onCreate sets up the app identity and
 * config first, then builds the layout and wires the pager, tabs, drawer and header links. Drawer
 * quick-search items go through submitSearch, which fills the SearchView and submits it so
 * SearchQueryListener handles the query. Consent state is refreshed on resume once a decision is
 * saved and after the dialog is dismissed; onDismiss shows the dialog again while no decision is
 * saved.
 */
package com.prisator.tube

import android.os.Bundle
import android.content.Intent
import android.provider.Settings
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import common.util.AppUtils
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.startapp.android.publish.adsCommon.StartAppAd
import com.startapp.consentdialog.ConsentDialogFragment
import com.startapp.consentdialog.ConsentDialogListener
import com.ttinyvideo.free.R
import app.security.AppIdentity
import app.security.ConfigLoader
import app.security.EncryptedResourceReader
import app.tube.policy.ConsentCallback
import app.main.PageChangeListener
import app.main.SearchQueryListener
import app.main.VideoSelectObserver
import app.main.viewmodel.VideoViewModel
import app.prefs.OrderOptions
import app.search.ResultType
import app.prefs.showPolicyDialog
import app.prefs.showTermsDialog
import app.tube.ui.main.adapter.PagerAdapter
import app.tube.consent.ConsentManager

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, ConsentDialogListener, ConsentCallback {

    /**
     * Assigned only in onCreateOptionsMenu; reading it earlier throws
     * UninitializedPropertyAccessException, so submitSearch depends on the options menu already
     * existing.
     */
    lateinit var searchItem: SearchView
    /**
     * While this is null, submitSearch does nothing, so drawer quick searches are ignored.
     */
    var onActionSearch: SearchListener? = null

    /**
     * Contract for the value kept in onActionSearch; it receives the query text together with a
     * ResultType.
     */
    interface SearchListener {
        fun search(query: String, mode: ResultType)
    }

    /**
     * Only request code 5469 is handled. A denial is only logged. On grant, the work kept in
     * AppUtils.overlayPermissionListener runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i("morgan", "onActivityResultDrawOver---- requestCode : $requestCode")
        if (requestCode == 5469) {
            if (!Settings.canDrawOverlays(this)) { //Permission Denied by the user
                Log.i("morgan", "call back have AAAAA")
            } else {//Permission Granted
                // The listener is read from a static field on AppUtils rather than passed in, so
                // it is null unless it was set before this result arrived; in that case only a log
                // line is written.
                if (AppUtils.overlayPermissionListener != null) {
                    Log.i("morgan", "call back have permission")
                    AppUtils.overlayPermissionListener.onPermissionGranted()
                } else {
                    Log.i("morgan", "call back permission is null")
                }
            }
        }
    }

    /**
     * An open drawer takes the back press. Only when the drawer is closed does
     * StartAppAd.onBackPressed run before the default back handling.
     */
    override fun onBackPressed() {
        val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            StartAppAd.onBackPressed(this)
            super.onBackPressed()
        }
    }

    override fun onConsentDialogDismissed() {
        ConsentManager.getInstance().refresh(this)
    }

    /**
     * The order matters. AppIdentity gets this activity before ConfigLoader reads it back through
     * appIdentity.activity, and key setup runs before config loading. The return values of
     * getApiKey and isSignatureValid are not used here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appIdentity = AppIdentity.getInstance()
        appIdentity.activity = this
        EncryptedResourceReader.initKeys()
        ConfigLoader.loadConfig(appIdentity.activity)
        AppIdentity.getApiKey(this)
        AppIdentity.isSignatureValid(this)
        AppUtils.screenSize(this)

        ConsentManager.getInstance().attach(this)

        // The layout must be set before any findViewById below, or the lookups fail.
        setContentView(R.layout.activity_main)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        val fragmentManager = supportFragmentManager


        val pagerAdapter = PagerAdapter(this, fragmentManager)

        // Set up the ViewPager with the sections adapter.
        val container: ViewPager = findViewById(R.id.view_pager)
        container.adapter = pagerAdapter

        OrderOptions.loadDefaults()
        // Keeps up to two pages on each side of the current one alive. For example, while on page
        // 0, pages 1 and 2 stay built instead of being recreated on a swipe.
        container.offscreenPageLimit = 2

        val tabs: TabLayout = findViewById(R.id.tabs)
        // The tab titles come from the adapter's page titles.
        tabs.setupWithViewPager(container)
        // The observer is tied to this activity's lifecycle, so selected-video updates stop once
        // the activity is destroyed. VideoSelectObserver receives the pager it can act on.
        ViewModelProviders.of(this).get(VideoViewModel::class.java).getSelectedVideo()
                .observe(this, VideoSelectObserver(container))
        container.addOnPageChangeListener(PageChangeListener(this))
        val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
        val navView: NavigationView = findViewById(R.id.nav_view)
        val toggle = ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        // Matches the toolbar's drawer icon to the drawer's current open or closed state.
        toggle.syncState()


        navView.setNavigationItemSelectedListener(this)
        val headerView = navView.getHeaderView(0)
        val wizNavEmail = headerView.findViewById(R.id.textViewEmailAddress) as TextView
        val wizImageNavigate = headerView.findViewById(R.id.imageViewNavigate) as ImageView
        val supportSubject = getString(R.string.customer_support)
        val supportTitle = getString(R.string.title_email)
        // The email text and the header image share a title and subject; the two listeners differ
        // only in their first argument, 0 or 1.
        wizNavEmail.setOnClickListener(NavClickListener(0, this, supportTitle, supportSubject))
        wizImageNavigate.setOnClickListener(NavClickListener(1, this, supportTitle, supportSubject))

        // Called here with false; the drawer items call the same dialogs with true.
        showTermsDialog(this, false)
        showPolicyDialog(this, false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)

        // This local is the MenuItem and shadows the SearchView property, which is why the
        // assignments below use this.
        val searchItem = menu.findItem(R.id.action_search)
        this.searchItem = searchItem.actionView as SearchView
        this.searchItem.queryHint = getString(R.string.search_text_hint)
        this.searchItem.setOnQueryTextListener(SearchQueryListener(this))
        return true
    }

    /**
     * Shows the consent dialog again whenever it closes without a saved decision.
     */
    override fun onDismiss() {
        if (!ConsentDialogFragment.isUserDecisionSaved(this)) {
            ConsentDialogFragment.show(this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            R.id.action_exit -> {
                // Reuses onBackPressed, so with the drawer open the exit item only closes the
                // drawer.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        if (ConsentDialogFragment.isUserDecisionSaved(this)) {
            ConsentManager.getInstance().refresh(this)
        }
    }

    /**
     * Every id, including unmatched ones, falls through to closing the drawer and returning true.
     * For nav_exit, the drawer is still closed after finish().
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.tiny_search_relaxing_music -> submitSearch(getString(R.string.tiny_quick_search_relaxing_music))
            R.id.tiny_search_dog -> submitSearch(getString(R.string.tiny_quick_search_dog))
            R.id.tiny_search_cat -> submitSearch(getString(R.string.tiny_quick_search_cat))
            R.id.tiny_search_free_music -> submitSearch(getString(R.string.tiny_quick_search_free_music))
            R.id.tiny_search_funny_video -> submitSearch(getString(R.string.tiny_quick_search_funny_video))

            // Activity options
            R.id.tiny_nav_privacy_policy -> showPolicyDialog(this, true)
            R.id.wiz_nav_term_of_use -> showTermsDialog(this, true)
            R.id.wiz_nav_consent_ads -> ConsentDialogFragment.show(this)

            // Social options
            R.id.nav_share -> AppUtils.shareApp(this, getString(R.string.share_app_url, packageName))
            R.id.nav_exit -> {
                StartAppAd.onBackPressed(this)
                finish()
                System.gc()
            }
        }
        val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onConsentAccepted() {
    }

    override fun onConsentDeclined() {
    }

    /**
     * For example, choosing the dog item with onActionSearch set expands the SearchView and sets
     * the dog query with submit true. That fires the query listener's submit callback, and the
     * pager then scrolls smoothly to page 0.
     */
    fun submitSearch(query: String) {
        if (onActionSearch != null) {
            searchItem.onActionViewExpanded()
            searchItem.setQuery(query, true)

            val pager: ViewPager = findViewById(R.id.view_pager)
            pager.setCurrentItem(0, true)
        }
    }
}
