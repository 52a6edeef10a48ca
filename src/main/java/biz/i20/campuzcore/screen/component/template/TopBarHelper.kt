/*
 * Adjusts a screen's regions before its groups are built. It inserts a generated top bar region
 * when no region carries a top bar component. Then, for screens opened from the menu or holding a
 * channel component, it adds a hashtag search icon and a profile icon to the top bar component.
 */
package biz.i20.campuzcore.screen.component.template

import biz.i20.data.database.entity.getBooleanOr
import biz.i20.campuzcore.action.EntityScreenBuilder
import biz.i20.campuzcore.topbar.ToolbarIcons
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.ZalveroUtils2 as ProjectFlavor
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Region
import biz.i20.data.database.entity.Screen
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.education.UserProfile

object TopBarHelper {

    /**
     * A top bar is added only when no topbar region holds a topbar component, the screen id
     * differs from the current user's id, and the ADD_TOP_BAR flag (true by default) allows it.
     */
    private fun Screen.shouldAddTopBarComponent(): Boolean {
        val regionExists = findRegion("topbar")?.hasComponentType("topbar") ?: false
        val onOwnProfile = SettingsManager.getInstance().currentUser.userId == id
        val allowTopBarByFlag = getBooleanOr("ADD_TOP_BAR", true)
        return !regionExists && !onOwnProfile && allowTopBarByFlag
    }

    private fun Screen.hasTopProjectApp(): Boolean {
        return ProjectFlavor.isCurrentProject("bmfire") ||
                ProjectFlavor.isCurrentProject(
                    "ctcprototype"
                )
    }

    private fun Screen.addTopBarComponent() {
        // An existing topbar region without a topbar component is removed first, so the new region
        // replaces it rather than sitting beside it.
        removeRegion("topbar")
        regions.add(createTopBarComponent())
    }

    private fun Screen.createTopBarComponent(): Region {
        val topbarRegion = Region("topbar")
        topbarRegion.addComponent(EntityScreenBuilder.topbarComponent(this))
        return topbarRegion
    }

    private fun Screen.addSearchToTopContentComponent(topbarRegion: Region?) {
        val topbarComp = topbarRegion!!.findComponent("topbar")
        val isTopProject = hasTopProjectApp()
        val canSearch = SettingsManager.getInstance().isHashtagSearchEnabled()
        // The search icon needs hashtag search enabled, the bmfire or ctcprototype project, and a
        // top bar component that has no BM_HASHTAG_ICON entity yet.
        if (canSearch && isTopProject && topbarComp != null) {
            val newComp = if (topbarComp.lacksEntity("BM_HASHTAG_ICON")) topbarComp else null
            newComp?.addEntity(ToolbarIcons.createSearchIconOptions())
        }
        // With no top bar component this is false and the method returns, which keeps the non-null
        // assertion below from failing.
        val canAddProfile = topbarComp?.lacksEntity("profileIcon") ?: false
        if (!canAddProfile) {
            return
        }

        val iconEntity = findProfileIconEntity()
        if (iconEntity != null) {
            topbarComp!!.addEntity(iconEntity)
        }
    }

    private fun Screen.findProfileIconEntity(): EntityNode? {
        val defaultEntity = loadDefaultContent()
        return defaultEntity ?: resolveChannelContent()
    }

    private fun loadDefaultContent(): EntityNode? {
        UserManager.getInstance().isAuthorized
        return null
    }

    private fun Screen.resolveChannelContent(): EntityNode? {
        // Uses the first channel component's root node. A user node becomes the profile, a channel
        // node gives its personalUser, and any other type yields no icon.
        val channelComponent = findComponentInRegions("channel") ?: return null
        val source = channelComponent.rootNode()
        val personal = when (source.type) {
            "user" -> UserProfile(source)
            "channel" -> Channel(source).personalUser
            else -> null
        }
        return personal?.let { ToolbarIcons.createUserIconOptions(it) }
    }

    fun applyTopBar(screenObj: Screen) {
        if (screenObj.shouldAddTopBarComponent()) {
            screenObj.addTopBarComponent()
        }
        val isDynamic = screenObj.getBooleanOr("IS_FROM_MENU")
        // Looked up after the insertion above, so a newly generated topbar region is found.
        val topbarRegion = screenObj.findRegion("topbar")
        val shouldAddContent = isDynamic || screenObj.hasComponentType("channel")
        if (topbarRegion != null && shouldAddContent) {
            screenObj.addSearchToTopContentComponent(topbarRegion)
        }
    }

    /**
     * True when no entity in the query has the given type, including when the list is empty.
     */
    private fun EntityQuery.lacksEntity(type: String) = getEntityList().map { it.type }.none { it == type }
}
