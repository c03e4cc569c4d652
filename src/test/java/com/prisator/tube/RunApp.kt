package com.prisator.tube

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.youtube.SearchServer
import java.io.FileOutputStream

/**
 * The README's run command: starts MainActivity as Android would, with the search stand-in running,
 * draws its window to target/screen.png and prints the texts that the screen and its dialogs show.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    @Test
    fun run() {
        val server = SearchServer.start(0)
        System.setProperty("youtube.rootUrl", server.rootUrl())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        draw(root, "screen")
        println("Window drawn to app/target/screen.png; texts shown:")
        printTexts(root)
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach {
            val name = it.javaClass.simpleName
            draw(it.dialog!!.window!!.decorView, name)
            println("-- dialog $name, drawn to app/target/$name.png")
            printTexts(it.dialog!!.window!!.decorView)
        }
        server.stop()
    }

    private fun draw(root: View, name: String) {
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream("target/$name.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
