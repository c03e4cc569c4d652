package app.main.animation

import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.prisator.tube.MainActivity
import com.ttinyvideo.free.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScaleTouchAnimatorTest {
    private fun touch(v: View, action: Int) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    @Test
    fun pressShrinksAndDimsAndReleaseRestores() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val button = a.findViewById<View>(R.id.imageViewShare)
        val text = TextView(a).apply { setTextColor(Color.BLACK) }
        ScaleTouchAnimator.attach(text)
        for (v in listOf(button, text)) {
            touch(v, MotionEvent.ACTION_DOWN)
            assertEquals(0.95f, v.scaleX, 0.001f)
            assertEquals(0.95f, v.scaleY, 0.001f)
            touch(v, MotionEvent.ACTION_UP)
            assertEquals(1f, v.scaleX, 0.001f)
            assertEquals(1f, v.scaleY, 0.001f)
        }
        touch(text, MotionEvent.ACTION_DOWN)
        assertEquals(ScaleTouchAnimator.DIM_ALPHA, Color.alpha(text.currentTextColor))
        touch(text, MotionEvent.ACTION_CANCEL)
        assertEquals(1f, text.scaleX, 0.001f)
        assertEquals(255, Color.alpha(text.currentTextColor))
    }
}
