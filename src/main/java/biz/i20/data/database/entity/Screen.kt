/*
 * Models a screen as a list of named regions of components plus an optional layout template,
 * mapped to a Workspace record whose regions and location hold them. A screen is built from a
 * stored record, from an entity node, or from a template name; in the last case it starts from a
 * copy of that template's regions. Callers then add or replace regions and place components by
 * region name, and toRealm writes the regions and the template back into the record.
 */
package biz.i20.data.database.entity

import app.realm.repository.RealmRepository
import app.realm.repository.ScreenComponentRepository
import app.realm.repository.TemplateRepository
import biz.i20.data.database.model.Workspace
import io.realm.Realm

class Screen : DataObject<Workspace, Screen> {
    override val modelClass = Workspace::class.java

    var template: Template? = null

    var regions: MutableList<Region> = mutableListOf()
        private set

    private var listener: Action? = null

    override fun createQuery(): RealmRepository<Workspace, Screen> = ScreenComponentRepository()

    private constructor(screen: Workspace?, templateName: String?, entityNode: EntityNode?) : super(
        screen,
        entityNode
    ) {
        regions = screen?.regions?.map { Region(it) }?.toMutableList() ?: mutableListOf()
        template = screen?.location?.let { rec -> Template(rec) }
        // A template name replaces the stored layout with a copy of the named template.
        if (templateName != null && templateName.isNotEmpty()) {
            template = TemplateRepository().getByName(templateName)?.copy()
            type = "screen"
            // The screen and its template copy share one region list, so regions added here also
            // appear in template; if no template has that name, template is null and regions is
            // empty.
            regions = template?.regions ?: mutableListOf()
        }
    }

    constructor(screen: Workspace? = null) : this(screen, null, null)

    constructor(templateName: String) : this(null, templateName, null)

    constructor(entity: EntityNode) : this(null, null, entity)

    infix fun addRegion(newRegion: Region) {
        addRegions(listOf(newRegion))
    }

    fun addRegions(regions: Collection<Region>) {
        // Region equality is by name, so a region already present under an incoming name is
        // removed and the new one appended: [A, B] plus B' gives [A, B'].
        this.regions.removeAll(regions)
        this.regions.addAll(regions)
    }

    fun addComponent(regionName: String, component: EntityQuery, insertFirst: Boolean = false) {
        // An unknown region name creates that region and appends it before the component is
        // placed.
        val targetRegion = findRegion(regionName) ?: Region(regionName).also { addRegion(it) }
        if (insertFirst) {
            targetRegion.components.add(0, component)
        } else {
            targetRegion.addComponent(component)
        }
    }

    fun findComponentByType(type: String): EntityQuery? {
        // The first region that holds the type is searched again for its first component of that
        // type.
        return regions.find { it.hasComponentType(type) }?.let { region ->
            region.findComponent(type)
        }
    }

    fun findComponentInRegions(componentType: String): EntityQuery? {
        return regions.find { it.hasComponentType(componentType) }?.let { region ->
            region.findComponent(componentType)
        }
    }

    fun findRegion(name: String): Region? {
        return regions.find { it.regionName == name }
    }

    fun hasComponentType(componentType: String): Boolean {
        return regions.any { it.hasComponentType(componentType) }
    }

    override fun toString(): String {
        return "screen id=${id}"
    }

    fun hasRegion(regionName: String): Boolean {
        return regions.any { it.regionName == regionName }
    }

    fun removeRegion(regionName: String) {
        if (hasRegion(regionName)) {
            regions.remove(findRegion(regionName))
        }
    }

    fun replaceRegion(newRegion: Region) {
        // Every region with that name is removed, unlike removeRegion, which drops only the first;
        // the new region is then appended at the end.
        regions.removeAll { it.regionName == newRegion.regionName }
        regions.add(newRegion)
    }

    fun setListener(action: Action?) {
        this.listener = action
    }


    override fun toRealm(realm: Realm): Workspace {
        val record = super.toRealm(realm)
        record.regions.clear()
        record.regions.addAll(
            regions.map {
                it.toRealm(realm)
            }
        )
        record.location = template?.toRealm(realm)
        return record
    }


    override fun copyFrom(other: Screen) {
        super.copyFrom(other)
        // Both the region list and the template are shared with other rather than copied.
        regions = other.regions
        template = other.template
    }

    companion object
}
