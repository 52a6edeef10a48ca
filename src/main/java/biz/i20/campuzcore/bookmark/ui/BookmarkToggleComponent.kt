/*
 * Keeps a CompoundButton in step with the bookmark state of one entity, given by type and id.
 * bindCheckBox first shows the state held in UserTagManager. It then fetches the server status
 * from ZalveroApiManager, stores it and refreshes again. A user toggle reaches
 * BookmarkToggler.setFlag through the change listener and bubbles a "BOOKMARKED" update to the
 * parent, while onEvent refreshes on a matching FlaggedPortion. Refreshes detach the listener
 * first, so only user input writes a bookmark.
 */
package biz.i20.campuzcore.bookmark.ui

import android.widget.CompoundButton

import app.subscription.SubscriptionTracker
import app.subscription.Trackable

import app.view.setVisibleOrGone

import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.favorites.BookmarkStatusEnum
import biz.i20.campuzcore.favorites.BookmarkToggler
import biz.i20.campuzcore.favorites.StatusResponse
import biz.i20.campuzcore.collection.model.FlaggedPortion
import biz.i20.campuzcore.auth.session.UserTagManager
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.attach.Event
import biz.i20.data.database.entity.EntityNode

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import timber.log.Timber

class BookmarkToggleComponent(private val parentComponent: BaseObjectComponent
                              , private val entityType: String
                              , private val entityId: Int
) : Trackable by SubscriptionTracker() {

    private val bookmarkStore = UserTagManager.getCurrent()
    private val bookmarkRepository = BookmarkToggler(parentComponent)
    /**
     * Read from BookmarkStatusEnum.isEnabledFor once, on first use, then cached; it decides the
     * button's visibility, not its checked state.
     */
    private val bookmarkedState by lazy { BookmarkStatusEnum.isEnabledFor(parentComponent, entityType) }

    private var checkBox : CompoundButton? = null

    constructor(c: BaseObjectComponent, e: EntityNode) : this(c, e.type, e.entityId)


    /**
     * Switches to the main thread because the result updates the check box; failures are only
     * logged.
     */
    private fun loadBookmarkStatus() : Disposable{
        return ZalveroApiManager.current().checkBookmarkStatus(entityType, entityId)
                .map { it.data }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onBookmarkStatusDefinedRemotely(it) }, Timber::e)
    }

    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        setBookmarked(isChecked)
    }

    private fun onBookmarkStatusDefinedRemotely(response: StatusResponse) {
        bookmarkStore.setBookmarked(entityId, entityType, response.status)
        refreshCheckedState()
    }

    /**
     * Reached only through the change listener. The alert appears only when a bookmark is added,
     * but the event is bubbled in both directions.
     */
    private fun setBookmarked(bookmarked: Boolean) {
        bookmarkRepository.setFlag(entityType, entityId, bookmarked)

        if(bookmarked){
            AlertManager.showBookmarked()
        }

        val event = EventFactory.specialEntityUpdated(entityId, entityType, listOf("BOOKMARKED"))
        parentComponent.bubbleEvent(event)
    }

    private fun refreshCheckedState(){
        // detach the listener so the programmatic update doesn't toggle the bookmark
        checkBox?.setOnCheckedChangeListener(null)
        checkBox?.isChecked = bookmarkStore.isBookmarked(entityId, entityType)
        checkBox?.setOnCheckedChangeListener(checkedChangeListener)
    }

    /** Shows the stored bookmark state again (the name profile screens call). */
    fun refreshState() = refreshCheckedState()

    fun isBookmarked() : Boolean{
        return bookmarkedState
    }

    /**
     * checkBox is assigned first because refreshCheckedState does nothing while it is null; each
     * call starts and tracks another remote load.
     */
    fun bindCheckBox(cb: CompoundButton){
        this.checkBox = cb
        cb.setVisibleOrGone(isBookmarked())
        refreshCheckedState()
        track(loadBookmarkStatus())
    }

    fun onEvent(eventObject: Event){
        val fp = eventObject.payload as? FlaggedPortion
        if(fp != null && fp.matchesTypeAndId(entityId, entityType)){
            if ("BOOKMARKED" in fp.flags){
                refreshCheckedState()
            }
        }
    }

    /**
     * Lasts only until the next refreshCheckedState, which reattaches the listener.
     */
    fun clearCheckListener(){
        checkBox?.setOnCheckedChangeListener(null)
    }
}
