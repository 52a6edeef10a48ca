/*
 * Turns a synopsis text into a CharSequence in which each hashtag carries a clickable HashtagSpan.
 * linkify splits the text into pieces with splitIntoWords, marks the pieces that isHashtag
 * accepts, and joins everything back together. Tapping a tag makes ActionFactory build a named
 * action from the tag text and show it in the activity.
 */
package biz.i20.campuzcore.hashtag

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.linkspan.SelectableSpan
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.stream.showInActivity

object HashtagLinker {

    /**
     * Requires '#' plus at least one more character, and the rest must not be all digits: "#a1"
     * passes, while "#42" and "#" do not.
     */
    private fun isHashtag(seq: CharSequence) : Boolean {
        return if (seq.length > 1  && seq[0] == '#') {
            val subseq = seq.subSequence(1, seq.length)
            !TextUtils.isDigitsOnly(subseq)
        } else false
    }

    /**
     * Each non-letter-or-digit character ends the current piece and starts the next, so "hi #tag,
     * ok" splits into "hi", " ", "#tag", ",", " ok", and joining the pieces restores the input
     * exactly.
     */
    private fun splitIntoWords(seq: CharSequence) : List<CharSequence> {
        val rv = ArrayList<CharSequence>()
        var begin = 0
        for (i in 0..seq.length - 1) {
            if (!Character.isLetterOrDigit(seq[i])) {
                rv += seq.subSequence(begin, i)
                begin = i
            }
        }
        rv += seq.subSequence(begin, seq.length)
        return rv
    }

    fun linkify(activity: Activity, synopsis: Synopsis) : CharSequence? {
        // Null or blank text yields null, and text without '#' is returned unchanged, with no
        // spans.
        val seq = synopsis.text?.let {if (it.isBlank()) null else it} ?: return null
        if (!seq.contains("#")) return seq

        // create spannable code
        val colorNormal = ContextCompat.getColor(activity, ColorRes.hash_tag)
        val colorSelected = ContextCompat.getColor(activity, ColorRes.hash_tag_pressed)

        // split string into words (keep #)
        val words = listOf(seq).
                        fold(ArrayList<CharSequence>(), {l, i ->
                            l += splitIntoWords(i)
                            l})

        val spans = words.map {
            if (isHashtag(it)) {

                val span = SpannableString(it).apply {
                    setSpan(HashtagSpan(it, activity, colorNormal, colorSelected, 0), 0, this.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
                span
            } else {
                SpannableString(it)
            }
        }

        // TextUtils.concat keeps each piece's spans when it joins them.
        return spans.map {
            it.subSequence(0, it.length)
            }
            .reduce({ acc, cs -> TextUtils.concat(acc, cs) }) ?: SpannableString(seq)
    }

    class HashtagSpan(private val sequence: CharSequence,
                     private val activity: Activity,
                     private val colorNormal: Int,
                     private val colorSelected: Int,
                     private val colorBg: Int) : SelectableSpan(colorNormal, colorSelected, colorBg) {

        /**
         * The action name is the full tag text, including the leading '#'.
         */
        override fun onClick(widget: View) {

            ActionFactory.namedAction(sequence.toString()).showInActivity(activity)
        }

    }
}
