/*
 * Builds and runs a screen's top bar: a data-bound toolbar with a title, a navigation button, a
 * background image whose opacity follows scrolling, and rows of left and right icons built from
 * entity data. createView inflates the binding, loads the background, binds the nav button and
 * adds one icon per entity through addIcon. Every other method that touches binding must therefore
 * run after it. Icons are image, avatar, text or search views, chosen by keys in each EntityNode,
 * and can be found later by tag or by the avatar id. Scroll and note-title events arrive through
 * onEvent, while public methods let the screen change the title, tint, icons, avatar and overflow
 * menu at runtime.
 */
package biz.i20.campuzcore.topbar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import app.access.EntityRepository
import app.calendar.util.ResourceUtils
import app.view.setVisibleOrGone
import ui.viewext.FabHelper
import ui.viewext.getAllDescendants
import biz.i20.campuzcore.R
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.paging.getApplicationInstance
import biz.i20.campuzcore.paging.inflaterFrom
import biz.i20.campuzcore.paging.loadDrawable
import biz.i20.campuzcore.databinding.ComponentTopBarBinding
import biz.i20.campuzcore.linkspan.CutTopOfImageTransform
import biz.i20.campuzcore.linkspan.ScaleTransform
import biz.i20.campuzcore.linkspan.SizeTransform
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.list.view.ScrollState
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.util.AppImageSlot
import biz.i20.campuzcore.util.ImageLoader
import biz.i20.campuzcore.util.RepeatedClickGuard
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.campuzcore.util.loadImage
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.getBooleanOr
import biz.i20.data.database.entity.wrapper.attachment.Attachment
import biz.i20.data.database.education.UserProfile
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.math.abs
import kotlin.math.min

