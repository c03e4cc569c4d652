/*
 * Opens a popup menu anchored to a result row when the row is clicked, with menu icons forced to
 * show. Item choices go to PopupMenuCallback, together with this row's video and a binding of the
 * holder and this listener.
 */
package app.search.adapter

import android.annotation.SuppressLint
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import app.prefs.Binding
import app.prefs.PopupMenuCallback
import app.search.SearchItem
import com.ttinyvideo.free.R

/**
 * MenuBuilder and MenuPopupHelper are restricted appcompat APIs, which is why the lint check is
 * suppressed.
 */
@SuppressLint("RestrictedApi")
class ItemPopupClickListener(
    val holder: SearchResultAdapter.VideoViewHolder,
    val video: SearchItem,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = holder.itemView.context

        val binding: Binding = ItemClickBinding(holder, this)

        val builderPopup = MenuBuilder(context)
        MenuInflater(context).inflate(R.menu.wiz_popup_menu_recyleview, builderPopup)
        val optionsPopup = MenuPopupHelper(context, builderPopup, holder.itemView, false, androidx.appcompat.R.attr.popupMenuStyle, 0)
        optionsPopup.setForceShowIcon(true)
        builderPopup.setCallback(PopupMenuCallback(binding, video))
        optionsPopup.show()
    }
}
