package biz.i20.data.database.model

/*
 * The model classes under the names their repositories and entities import them by.
 */

typealias ActionModel = RealmGroup

typealias EntityModel = Item

typealias ParamModel = Setting

typealias RegionModel = ComponentGroup

typealias RelationshipModel = Catalog

typealias ScreenComponentModel = Workspace

typealias ViewComponentModel = ComponentModel
