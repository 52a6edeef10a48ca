/*
 * Sets up a content screen whose object gets a localized name and a "map" child node inside its
 * "content" region. What the map shows depends on the screen object: either every stored "place"
 * model plus a starting place id, or only the object's own root node.
 */
package biz.i20.campuzcore.geomap

import biz.i20.campuzcore.R
import biz.i20.campuzcore.paging.addChildNode
import biz.i20.campuzcore.paging.buildObject
import biz.i20.campuzcore.paging.findRegionWith
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen
import app.access.EntityRepository

class PlaceMapScreen(obj: Screen, screen: ScreenActivity) : ContentComponent(obj, screen){

    override fun shouldAttachContent() = false

    init {
        obj.apply {

            buildObject {

                setValue("name", screen.getString(R.string.place_option_to_map))

                findRegionWith("content"){
                    addChildNode("map"){
                        // With INITIAL_PLACE_ID present, all places are loaded and the id is
                        // copied onto the map node; without it, the map holds just this object's
                        // root.
                        if (obj.hasKey("INITIAL_PLACE_ID")){
                            setEntities(EntityRepository.getStore().findAllModelsByType("place").toMutableList())
                            putValue("INITIAL_PLACE_ID", obj.getInt("INITIAL_PLACE_ID"))
                        }else{
                            setEntities(mutableListOf(obj.rootNode()))
                        }
                    }

                }
            }
        }
    }
}
