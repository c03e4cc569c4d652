package app.main

import com.ttinyvideo.free.R

/**
 * The views that the fragments and dialogs look up, under the same names as their R.id entries.
 */
object ViewIds {
    const val list_research_result = R.id.list_research_result
    const val loadingProgress = R.id.loadingProgress
    const val imageViewShare = R.id.imageViewShare
    const val imageViewFloating = R.id.imageViewFloating
    const val buttonOK = R.id.buttonOK
    const val buttonCancel = R.id.buttonCancel
}
