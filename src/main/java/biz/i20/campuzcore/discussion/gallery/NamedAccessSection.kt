package biz.i20.campuzcore.discussion.gallery

import android.content.Context
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.wrapper.gallery.GalleryAsset

class NamedAccessSection(obj: DataObject<*, *>, parent: BaseComponent?) :
    BaseEntityPage(obj, parent) {

    companion object

    /**
     * Built from the entity once, at construction.
     */
    private val params = GalleryAsset(entity)

    /**
     * Though lazy, it is created during construction by addChild in init. A missing override flag
     * stays null, so GalleryComponent's own default applies.
     */
    private val content: GalleryComponent by lazy {
        val showAddButton = entity.getBooleanOrNull("PARAM_OVERRIDE_SHOW_ADD_BUTTON")
        GalleryComponent(GalleryComponent.create(params, showAddButton = showAddButton), this)
    }

    init {
        addChild(content)

    }

    /**
     * Opened from a menu, the screen object's "name" is used; otherwise the gallery asset's title.
     */
    private fun resolveTitle() = cache3.componentObject.let {
        if (it.getBoolean("IS_FROM_MENU"))
            it.getString("name")
        else
            params.title
    }

    override fun createView(ctx: Context, parent: ViewGroup?): View =
        content.inflateView(ctx, parent)

    override fun onBindView(v: View) {
        super.onBindView(v)
        content.bindRootView()
        val activityScreen = cache3
        val title = resolveTitle()

        // With no top bar, no title is set.
        activityScreen.topBar?.setTitle(title.orEmpty())
    }
}
