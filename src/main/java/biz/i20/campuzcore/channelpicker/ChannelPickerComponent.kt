/*
 * Builds and drives a channel picker screen. The companion's open builds either a modal component
 * or a pushed layout under the "CHANNEL_PICKER" key, setting the screen name and the single-pick
 * flag on the content component. Each instance supplies its data model through a generator that
 * takes the first list ChannelUpdater emits for this component, maps each item to its entity, and
 * turns an error into an empty list. The lifecycle overrides call ChannelUpdater only after the
 * superclass has run.
 */
package biz.i20.campuzcore.channelpicker

import app.util.types.CollectionType
import app.util.types.SingleCollectionType
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.channel.create.ChannelUpdater
import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.paging.buildComponent
import biz.i20.campuzcore.paging.buildLayout
import biz.i20.campuzcore.paging.buildScreen
import biz.i20.campuzcore.ui.activity.screen.ScreenHelper.findComponent
import biz.i20.campuzcore.paging.findRegionWith
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import io.reactivex.Observable

class ChannelPickerComponent (obj: EntityQuery, parent: BaseComponent?) : PickerComponent(obj, parent){

    companion object {
        /**
         * navigationType picks the builder: "modal" uses buildComponent and "next" uses
         * buildLayout. Both branches set the same screen values. Any other string throws
         * IllegalStateException before anything is built.
         */
        fun open(title : String = "", singlePick : Boolean = true,  navigationType : String = "modal") = when(navigationType) {
            "modal" -> {
                buildComponent("CHANNEL_PICKER") {
                    setScreen(buildScreen {
                        // A blank title, such as the default "" or "  ", falls back to the
                        // channels string resource.
                        putValue("name", title.takeIf { it.isNotBlank() } ?: appContext().getString(StringRes.channels))
                        findRegionWith("content") {
                            findComponent("CHANNEL_PICKER").apply {
                                setValue("IS_SINGLE_PICK", singlePick)
                            }
                        }
                    })
                }
            }
            "next" -> {
                buildLayout("CHANNEL_PICKER") {
                    setScreen(buildScreen {
                        putValue("name", title.takeIf { it.isNotBlank() } ?: appContext().getString(StringRes.channels))
                        findRegionWith("content") {
                            findComponent("CHANNEL_PICKER").apply {
                                setValue("IS_SINGLE_PICK", singlePick)
                            }
                        }
                    })
                }
            }
            else -> throw IllegalStateException("Picker may be only modal and next. Passed type is = ${navigationType}.")
        }
    }

    override fun createModelFlow(): CollectionDataModel {
        return CollectionDataModel.FACTORY.create(
            this,
            generator = object : EntityGenerator {
                override fun getLoadError(): CollectionType = SingleCollectionType("channel")

                override fun generate(params: Unit): Observable<List<EntityNode>> {
                    // take(1) completes after the first list, so each generate call yields at most
                    // one list. onErrorReturn turns a failing source into an empty list instead of
                    // an error.
                    return ChannelUpdater.register(this@ChannelPickerComponent).map { it.map { it.entity } }.onErrorReturn { emptyList() }.take(1)
                }

                // Returns true on every call, whatever generate produced.
                override fun hasNextPage(): Boolean = true
            }
        )
    }

    override fun onStart() {
        super.onStart()
        ChannelUpdater.unregister(this)
    }

    override fun onStop() {
        super.onStop()
        ChannelUpdater.markComponentChanged(this)
    }

    /**
     * On destroy, the change mark is cleared before the component is unregistered. onStart also
     * unregisters, and onStop marks the component as changed.
     */
    override fun onDestroy() {
        super.onDestroy()
        ChannelUpdater.clearComponentChange(this)
        ChannelUpdater.unregister(this)
    }
}
