/*
 * Plays the video selected in the activity-wide view model in an embedded YouTube player, and
 * offers share and floating actions. onCreateView builds the player view and registers this
 * fragment as its listener. onReady stores the player, and onActivityCreated attaches an observer
 * that loads each later selection. The observer only acts once mYouTubePlayer is set, so a
 * selection made before the player is ready is loaded by onReady instead. onDestroyView clears the
 * player, so selections are ignored while no view exists.
 */
package app.playing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.main.animation.ScaleTouchAnimator
import app.main.viewmodel.VideoViewModel
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.loadOrCueVideo
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.ttinyvideo.free.R

class PlayingFragment : Fragment(), YouTubePlayerListener {
    private lateinit var youtubePlayerView: YouTubePlayerView
    /**
     * Public so PlayingVideoObserver can reach it; null until onReady, and null again after
     * onDestroyView.
     */
    var mYouTubePlayer: YouTubePlayer? = null
    private var searchAndroidViewModel: VideoViewModel? = null

    companion object {
        /**
         * Takes no arguments, because what to play comes from the activity's VideoViewModel.
         */
        fun newInstance(): PlayingFragment {
            return PlayingFragment()
        }
    }

    override fun onApiChange(youTubePlayer: YouTubePlayer) {}

    // Load the video when onReady is triggered
    override fun onReady(youTubePlayer: YouTubePlayer) {
        // Kept so later selections can be loaded. loadOrCueVideo starts at second 0 and only cues
        // the video, without playing it, unless the fragment's lifecycle is resumed.
        mYouTubePlayer = youTubePlayer
        searchAndroidViewModel?.getSelectedVideo()?.value?.let { video ->
            youTubePlayer.loadOrCueVideo(lifecycle, video.videoId, 0F)
        }
    }


    /**
     * Like the other empty callbacks below, these player events are ignored; only onReady acts on
     * the player.
     */
    override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {}

    /**
     * Uses the activity as view model scope, so selections made elsewhere in the activity reach this
     * player, and the view as lifecycle owner, so the observer goes with the view it plays in.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.activity?.let {
            ViewModelProviders.of(it).get(VideoViewModel::class.java).getSelectedVideo().observe(viewLifecycleOwner, PlayingVideoObserver(this))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutView = inflater.inflate(R.layout.wiz_fragment_playing, container, false)
        youtubePlayerView = layoutView.findViewById(R.id.youtube_player_view)
        this.activity?.let {
            // This is the same activity-scoped instance that onActivityCreated observes, and
            // onReady reads the current selection from it.
            searchAndroidViewModel = ViewModelProviders.of(it).get(VideoViewModel::class.java)
        }
        // Lets the player view follow this view's lifecycle, so it releases the player when the
        // view is destroyed.
        viewLifecycleOwner.lifecycle.addObserver(youtubePlayerView)
        youtubePlayerView.addYouTubePlayerListener(this)

        // Each button hands its own action and this fragment to a separate PlayingClickListener.
        layoutView.findViewById<ImageView>(R.id.imageViewShare).setOnClickListener(PlayingClickListener(ActionPlaying.SHARE, this))
        layoutView.findViewById<ImageView>(R.id.imageViewFloating).setOnClickListener(PlayingClickListener(ActionPlaying.FLOAT, this))

        val imgShare = layoutView.findViewById<ImageView>(R.id.imageViewShare)
        val imgFloat = layoutView.findViewById<ImageView>(R.id.imageViewFloating)
        ScaleTouchAnimator.attachAll(imgShare, imgFloat)
        return layoutView
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The view's player is released; the next view's onReady sets its own.
        mYouTubePlayer = null
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {}


    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
    }

    override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlayerConstants.PlaybackQuality) {
    }

    override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: PlayerConstants.PlaybackRate) {
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
    }

    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
    }
}
