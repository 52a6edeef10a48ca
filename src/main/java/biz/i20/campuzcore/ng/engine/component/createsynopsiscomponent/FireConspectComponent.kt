package biz.i20.campuzcore.ng.engine.component.createsynopsiscomponent

/**
 * The "fire_conspect" component: recording a synopsis (conspect) of a live stream.
 */
typealias FireConspectComponent = CreateSynopsisComponent