class TopBarComponent(compObj: DataObject<*, *>, parent: BaseComponent?) :
        BaseObjectComponent(compObj, parent) {
    /**
     * Resolves drawable entry names once, when the class is first loaded, through appContext(), so
     * the application context must be ready before the class is first used.
     */
    companion object IconKeys {
        private var menuIconName =
                appContext().resources.getResourceEntryName(R.drawable.menu_icon)
        private var closeIconName =
                appContext().resources.getResourceEntryName(R.drawable.ic_close_white_24dp)
        private var doneIconName =
                appContext().resources.getResourceEntryName(R.drawable.ic_done)
        private var backIconName =
                appContext().resources.getResourceEntryName(R.drawable.ic_act_back)
        private var noteIconName =
                appContext().resources.getResourceEntryName(R.drawable.note_menu)
        private var questionIconName =
                appContext().resources.getResourceEntryName(R.drawable.question_menu)
        private var noteViewIconName =
                appContext().resources.getResourceEntryName(R.drawable.note_view_icon)
        private var editIconName =
                appContext().resources.getResourceEntryName(R.drawable.ic_edit_new)
        private var removeIconName =
                appContext().resources.getResourceEntryName(R.drawable.note_remove_icon)
        private var newChatIconName =
                appContext().resources.getResourceEntryName(R.drawable.ic_new_chat)

        /**
         * Exposes the resolved note, note-view and question names read-only; the private vars
         * behind them are never reassigned here.
         */
        val noteMenuName
            get() = noteIconName
        val noteViewName
            get() = noteViewIconName
        val questionMenuName
            get() = questionIconName

        /** The messages shown when a note is created or deleted. */
        fun createdNoteLabel(): Int = R.string.note_created_message
        fun deletedNoteLabel(): Int = R.string.note_deleted_message
    }


    private lateinit var binding: ComponentTopBarBinding
    private val theme = ThemeManager.getInstance()
    /**
     * Scroll distance in pixels at which the background image reaches full opacity in onEvent.
     */
    private var scrollLimit =
            activity.resources.getDimensionPixelSize(R.dimen.y_scroll_transparency_limit)
    private val navButtonBinder =
            NavigationButtonBinder(cache3.screen, this)
    /**
     * When true, createBackgroundData ignores the screen's own backgroundImage and always uses the
     * app default.
     */
    private val useDefaultImage = compObj.getBooleanOr("useDefaultImage")

    /**
     * The config key is negated, so a missing "dontChangeAlpha" means the alpha follows scrolling.
     */
    private val alphaChangeEnabled = !compObj.getBooleanOr("dontChangeAlpha")


    /**
     * Entities for which createIconContainer returns null (no image, text or search key) are
     * skipped silently.
     */
    private fun addIcon(context: Context, iconData: EntityNode) {
        val child = createIconContainer(context, iconData)
        if (child != null) {
            // This listener is set before insertIconView, which replaces it for views tagged
            // "noteIcon" with a note-click event.
            child.setOnClickListener {
                iconData.action?.let { launchPick(it) }
            }
            val alignment = iconData.getString("alignment")
            // Only the exact value "left" goes to the left row; "right", a missing value and any
            // other value go to the right row.
            val layout = when (alignment) {
                "left" -> binding.leftIcons
                "right" -> binding.rightIcons
                else -> binding.rightIcons
            }

            insertIconView(layout, child)

        }
    }

    /**
     * Keeps at most one "noteIcon" per row: an older one is removed before the new one is added,
     * and its click always dispatches noteClick upward instead of launching an action.
     */
    private fun insertIconView(layout: LinearLayout, child: View) {
        val itemTag = child.tag
        if (itemTag is String && itemTag == "noteIcon") {
            val existingIcon = layout.findViewWithTag<View>(itemTag)
            if (existingIcon != null) {
                layout.removeView(existingIcon)
            }
            child.setOnClickListener {
                dispatchEventUp(EventFactory.noteClick())
            }
        }
        layout.addView(child)
    }

    /**
     * Colours only the title and the nav button; icons get their tint when created, in
     * createImageIcon and createTextIcon.
     */
    private fun applyTint(binding: ComponentTopBarBinding) {
        val colorInt = theme.getColorValue(ThemeManager.ThemeColorKey.TINT_COLOR)

        binding.componentTopBarTitle.setTextColor(colorInt)
        binding.navBtn.setColorFilter(colorInt)

    }

    /**
     * Collects the descendants of both icon rows as getAllDescendants returns them; setTintColor
     * and setIconEnabled both work on this list.
     */
    private fun getIconViews(): List<View> {
        return listOf(
                binding.rightIcons,
                binding.leftIcons
        ).flatMap { it.getAllDescendants() }
    }

    /**
     * Example: with backgroundImage 0, or with useDefaultImage set, the default slot image is
     * used; with backgroundImage 42 the repository image 42 is used, falling back to the default
     * when findImage gives null.
     */
    private fun createBackgroundData(): Attachment {
        val defaultbg = ImageLoader.toDbImage(AppImageSlot.BACKGROUND_APP)
        val imgId = cache3.screenObj.getInt("backgroundImage")
        val backGroundImage = if (imgId != 0 && !useDefaultImage) EntityRepository.findImage(imgId)
                ?: defaultbg else defaultbg
        return Attachment(backGroundImage)
    }

    /**
     * Keys are checked in order, so an entity with both "imageName" and "text" becomes an image
     * icon; a blank PARAM_ICON_TAG leaves the tag unset.
     */
    private fun createIconView(context: Context, iconData: EntityNode): View? {
        return when {
            iconData.hasKey("image") ||
                    iconData.hasKey("imageName") ||
                    iconData.hasKey("imageUrl") -> createImageIcon(context, iconData).apply {
                iconData.getStringOrNull("PARAM_ICON_TAG")?.takeIf { it.isNotBlank() }?.let { tag = it }
            }
            iconData.hasKey("text") -> createTextIcon(context, iconData)
            iconData.hasKey("SEARCH_VIEW_PARAM") -> createSearchView(context)
            else -> null
        }
    }

    private fun createIconContainer(context: Context, iconData: EntityNode): View? {
        // The container is only configured; the icon view itself is returned.
        return createIconView(context, iconData)?.also { view ->
            FrameLayout(context).apply {
                if (view is SearchView) {
                    layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    ).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                }
            }
        }
    }

    /**
     * The row is passed only so inflation gets matching layout params; with attachToRoot false the
     * caller must add the view itself.
     */
    private fun createImageIcon(context: Context, iconData: EntityNode): ImageView {
        val inflater = context.inflaterFrom()
        val layout =
                if ("left" == iconData.getString("alignment")) binding.leftIcons else binding.rightIcons
        val imageView = inflater.inflate(R.layout.action_button, layout, false) as ImageView

        // "imageUrl" wins over the other image keys; such a view gets the fixed id icon_avatar,
        // which updateAvatar uses to find it, and is never tinted.
        if (iconData.hasKey("imageUrl")) {
            imageView.id = R.id.icon_avatar
            loadAvatar(imageView, iconData)
        } else {
            // An integer "image" is mapped through getItemImageId, otherwise "imageName" is looked
            // up by name through getImageId.
            val imageResId = if (iconData.hasKey("image"))
                ResourceUtils.getItemImageId(iconData.getInt("image"), context)
            else
                ResourceUtils.getImageId(iconData.getString("imageName"), context)

            if (!iconData.getBooleanOr("ICON_DONT_TINT"))
                imageView.setColorFilter(theme.getColorValue(ThemeManager.ThemeColorKey.TINT_COLOR))
            imageView.setImageResource(imageResId)
        }

        iconData.getStringOrNull("PARAM_ICON_TAG")?.takeIf { it.isNotBlank() }?.let { imageView.tag = it }
        val iconPadding = context.resources.getDimensionPixelSize(
                R.dimen.material_toolbar_icon_container_padding)
        imageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        return imageView
    }

    /**
     * Both submit and every keystroke write the text into the collection's filterSet and publish
     * it, so filtering is live; returning true marks each event as handled.
     */
    private fun createSearchView(context: Context): SearchView {
        return SearchView(context).apply {
            val filterSet = collectionComponent.filterSet
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    filterSet.searchText(query)
                    filterSet.publish()
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    filterSet.searchText(newText)
                    filterSet.publish()
                    return true
                }

            })
        }
    }

    /**
     * Text icons take the theme tint colour and fill their parent so the text stays centred in the
     * slot.
     */
    private fun createTextIcon(context: Context, iconData: EntityNode): TextView {
        return ViewHelper.createTypefaceTextView(context).apply {

            if (iconData.hasKey("text")) {
                val txtColor = theme.getColorValue(ThemeManager.ThemeColorKey.TINT_COLOR)
                text = iconData.getString("text")
                setGravity(Gravity.CENTER)
                setTextColor(txtColor)
                layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT)
            }
            iconData.getStringOrNull("PARAM_ICON_TAG")?.takeIf { it.isNotBlank() }?.let { tag = it }
        }
    }

    /**
     * The transforms run in order: ScaleTransform gets the screen size, then
     * CutTopOfImageTransform gets the toolbar-plus-status-bar height.
     */
    private fun loadTopBarImage(context: Context) {
        val topBarHeight = context.resources.getDimensionPixelSize(R.dimen.tool_bar_plus_status_bar_height)
        Glide.with(context).asBitmap()
                .loadImage(createBackgroundData())
                .apply(
                        RequestOptions().transforms(
                                ScaleTransform(FabHelper.getScreenWidth(context), FabHelper.getScreenHeight(context)),
                                CutTopOfImageTransform(topBarHeight)
                        )
                )
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        binding.backgroundImage.setImageBitmap(resource)
                    }

                    // Glide calls this when the request is cleared, and the view must then drop
                    // the bitmap it was given.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        binding.backgroundImage.setImageDrawable(null)
                    }
                })
    }


    /**
     * Event types other than the two handled here are ignored; each payload is cast directly, so a
     * payload of another type throws.
     */
    override fun onEvent(eventObject: Event) {
        when (eventObject.eventType) {
            "onScrollEvent" -> {
                if (alphaChangeEnabled) {
                    val scrollDy =
                            min(
                                    abs((eventObject.payload as ScrollState)
                                            .contentOffset.top), scrollLimit
                            ).toFloat()
                    // Example: with scrollLimit 200, a top offset of -50 gives alpha 0.25, and
                    // -300 is capped at 200, giving 1.0.
                    val alpha = scrollDy / scrollLimit
                    binding.backgroundImage.alpha = alpha
                }

            }
            "updateIconTitle" -> {
                val title = eventObject.payload as String
                // The payload is a drawable entry name, such as the names the companion exposes,
                // which updateNoteIcon resolves to an image.
                updateNoteIcon(title)
            }
        }
    }

    /**
     * SRC_IN replaces each image icon's colours with the given colour and text icons get it as
     * text colour; unlike applyTint, the nav button is left unchanged.
     */
    fun setTintColor(color: Int) {

        getIconViews().forEach { view ->
            when (view) {
                is ImageView -> view.setColorFilter(
                        color,
                        PorterDuff.Mode.SRC_IN
                )

                is TextView -> view.setTextColor(color)
            }
        }

        binding.componentTopBarTitle.setTextColor(color)
    }


    /**
     * Switches to white only for screens using the "content_fullscreen" template; other templates
     * keep the current tint.
     */
    fun applyFullscreenTint() {
        if (cache3.screenObj.template?.templateName == "content_fullscreen") {
            setTintColor(Color.WHITE)
        }
    }

    /**
     * Searches the whole bar, not only the icon rows, and removes the first match from whatever
     * parent holds it; an unknown tag does nothing.
     */
    fun removeIconByTag(tag: String) {
        val view = binding.root.findViewWithTag<View>(tag)
        if (view != null) {
            (view.parent as ViewGroup).removeView(view)
        }
    }

    /**
     * Clears only the right row; left icons stay.
     */
    fun removeAllIcons() {
        binding.rightIcons.removeAllViews()
    }

    /**
     * Only the first view with a matching tag is changed; disabled icons drop to half opacity.
     */
    fun setIconEnabled(enabled: Boolean, iconTag: String) {
        getIconViews().find { it.tag == iconTag }?.apply {
            isEnabled = enabled
            isClickable = enabled
            alpha = if (enabled) 1f else 0.5f
        }
    }

    /**
     * binding must be assigned first because every other method reads this lateinit field.
     */
    override fun createView(ctx: Context, group: ViewGroup?): View {
        binding = DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.component_top_bar, group, false)
        binding.component = this
        binding.componentTopBarTitle.text = componentObject.getString("name")
        loadTopBarImage(ctx)

        // With alpha tracking on, the bar starts transparent and onEvent fades it in as content
        // scrolls.
        binding.backgroundImage.alpha = if (alphaChangeEnabled) 0f else 1f

        // The entity list is copied before icons are added, so the loop works on a fixed snapshot.
        val iconsDataObjects = ArrayList(dataObject.getEntityList())
        navButtonBinder.bindNavigationButton(binding.navBtn)

        iconsDataObjects.forEach {
            addIcon(ctx, it)
        }
        // Registers the toolbar as the activity's support action bar, and applyTint then colours
        // the title and nav button.
        activity.setSupportActionBar(binding.topBarRoot)
        applyTint(binding)
        return binding.topBarRoot
    }

    /**
     * The "moreIcon" view is found or inflated once and then reused; each call replaces its click
     * listener, so the popup always shows the list given in the latest call.
     */
    fun setMoreOptions(options: List<ActionItem>) {
        val context = binding.root.context
        val icon = binding.root.findViewWithTag<ImageView>("moreIcon") ?: run {
            val view =
                    ToolbarIcons.inflateMoreIcon(context, binding.rightIcons)
            insertIconView(binding.rightIcons, view)
            view
        }

        // An empty option list hides the icon instead of showing an empty popup.
        icon.setVisibleOrGone(options.isNotEmpty())

        icon.setOnClickListener {
            val popup = PopupMenu(context, icon)

            options.forEach { option ->
                popup.menu.add(option.title)
                        .apply {
                            setIcon(option.icon)
                            // Returning true tells the popup the click was handled.
                            setOnMenuItemClickListener {
                                option.action()
                                true
                            }
                        }
            }
            popup.show()
        }
    }

    fun setNavButtonVisible(visible: Boolean) {
        binding.navBtn.setVisibleOrGone(visible)
    }

    fun setTitleRes(@StringRes titleRes: Int) {
        val title = binding.root.context.getString(titleRes)
        setTitle(title)
    }

    fun setTitle(title: String) {
        binding.componentTopBarTitle.text = title
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        // Repeated taps on the title show the build version.
        binding.componentTopBarTitle.run {
            val clickGuard = RepeatedClickGuard(action = {
                showMessage(
                        "Build version = " + getApplicationInstance().zalveroConfig.versionName
                )
            })

            clickGuard.setupClickListener(this)
        }
    }


    /**
     * Characters up to the space character are trimmed; a blank result loads the profile
     * placeholder, otherwise the string is loaded as a URL or path, sized by SizeTransform without
     * animation.
     */
    private fun loadAvatar(it: ImageView, iconData: EntityNode) {
        it.context.run {
            val size = resources.getDimensionPixelSize(R.dimen.avatar_topbar_size)
            val loadOptions = RequestOptions().transform(
                    SizeTransform(
                            size
                    )
            ).dontAnimate()
            val requestBuilder = Glide.with(this).run {
                val urlOrPath = iconData
                        .getString("imageUrl").trim { it <= ' ' }
                if (urlOrPath.isBlank()) loadDrawable(R.drawable.ic_my_profile_ava_placeholder) else
                    load(urlOrPath)
            }.apply(loadOptions)

            requestBuilder.into(it)
        }
    }


    /**
     * Creates the note icon on first use from ToolbarIcons' note options, which must produce an
     * image view for the cast to succeed; later calls only show it again and swap its image.
     */
    private fun updateNoteIcon(title: String) {
        var existingIcon = binding.rightIcons.findViewWithTag<ImageView>("noteIcon")
        val context = binding.leftIcons.context
        if (existingIcon == null) {
            existingIcon = createIconContainer(context,
                    ToolbarIcons.createNoteIconOptions()) as ImageView?
            insertIconView(binding.rightIcons, existingIcon!!)
        }
        existingIcon.visibility = View.VISIBLE
        existingIcon.setImageResource(ResourceUtils.getImageId(title, context))
    }

    /**
     * Passes no tag, so each call adds a new icon rather than reusing one.
     */
    fun addIcon(@DrawableRes iconRes: Int, action: () -> Unit) = addActionIcon(iconRes, action)

    // Reuses the icon with the given tag, or creates one in the right-hand icons.
    fun addActionIcon(@DrawableRes iconRes: Int, action: () -> Unit, tag: String? = null) {
        // A given tag is searched for across the whole bar; when it is null or no view has it, a
        // new tinted image icon is built and added to the right row.
        val root = binding.root
        val context = root.context
        val iconView = tag?.let {
            root.findViewWithTag<ImageView>(it)
        } ?: run {
            createImageIcon(context, EntityNode().apply {
                setValue("imageName", context.resources.getResourceEntryName(iconRes))
            }).apply {
                setTag(tag)

                insertIconView(binding.rightIcons, this)
            }
        }

        // Listener and image are set on both paths, so a reused icon takes the new action and
        // drawable.
        iconView.setOnClickListener {
            action()
        }
        iconView.setImageResource(iconRes)
    }
    /**
     * Public entry into the same entity-driven path createView uses, including alignment and
     * note-icon handling.
     */
    fun addIconItem(ctx: Context, item: EntityNode) {

        addIcon(ctx, item)
    }
    /**
     * GONE hides the whole bar and frees its layout space.
     */
    fun setTopBarVisible(visible: Boolean) {
        binding.root.setVisibleOrGone(visible)
    }

    /**
     * The avatar is found by the icon_avatar id set in createImageIcon; if none exists it is added
     * like any entity icon, otherwise its image reloads and its click is rebound to the new user's
     * action.
     */
    fun updateAvatar(user: UserProfile) {
        val existingIcon = binding.root.findViewById<ImageView>(R.id.icon_avatar)
        val eNode= ToolbarIcons.createUserIconOptions(user)
        if (existingIcon == null) {
            addIcon(activity, eNode)
        } else {
            loadAvatar(existingIcon, eNode)
            existingIcon.setOnClickListener {
                eNode.action?.let { launchPick(it) }
            }
        }
    }
}
