/*
 * Watches a bound text view for a hashtag being typed and offers suggestion tags for it. A loader
 * fetches tags once and falls back to defaultTags on error. combineLatest holds detection until
 * both tags and a bound view exist, then reruns it on each text change. Hits leave through
 * onHashSymbolAppeared.
 */
package biz.i20.campuzcore.hashtag

import android.widget.TextView
import biz.i20.campuzcore.model.remote.dto.tags.StreamTags
import biz.i20.campuzcore.network.ProtobrainApiManager
import biz.i20.campuzcore.component.BaseComponent
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import app.subscription.addTo

class HashTagTracker private constructor(
    private val component: BaseComponent,
    hashTagLoader: Single<StreamTags>
) {
    /**
     * Read lazily, when the loader fails or returns no tags, so a value set right after
     * construction still applies to a result that arrives later.
     */
    var defaultTags: StreamTags = StreamTags()
    private val onTextChanged = BehaviorSubject.create<TextView>()
    private val onTagsLoaded = BehaviorSubject.create<StreamTags>()
    private val onHashTagAppeared = BehaviorSubject.create<Pair<String, List<String>>>()
    /**
     * Emits the view itself, not its text, so detection reads the current text and cursor at that
     * moment.
     */
    private val combinedInput: Observable<Pair<TextView, List<String>>> =
        Observable.combineLatest(
            onTextChanged,
            onTagsLoaded.map(::formatTags)) { t1, t2 ->
            Pair(t1, t2)
        }

    init {
        hashTagLoader
            .onErrorReturn {
                defaultTags
            }
            .subscribe({
                onTagsLoaded.onNext(it)
            }, {
            })
            .addTo(component)
        combinedInput.subscribe {
            detectHashTag(it.first, it.second)
        }
    }

    /**
     * Example: [" art ", "#Jazz", "  ", "art"] drops the blank entry and trims the rest. It then
     * dedupes to art and #Jazz, and lowercases and prefixes them to [#art, #jazz].
     */
    private fun formatTags(loaded: StreamTags): List<String> {
        val st = if (loaded.tags.isEmpty()) defaultTags else loaded
        return st.tags
            .asSequence()
            .filterNot {
                it.isBlank()
            }
            .map { it.trim() }
            .distinct()
            .map { it.toLowerCase() }
            .map {
                if (!it.startsWith("#")) "#$it" else it
            }
            .toList()
    }

    private fun detectHashTag(tw: TextView, tags: List<String>) {
        if (tags.isEmpty()) return
        val subSequence = tw.text.subSequence(0, tw.selectionEnd).toString()
        // Only single spaces split tokens. With "hi #mu" and the cursor at the end, the token is
        // #mu, while a trailing space leaves an empty last token and no match.
        val possibleHashTag = subSequence.split(Regex(" ")).lastOrNull()
            ?.takeIf {
                it.startsWith("#")
            }
            ?.takeIf {
                !it.startsWith("##")
            }
        if (possibleHashTag != null) {
            onHashTagAppeared.onNext(Pair(possibleHashTag, tags))
        }
    }

    fun onHashSymbolAppeared(): Observable<Pair<String, List<String>>> {
        // hide() keeps callers from pushing values, and being a BehaviorSubject it replays the
        // last hit to a new subscriber.
        return onHashTagAppeared.hide()
    }

    fun bindTextView(tw: TextView) {
        // textChanges also emits the current text on subscribe, so detection runs once at bind
        // time.
        tw.textChanges()
            .subscribe { onTextChanged.onNext(tw) }
            .addTo(component)
    }

    companion object FACTORY {
        fun createForStream(component: BaseComponent, streamId: Long): HashTagTracker {
            val s = ProtobrainApiManager.getCurrent().getStreamDefaultTags(streamId)
            return HashTagTracker(component, s)
        }

        fun createForSynopsis(component: BaseComponent, synopsisId: Long): HashTagTracker {
            val s = ProtobrainApiManager.getCurrent().getFragmentDefaultTags(synopsisId)
            return HashTagTracker(component, s)
        }
    }
}
