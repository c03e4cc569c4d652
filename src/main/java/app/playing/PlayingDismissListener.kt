/*
 * Runs a search for the stored video id and result type when triggered; cancel and dismiss do
 * nothing.
 */
package app.playing

import app.policy.DismissCallback
import app.search.ResultType

class PlayingDismissListener(private val fragment: SearchFragment, val videoId: String, val type : ResultType) : DismissCallback {
    override fun run() {
        fragment.search(videoId, type)
    }

    override fun onCancel() {

    }

    override fun onDismiss() {

    }
}
