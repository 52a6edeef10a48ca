/*
 * Shows a paged list of pushes loaded from a remote endpoint and lets authorized users add one.
 * createModelFlow wires a limit/offset pager whose loader builds each page URL with buildPushesUrl
 * and keeps only the first remote result. The add action is appended to the inherited filters and
 * registers this component with ChannelUpdater. The lifecycle hooks then mark the component
 * changed on stop, clear that mark on pause, and unregister it on destroy.
 */
package biz.i20.campuzcore.push

import android.content.Intent
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.channel.create.ChannelUpdater
import biz.i20.campuzcore.collection.merge.RemoteGenerator
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.collection.model.PagingDataSource
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.paging.limitoffset.LimitOffsetPagedSource
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.data.database.entity.EntityQuery
import app.util.types.CollectionType
import app.util.types.SingleCollectionType
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import app.subscription.Trackable.Defaults.addDisposable

class PushListComponent(obj: EntityQuery, parent: BaseComponent?) :
    EntityListComponent(obj, parent) {

    companion object {

        /**
         * onActivityResult refreshes only for ids above zero, under this same extra key.
         */
        fun createJustCreatedResult(pushId: Int): Intent {
            return Intent().putExtra("EXTRA_JUST_CREATED_PUSH", pushId)
        }

    }

    override fun createModelFlow(): CollectionModel {
        return PagingDataSource.create(this,
            generator = object : LimitOffsetPagedSource({ lf ->
                val url = buildPushesUrl(lf.limit, lf.offset)
                // Each page load takes only the first emission, and firstOrError turns a stream
                // that completes empty into a failed page.
                RemoteGenerator(url = url, tag = "push").generate(Unit)
                    .take(1)
                    .firstOrError()
            }) {

                // Tags every loaded page with the "push" collection type.
                override fun getCollectionType(): CollectionType =
                    SingleCollectionType("push")

                // Always reports another page, so this source never ends paging on its own.
                override fun hasNextPage(): Boolean = true
            })
    }

    fun buildPushesUrl(limit: Int, offset: Int): String {
        // For limit 20 and offset 40 this gives "pushes?limit=20&offset=40".
        return "pushes?limit=$limit&offset=$offset"
    }


    fun onAddClick() {
        if (UserManager.getCurrent().isAuthorized) {
            // The overlay shown here is hidden in doFinally, whether registration succeeds, fails
            // or is disposed.
            ZalveroViewUtil.showProgressBarAboveWholeScreen()
            addDisposable(
                ChannelUpdater.register(this)
                    .firstOrError()
                    .onErrorReturn { listOf() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { ZalveroViewUtil.hideProgressBarAboveWholeScreen() }
                    .subscribe({
                        // This also runs after a failed registration, because onErrorReturn
                        // swapped the error for an empty list. Timber::e logs only errors that
                        // still reach the subscriber.
                        ActionFactory.componentActionDefault().execute()
                    }, Timber::e)
            )
        } else {
            // Unauthorized users get the message and the auth flow, and no subscriber is
            // registered.
            showSnackbar(StringRes.component_push_manager_you_must_auth)
            ActionFactory.authAction().execute()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, tag: String?) {
        super.onActivityResult(requestCode, resultCode, data, tag)
        // Null data stops here, after the parent has already handled the result.
        val intent = data ?: return
        val extra = intent.getIntExtra("EXTRA_JUST_CREATED_PUSH", -1)
        // -1 means the extra is absent, and zero is ignored too.
        if (extra > 0) {
            refreshModel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering comes after the parent's teardown, and it pairs with the registration done
        // in onAddClick.
        ChannelUpdater.unregister(this)
    }

    override fun createSyncFilters(): List<ActionItem> {
        // The add button comes after the inherited filters.
        return super.createSyncFilters() + ActionItem.create(DrawableRes.ic_add, ::onAddClick)
    }

    override fun emptyMessage(): String {
        return getStringRes(StringRes.component_push_manager_gap)
    }

    override fun onStop() {
        super.onStop()
        // Stop and pause act on the same component, so a pause after a stop clears the mark that
        // the stop set.
        ChannelUpdater.markComponentChanged(this)
    }

    override fun onPause() {
        super.onPause()
        ChannelUpdater.clearComponentChange(this)
    }


}
