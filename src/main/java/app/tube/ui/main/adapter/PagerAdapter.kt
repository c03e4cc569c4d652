/*
 * Supplies the main screen's two pages: the player fragment at OrderOptions.PLAYING_POSITION and a
 * search fragment at every other position, each with a matching tab title.
 */
package app.tube.ui.main.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.playing.PlayingFragment
import app.playing.SearchFragment
import app.prefs.OrderOptions
import com.ttinyvideo.free.R

/**
 * The two tabs: search results at 0 and the player at OrderOptions.PLAYING_POSITION.
 */
class PagerAdapter(private val context: Context, fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The manager calls this only when it holds no fragment for the position yet, so each call
     * builds a new instance.
     */
    override fun getItem(position: Int): Fragment {
        return if (position == OrderOptions.PLAYING_POSITION) PlayingFragment.newInstance() else SearchFragment()
    }

    override fun getPageTitle(position: Int): CharSequence {
        return context.getString(if (position == OrderOptions.PLAYING_POSITION) R.string.tab_playing else R.string.tab_search)
    }

    override fun getCount() = 2
}
