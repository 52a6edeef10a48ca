/*
 * Builder helpers for composing screen descriptions: actions from the shared ActionFactory,
 * screens whose regions hold entity queries, and templates. Region lookups go through
 * findOrAddRegion, which reuses a region with the same name or appends a new one, so repeated
 * calls configure one region. The plain-argument variants carry JvmName because a Kotlin extension
 * compiles to a static method that takes its receiver as the first parameter. Without the rename
 * it would share its JVM signature with them.
 */
package biz.i20.campuzcore.paging

import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.action.ScreenTemplates
import biz.i20.campuzcore.screen.component.template.ScreenComponent
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Region
import biz.i20.data.database.entity.Screen
import biz.i20.data.database.entity.Template
import biz.i20.data.database.sort.ChainedSorter


fun createRoot() : Action {
    return ActionFactory.shared.backAction()
}

inline fun buildComponent(
    componentName: String,
    crossinline init: Action.() -> Unit = {}
):Action{
    return ActionFactory.shared.typedAction(componentName)
        .apply(init)
}

inline fun buildLayout(
    componentName: String,
    crossinline init: Action.() -> Unit = {}
) : Action{
    return ActionFactory.shared.typeAction(componentName)
        .apply(init)
}


/**
 * Linear search by regionName; with duplicates the first match wins. If none is found, a new
 * Region is appended, unless list is null, in which case the new region is returned but kept
 * nowhere. init runs on the region in both cases.
 */
fun findOrAddRegion(
    list: MutableList<Region>?,
    type: String,
    init: Region.() -> Unit
): Region {

    var item :Region? = null
    list?.let {
        for (value in it){
            if(value.regionName == type){
                item =  value
                break
            }
        }
    }
    if(item == null){
        item = Region(type)
        list?.add(item!!)
    }

    return item!!.apply(init)
}

inline fun buildNode(type: String, init: EntityQuery.() -> Unit): EntityQuery{
    return EntityQuery().apply {
        setType(type)
        init(this)
    }
}


inline fun Screen.findRegion(type:String) :Region = findOrAddRegion(regions,type){

}

fun Screen.findRegionWith(
    type:String,
    init: Region.() -> Unit
) :Region = findOrAddRegion(regions,type,init)

/** The same, with the screen passed as an argument: `findRegionWith(this, "content") { ... }`. */
@JvmName("findRegionWithIn")
fun findRegionWith(screen: Screen, type: String, init: Region.() -> Unit): Region = screen.findRegionWith(type, init)


/**
 * The crossinline init cannot be handed straight to the non-inline findOrAddRegion, so it is
 * wrapped in a lambda.
 */
inline fun Template.findRegionIn(type: String, crossinline init: Region.() -> Unit = {}):Region{
    return findOrAddRegion(regions,type){
        init()
    }
}


fun ScreenComponent.buildObject(init:Screen.() -> Unit):Screen{
    // The cast throws if componentObject is not a Screen.
    return ensureContentTag(componentObject as Screen, init)
}

/** The same, with the component passed as an argument: `buildObject(this) { ... }`. */
@JvmName("buildObjectOf")
fun buildObject(component: ScreenComponent, init: Screen.() -> Unit): Screen = component.buildObject(init)

/**
 * init runs first, so a template it sets is kept. Only a missing template, or one with a null or
 * blank name, is replaced by the "content" template.
 */
fun ensureContentTag(
    componentObject: Screen,
    init: Screen.() -> Unit
):Screen{
    init(componentObject)
    if(componentObject.template?.templateName.isNullOrBlank()){
        componentObject.template = ScreenTemplates.templateFor("content")
    }

    return componentObject
}

inline fun buildObjectOfType(type: String, noinline init: Screen.() -> Unit):Screen{
    val screen= Screen().apply {
        setType(type)
    }
    return init.run {
        screen.init()
        screen
    }
}

inline fun buildScreen(crossinline init: Screen.() -> Unit) : Screen {
    return buildObjectOfType("screen"){
        init(this)
    }
}

fun Screen.setContentValue(value: String) {
    template = ScreenTemplates.templateFor(value)
}

/**
 * Passes a one-element list to setComponents, while addChildNode calls addComponent.
 */
fun Region.addNode(type:String, init: EntityQuery.() -> Unit = {}): EntityQuery {
    val node = buildNode(type,init)
    setComponents(listOf(node))
    return node
}

fun EntityQuery.applySorter(
    sorter: ChainedSorter
): EntityQuery{
    setRangeFilter(sorter)
    return this
}

inline fun buildList(type: String, crossinline init: Template.() -> Unit): Template {
    return Template(type)
        .apply {
        init(this)
    }
}

fun Region.addChildNode(type: String, init: EntityQuery.() -> Unit = {}): EntityQuery {
    val child = buildNode(type, init)
    addComponent(child)
    return child
}
