/*
 * Builds Template objects by name: templateFor picks one of five private builders, and each one
 * passes its name and a node-adding object to template. The node-adding objects call
 * addTemplateNode once per region, in the listed order, so node order differs between templates
 * even where the names overlap. Every call goes through template again, and no result is kept
 * here.
 */
package biz.i20.campuzcore.action

import biz.i20.campuzcore.paging.findRegionIn as addTemplateNode
import biz.i20.campuzcore.paging.buildList as template
import biz.i20.data.database.entity.Template

object ScreenTemplates {
    const val CONTENT_TEMPLATE = "content"
    const val CONTENT_FULLSCREEN_TEMPLATE = "content_fullscreen"
    /**
     * These private names are reachable only as strings passed to templateFor.
     */
    private const val HEADER_CONTENT = "header_content"
    private const val HAMBURGER_MENU_TEMPLATE = "hamburger_menu"
    private const val CONTENT_DATE_TEMPLATE = "content_date"
    
    @JvmStatic
    fun templateFor(templateName : String?) : Template {
        // A null or unknown name falls back to the content template, so a mistyped name yields
        // content and topbar nodes rather than an error.
        return when(templateName) {
            CONTENT_TEMPLATE -> contentTemplate()
            CONTENT_FULLSCREEN_TEMPLATE ->  contentFullscreenTemplate()
            HEADER_CONTENT -> headerContentTemplate()
            HAMBURGER_MENU_TEMPLATE -> hamburgerMenuTemplate()
            CONTENT_DATE_TEMPLATE -> contentDateTemplate()
            else -> contentTemplate()

        }
    }

    private fun headerContentTemplate() = template(HEADER_CONTENT, HeaderContentTemplate)
    private fun contentTemplate() = template(CONTENT_TEMPLATE, ContentTemplate)
    private fun contentFullscreenTemplate() = template(CONTENT_FULLSCREEN_TEMPLATE, ContentFullscreenTemplate)
    private fun contentDateTemplate() = template(CONTENT_DATE_TEMPLATE, ContentDateTemplate)
    private fun hamburgerMenuTemplate() = template(HAMBURGER_MENU_TEMPLATE, HamburgerMenuTemplate)

    private object HeaderContentTemplate : (Template) -> Unit {
        override fun invoke(template: Template) {
            template.addTemplateNode("header")
            template.addTemplateNode("content")
        }

    }

    private object HamburgerMenuTemplate : (Template) -> Unit {
        override fun invoke(template: Template) {
            template.addTemplateNode("image")
            template.addTemplateNode("content")
        }

    }

    /**
     * Adds the same nodes as ContentFullscreenTemplate; the two differ only in the name passed to
     * template.
     */
    private object ContentTemplate : (Template) -> Unit {
        override fun invoke(template: Template) {
            template.addTemplateNode("content")
            template.addTemplateNode("topbar")
        }
    }

    private object ContentFullscreenTemplate : (Template) -> Unit {
        override fun invoke(template: Template) {
            template.addTemplateNode("content")
            template.addTemplateNode("topbar")
        }
    }

    /**
     * Adds date before content and topbar; it is the only template here with a date node.
     */
    private object ContentDateTemplate : (Template) -> Unit {
        override fun invoke(template: Template) {
            template.addTemplateNode("date")
            template.addTemplateNode("content")
            template.addTemplateNode("topbar")
        }

    }
}
