package biz.i20.campuzcore.ng.engine.component.createsynopsiscomponent

import biz.i20.campuzcore.ng.engine.component.createsynopsiscomponent.CreateSynopsisComponent

/**
 * The "fire_conspect" component: recording a synopsis (conspect) of a live stream.
 */
typealias FireConspectComponent = CreateSynopsisComponent
