package com.prisator.tube

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.ttinyvideo.free.R

/**
 * Opens an email to support. Mode 0 (the header's address text) and mode 1 (its image) do the same.
 */
class NavClickListener(mode: Int, private val activity: Activity, private val title: String,
                       private val subject: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.support_email)))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        activity.startActivity(Intent.createChooser(intent, title))
    }
}
