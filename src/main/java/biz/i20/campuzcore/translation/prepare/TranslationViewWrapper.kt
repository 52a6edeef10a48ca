/*
 * Provides a root view whose factory builds a FrameLayout (held in linearLayout) holding just a
 * progress bar made by ViewHelper, so the wrapper starts out showing a loading indicator.
 */
package biz.i20.campuzcore.translation.prepare

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import biz.i20.campuzcore.util.ViewHelper

class TranslationViewWrapper(val root: View) {

    companion object {
        fun create(ctx: Context): TranslationViewWrapper {
            val linearLayout = FrameLayout(ctx)
            val progressView = ViewHelper.createProgressBarView(ctx, linearLayout)
            linearLayout.addView(progressView)
            return TranslationViewWrapper(linearLayout)
        }
    }
}
