package app.playing

import android.view.View
import androidx.lifecycle.ViewModelProviders
import app.main.viewmodel.VideoViewModel
import common.util.AppUtils
import common.util.IntentUtils

/**
 * The playing tab's buttons: SHARE offers the selected video's watch link, FLOAT hands the video to the
 * floating window. Nothing happens while no video is selected.
 */
class PlayingClickListener(private val action: ActionPlaying, private val fragment: PlayingFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = fragment.requireActivity()
        val video = ViewModelProviders.of(activity).get(VideoViewModel::class.java).getSelectedVideo().value ?: return
        when (action) {
            ActionPlaying.SHARE -> IntentUtils.shareText(activity, "https://www.youtube.com/watch?v=" + video.videoId)
            ActionPlaying.FLOAT -> AppUtils.playInFloatingWindow(fragment.activity, video.videoId)
        }
    }
}
