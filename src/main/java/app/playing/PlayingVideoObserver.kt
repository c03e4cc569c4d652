/*
 * Loads each newly selected video into the fragment's player from second 0. While the player is
 * null the change is dropped, and onReady loads the current value later.
 */
package app.playing

import android.util.Log
import androidx.lifecycle.Observer
import app.search.SearchItem
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.loadOrCueVideo

class PlayingVideoObserver(private val fragment: PlayingFragment) : Observer<SearchItem> {
    override fun onChanged(video: SearchItem) {
        Log.i("jdoe", "[from WizPlayingFragment] will play video: ${video.videoId}")
        fragment.mYouTubePlayer?.run {
            loadOrCueVideo(fragment.lifecycle, video.videoId, 0F)
        }
    }
}
