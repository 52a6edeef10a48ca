/*
 * EventDetailScreen calls onEditClicked on each bind: with create-or-edit permission it adds the
 * "edit" icon, which calls invokeEditAction, and otherwise removes that tag. The delegate holds no
 * state of its own, and every Trackable member forwards to the parent screen.
 */
package biz.i20.campuzcore.eventscreen.menu

import biz.i20.campuzcore.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.subscription.Trackable

// Shows or removes the edit action in the top bar; subscription tracking is forwarded to the screen.
class EventScreenDelegate(private val parent: EventDetailScreen) :Trackable {


    /**
     * When topBar is null, both branches do nothing because of the safe calls.
     */
    fun onEditClicked(){
        val top  = parent.cache3.topBar

        if(EditPermissions.canCreateOrEdit()){
            top?.addActionIcon(R.drawable.ic_edit_new_24dp,
                    {parent.invokeEditAction()},
                    "edit")
        }else{
            top?.removeIconByTag("edit")
        }
    }


    override val taggedSubscriptions: MutableMap<String, Disposable> get() {
        return parent.taggedSubscriptions
    }

    override val compositeDisposable: CompositeDisposable get() {
        return parent.compositeDisposable
    }

    override fun track(disposable: Disposable): Disposable = disposable.track()
    /**
     * JvmName keeps this extension from clashing on the JVM with track(disposable); it runs the
     * parent's own track extension through with(parent).
     */
    @JvmName("trackReceiver") fun Disposable.track(): Disposable {
        return with(parent) { this@track.track() }
    }

    override fun trackWithTag(subscriptionTag: String, disposable: Disposable): Disposable {
        return  parent.trackWithTag(subscriptionTag,disposable)
    }

    override fun addToComposite(disposable: Disposable): Disposable {
        return  parent.addToComposite(disposable)
    }

    override fun disposeTag(subscriptionTag: String) {
       parent.disposeTag(subscriptionTag)
    }
}
