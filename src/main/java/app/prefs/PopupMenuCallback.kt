/*
 * Turns a popup menu choice into a call to the row's callback. The floating item picks
 * WindowMode.FLOATING and any other item picks WindowMode.INAPP. The callback also gets the row's
 * current position and the video.
 */
package app.prefs

import android.annotation.SuppressLint
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import app.search.SearchItem
import app.search.WindowMode
import app.search.adapter.ItemClickBinding
import com.ttinyvideo.free.R

/**
 * Calls the row's callback with its position, its video and the WindowMode of the chosen item.
 */
@SuppressLint("RestrictedApi")
class PopupMenuCallback(private val binding: Binding, private val video: SearchItem) : MenuBuilder.Callback {
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // The binding must be an ItemClickBinding; any other Binding throws ClassCastException.
        val row = binding as ItemClickBinding
        val mode = if (item.itemId == R.id.popup_floating) WindowMode.FLOATING else WindowMode.INAPP
        row.holder.callback(row.listener.position, video, mode)
        // Returning true marks the selection as handled.
        return true
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
    }
}
