/*
 * Base type that holds the component a differ works on.
 */
package biz.i20.campuzcore.update.diff

import biz.i20.campuzcore.component.BaseComponent

abstract class ComponentHolder<Component : BaseComponent>(val component: Component)
