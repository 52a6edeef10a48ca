/*
 * Holds a named layout template as an ordered list of regions, mapped to a TemplateModel record
 * whose name and regions are rebuilt in toRealm. Screen looks templates up by name and takes a
 * copy, so the screen works on new region objects.
 */
package biz.i20.data.database.entity

import app.realm.repository.RealmRepository
import biz.i20.data.database.model.TemplateModel
import io.realm.Realm

class Template : BaseEntity<TemplateModel, Template> {

    override val modelClass = TemplateModel::class.java
    var templateName = ""
        private set
    var regions: MutableList<Region>
        private set

    private constructor(record: TemplateModel?, name: String?) : super(record) {
        templateName = record?.name ?: ""
        regions = record?.regions?.map { Region(it) }?.toMutableList() ?: mutableListOf()
        if (name != null) {
            templateName = name
        }
    }

    constructor(record: TemplateModel? = null) : this(record, null)

    constructor(name: String) : this(null, name)


    override fun createQuery() = RealmRepository(objFactory = ::Template, clz = modelClass)


    override fun copyFrom(other: Template) {
        super.copyFrom(other)
        templateName = other.templateName
        // The region list is shared with other rather than copied.
        regions = other.regions
    }

    fun addRegion(region: Region) {
        addRegions(listOf(region))
    }

    fun addRegions(regions: Collection<Region>) {
        // Regions are appended with no name check, so two regions can share a name, unlike
        // Screen.addRegions.
        this.regions.addAll(regions)
    }

    fun copy(): Template {
        val newTemplate = Template()
        newTemplate.templateName = templateName
        // Region.copy keeps only names, so the copy has the same region names in the same order
        // but no components.
        regions.map { it.copy() }.forEach { newTemplate.addRegion(it) }
        return newTemplate
    }

    override fun toRealm(realm: Realm): TemplateModel {
        val record = super.toRealm(realm)
        record.name = templateName
        record.regions.clear()
        record.regions.addAll(
            regions.map { it.toRealm(realm) }
        )
        return record
    }


    fun removeRegion(name: String) {
        regions.find { it.regionName == name }?.let { regions.remove(it) }
    }

    override fun toString(): String {
        // A template with id 7 named "main" prints "7:main".
        return "${id}:${templateName}"
    }


    companion object
}
