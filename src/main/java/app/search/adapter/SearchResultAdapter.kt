/*
 * Shows search results as a numbered list of rows, each with a title, publish date and thumbnail.
 * Results are appended through addVideos and never removed here. Each bound row gets a listener
 * that opens its popup menu, and the item callback is handed to every view holder.
 */
package app.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.animation.ScaleTouchAnimator
import app.search.SearchItem
import app.search.WindowMode
import com.bumptech.glide.Glide
import com.ttinyvideo.free.R

class SearchResultAdapter(
    private val mContext: Context,
    private val callback: (position: Int, video: SearchItem, type: WindowMode) -> Unit
) : RecyclerView.Adapter<SearchResultAdapter.VideoViewHolder>() {

    val videos = ArrayList<SearchItem>()

    override fun getItemCount() = videos.size

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val video = videos[position]

        ScaleTouchAnimator.attach(holder.itemView)

        // Numbering is 1-based, so position 0 with the title Cats shows 1.Cats.
        holder.txtName.text = "${position + 1}.${video.title}"
        holder.textViewPubDate.text = video.publishedAt

        Glide.with(holder.txtName.context)
                .load(video.thumbnailUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.imageViewAvatar))

        // A new listener is set on each bind, so a recycled holder points at its current video and
        // position.
        holder.itemView.setOnClickListener(ItemPopupClickListener(holder, video,position))
    }

    fun addVideos(listVideo: ArrayList<SearchItem>) {
        this.videos.addAll(listVideo)
        // Rebinds every row, old ones included, even though only new items were appended.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        return VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.wiz_layout_item_search_modern, parent, false), callback)
    }

    class VideoViewHolder(itemView: View, val callback: (position: Int, video: SearchItem, type: WindowMode) -> Unit) : RecyclerView.ViewHolder(itemView) {
        val txtName: TextView = itemView.findViewById(R.id.textViewTitle)
        val textViewPubDate: TextView = itemView.findViewById(R.id.textViewPublichDate)
    }
}
