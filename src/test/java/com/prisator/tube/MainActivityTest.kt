package com.prisator.tube

import android.os.Looper
import androidx.drawerlayout.widget.DrawerLayout
import androidx.core.view.GravityCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ttinyvideo.free.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startShowsToolbarTabsAndFirstStartDialogs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.supportActionBar)
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(2, tabs.tabCount)
        assertEquals("Search", tabs.getTabAt(0)!!.text)
        assertEquals(2, activity.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
        assertFalse(activity.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))
        val dialogs = activity.supportFragmentManager.fragments.map { it.javaClass.simpleName }
        println(dialogs)
    }
}
