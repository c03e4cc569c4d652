/*
 * Checks the press feedback on views of the started main screen. Each touch call dispatches one
 * MotionEvent, lets the main looper run for 300 ms, then asserts both scale axes. The share icon
 * and then the policy dialog's OK text button are driven in one sequence. The later steps rely on
 * the dialog still being open and the policy not yet accepted, so the order matters.
 */
package app.main.animation

import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.policy.PolicyDialogFragment
import com.prisator.tube.MainActivity
import com.ttinyvideo.free.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScaleTouchAnimatorTest {
    /**
     * x defaults to 1, which is inside the view, and -50 puts the pointer left of it. The 300 ms
     * idle lets queued animation frames run before scaleX and scaleY are compared within 0.001.
     */
    private fun touch(v: View, action: Int, scale: Float, x: Float = 1f) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(scale, v.scaleX, 0.001f)
        assertEquals(scale, v.scaleY, 0.001f)
    }

    @Test
    fun pressShrinksAndDimsReleaseOrCancelRestoresAndOnlyALiftOnTheButtonClicks() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val share = a.findViewById<View>(R.id.imageViewShare)
        touch(share, MotionEvent.ACTION_DOWN, 0.95f)
        touch(share, MotionEvent.ACTION_UP, 1f)
        // The first-start policy dialog's OK is a text button: its text dims while pressed.
        val ok = a.supportFragmentManager.fragments.filterIsInstance<PolicyDialogFragment>().single()
                .dialog!!.findViewById<TextView>(R.id.buttonOK)
        touch(ok, MotionEvent.ACTION_DOWN, 0.95f)
        assertEquals(ScaleTouchAnimator.DIM_ALPHA, Color.alpha(ok.currentTextColor))
        touch(ok, MotionEvent.ACTION_CANCEL, 1f)
        assertEquals(ScaleTouchAnimator.FULL_ALPHA, Color.alpha(ok.currentTextColor))
        // Sliding off the button before lifting abandons the press: no click, the policy stays unaccepted.
        touch(ok, MotionEvent.ACTION_DOWN, 0.95f)
        // A move to x = -50 is outside the view's bounds, so the view drops its pressed state and
        // the scale is already back to 1 before the lift.
        touch(ok, MotionEvent.ACTION_MOVE, 1f, -50f)
        touch(ok, MotionEvent.ACTION_UP, 1f, -50f)
        assertFalse(PolicyDialogFragment.isAccepted(a))
        // A full down-and-up inside the bounds is a click, and only that click records acceptance.
        touch(ok, MotionEvent.ACTION_DOWN, 0.95f)
        touch(ok, MotionEvent.ACTION_UP, 1f)
        assertTrue(PolicyDialogFragment.isAccepted(a))
    }
}
