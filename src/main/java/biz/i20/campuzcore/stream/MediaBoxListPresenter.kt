/*
 * Lists media boxes as entity list items and opens a fullscreen broadcast when a box with a target
 * act is tapped. createModelFlow supplies a cacheable generator: it fetches media boxes from the
 * media client, parses the response data as MEDIA_BOX entities and wraps each one as an
 * EntityObject. Load errors are reported under the same MEDIA_BOX type. Tapping an item reads its
 * targetActId: with an id the fullscreen broadcast is launched, and without one a snackbar is
 * shown.
 */
package biz.i20.campuzcore.stream

import app.util.types.CollectionType
import app.util.types.SingleCollectionType
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.mediabox.list.MediaBoxItem
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.navigation.broadcast.BroadcastFragment
import biz.i20.campuzcore.network.ZalveroMediaClient
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.EntityQuery
import io.reactivex.Observable

class MediaBoxListPresenter(
    obj: EntityQuery,
    parent: BaseComponent
) : EntityListComponent(obj, parent) {

    companion object {
    }

    /**
     * Always returns true after handling the tap. A list item that is not a MediaBoxItem gives a
     * null act id and so leads to the snackbar.
     */
    override fun isSelectable(listItem: ListItem): Boolean {
        (listItem as? MediaBoxItem)?.model?.targetActId
            .let { actId->
                if(actId != null) {
                    openFullscreen(actId)
                } else {
                    showSnackbar(StringRes.component_media_box_this_box_is_not_streaming)
                }
            }
        return true
    }

    /**
     * Launches a template action that carries BroadcastFragment arguments for the act, together
     * with an empty string and content_fullscreen.
     */
    private fun openFullscreen(actId : Int) {
        launchPick(ActionFactory.shared.templateAction(
            BroadcastFragment.newArgs(actId),
            "",
            "content_fullscreen"
        ))
    }

    override fun createModelFlow(): CollectionModel {
        return CollectionDataModel.FACTORY.create(
            collectionComponent = this,
            generator = object : EntityGenerator {
                override fun getLoadError(): CollectionType {
                    return SingleCollectionType("MEDIA_BOX")
                }

                override fun generate(params: Unit): Observable<List<EntityObject>> {
                    return ZalveroMediaClient.current()
                        .getMediaBoxes()
                        .map {
                            ZalveroNgWrapper.current()
                                .parseEntitiesOutside(
                                    it.getData(),
                                    "MEDIA_BOX",
                                    false
                                )
                        }.map { it.map(::EntityObject) }
                        .toObservable()
                }

                override fun isCacheable(): Boolean {
                    return true
                }
            }
        )
    }
}
