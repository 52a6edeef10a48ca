/*
 * Adds components to named regions of a Screen and creates missing regions on demand. The regions
 * are held in a deque copied from the screen when the builder is constructed. Calls are chained
 * and end with build, which writes the regions back to the screen.
 */
package biz.i20.campuzcore.action

import biz.i20.campuzcore.paging.appContext as appContext2
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Region
import biz.i20.data.database.entity.Screen
import java.util.ArrayDeque
import java.util.Deque

class ScreenBuilder(private val screen : Screen) {

    private val regions : Deque<Region>
    init {
        regions = ArrayDeque(screen.regions)
    }

    private fun findRegion(s: String): Region? {
        return regions.firstOrNull {
            s == it.regionName
        }
    }

    fun addComponent(component: EntityQuery, regionName :String) : ScreenBuilder {
        val region = findRegion(regionName)
        if(region != null) {
            region.addComponent(component)
        }else {
            // A missing region is appended first, and the recursive call then looks it up again in
            // the deque and adds the component there.
            ensureRegion(regionName)
            addComponent(component, regionName)
        }

        return this
    }

    fun ensureRegion(regionName: String): ScreenBuilder{
        if(regions.any {
                regionName == it.regionName
        }) {
            return this
        } else {
            regions.addLast(Region(regionName))
        }

        return this
    }



    /**
     * Regions created through ensureRegion reach the screen only here.
     */
    fun build(): Screen {
        screen.addRegions(regions)

        return screen
    }

    fun setNameFromResource(resource: Int): ScreenBuilder {
        return setName(appContext2().getString(resource))
    }

    fun setName(name: String?) : ScreenBuilder {

        screen.putValue("name", name)

        return this
    }


}
