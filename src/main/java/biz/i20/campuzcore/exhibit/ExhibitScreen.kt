/*
 * Shows one exhibitor's details as a single scrolling screen and lets the user open a tech-support
 * chat for it. createView builds every part once and stacks it into the layout's table in a fixed
 * order. bindExhibit then fills those parts from the Exhibitor wrapper, hiding each info row whose
 * block has nothing to show, and rebuilds the free-form content row. bindExhibit runs from
 * onBindView and again from onStart while resumed, so every step in it must give the same result
 * when repeated. The tech-support button passes through AuthGuard, then an API call whose JSON is
 * parsed into a Channel that is opened as an action.
 */
package biz.i20.campuzcore.exhibit

import biz.i20.campuzcore.view.alert.error
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.view.dpToPx
import app.view.resizeDrawableSquare
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.media.AssetMediaItem as DocumentItem
import biz.i20.campuzcore.listitem.GalleryItem
import biz.i20.campuzcore.listitem.asset.VideoItem
import biz.i20.campuzcore.ng.engine.component.listitem.view.holder.ItemViewHolder
import biz.i20.campuzcore.media.list.EntityListPart
import biz.i20.campuzcore.ng.engine.component.part.entities.list.EntitySectionPart
import biz.i20.campuzcore.favorite.FavoriteComponentFactory
import biz.i20.campuzcore.hashtags.HashtagListComponent
import biz.i20.campuzcore.ng.engine.component.part.header.HeaderComponent
import biz.i20.campuzcore.image.header.ImageHeaderPresenter
import biz.i20.campuzcore.slider.layout.ConstraintImageAdjuster
import biz.i20.campuzcore.ng.engine.component.part.image.source.MediaSource
import biz.i20.campuzcore.ng.engine.component.part.image.source.Source
import biz.i20.campuzcore.linear.VerticalLinearLayout
import biz.i20.campuzcore.rating.RatingPresenter as RatingBlock
import biz.i20.campuzcore.speaker.panel.SpeakerListPresenter
import biz.i20.campuzcore.ui.list.component.partials.text.item.TextItem
import biz.i20.campuzcore.ui.list.component.partials.text.adapter.TextListAdapter
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BaseTextStyler
import biz.i20.campuzcore.ui.list.component.partials.text.styler.CenteredTextStyler
import biz.i20.campuzcore.ng.engine.component.part.text.style.TextStyler
import biz.i20.campuzcore.vote.PollVoteComponent
import biz.i20.campuzcore.ng.engine.component.screen.note.NoteEventInfo
import biz.i20.campuzcore.entity.screen.FavoriteTitlePart
import biz.i20.campuzcore.topbar.TopBarComponent
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.attach.Event as ComponentEvent
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.ng.route.notification.Notifications
import biz.i20.campuzcore.util.AuthGuard
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.campuzcore.util.IntentHelper
import biz.i20.data.database.model.Item as EntityData
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.`object`.wrapper.Exhibitor
import biz.i20.data.database.channel.model.Channel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.JsonElement
import io.reactivex.android.schedulers.AndroidSchedulers
import app.subscription.Trackable.Defaults.addDisposable

internal class ExhibitScreen(obj: DataObject<*, *>, parent: BaseComponent?) : PollVoteComponent(obj, parent) {

    /**
     * Built once from the component's entity. Every bind reads from this wrapper, its id is sent
     * with the tech-chat request, and its entity id is compared with the ids in note events.
     */
    private val exhibit : Exhibitor = Exhibitor(entity)

    private val header = HeaderComponent.create(activity)
    private val imageBlock = ImageHeaderPresenter.create(activity)
    private val titleBlock = TextItem()
    private val subtitleBlock = TextItem()
    /**
     * Created with the entity's id and type; onEvent passes every incoming event to it.
     */
    private val favoriteBlock = FavoriteComponentFactory.create(this, entity.entityId, entity.entityType)
    private val ratingBlock = RatingBlock(activity, this)
    private val introBlock = TextItem()
    private val exhibitsSection = EntitySectionPart(this)
    private val extraBlock = TextItem()

    private val hashtagBlock = HashtagListComponent(activity)

    //exhibit info
    private val nameRow = VerticalLinearLayout.FACTORY.create(activity)
    /**
     * Each info row is a VerticalLinearLayout paired with the block it holds. bindExhibit shows
     * the row only when that block has text or values, so an exhibitor without, say, phones gets
     * no empty phone heading.
     */
    private val nameBlock = TextItem()
    private val phoneRow = VerticalLinearLayout.FACTORY.create(activity)
    /**
     * Filled with setValues in bindExhibit; hasContent on it decides whether phoneRow is visible.
     * The email, address and site adapters below work the same way.
     */
    private val phoneBlock = TextListAdapter()
    private val emailRow = VerticalLinearLayout.FACTORY.create(activity)
    private val emailBlock = TextListAdapter()
    private val addressRow = VerticalLinearLayout.FACTORY.create(activity)
    private val addressBlock = TextListAdapter()


    private val siteRow = VerticalLinearLayout.FACTORY.create(activity)
    private val siteBlock = TextListAdapter()

    private val exhibitsRow = VerticalLinearLayout.FACTORY.create(activity)
    /**
     * The three EntityListPart fields share one type and are bound to the same entity, each with a
     * different type string ("exhibit", "organization", "catalog"), so each one lists a different
     * kind of related entity.
     */
    private val exhibitsList = EntityListPart(this)
    private val companiesRow = VerticalLinearLayout.FACTORY.create(activity)
    private val companiesList = EntityListPart(this)
    private val catalogsRow = VerticalLinearLayout.FACTORY.create(activity)
    private val catalogsList = EntityListPart(this)
    private val contactsRow = VerticalLinearLayout.FACTORY.create(activity)
    private val contactsBlock = SpeakerListPresenter.create(activity)

    /**
     * Holds the per-exhibitor content blocks; addContentItems empties and refills it on every
     * bind.
     */
    private val contentRow = VerticalLinearLayout.FACTORY.create(activity)


    /**
     * Walks exhibit.stand.screens in order and appends to contentRow an optional section title
     * plus the items for that block's type. A block whose type matches no branch adds only its
     * title, if it has one.
     */
    private fun addContentItems(exhibit: Exhibitor) {
        val context = contentRow.container.context
        // Needed because bindExhibit can run several times for one view, from onBindView and from
        // onStart; without clearing, every content item would appear again on each bind.
        contentRow.container.removeAllViews()
        exhibit.stand.screens.forEach { screen ->
            //section title
            screen.sectionTitle?.let { if (it.isBlank()) null else it }?.let {
                TextItem(it)
            }?.apply {
                text = screen.sectionTitle
                contentRow.addItems(createViewWithStylers(context, contentRow.container, TextStyler()))
            }

            when (screen.type) {
                Exhibitor.ContentBlock.Type.IMAGE -> {
                    // A null or blank title falls back to the localized "gallery" string.
                    val label = screen.title.let { if (it.isNullOrBlank()) null else it } ?: getStringRes(StringRes.gallery)
                    // An image with no url still yields an entity, so the gallery has one entry
                    // per element of screen.images. Each entity uses the same url as both its full
                    // image and its preview.
                    val entityList = screen.images?.map { image ->
                        image.imageUrl ?: ""
                    }?.map {
                        EntityObject().also { img ->
                            img.type = "assetImage"
                            img.setValue("imageUrl", it)
                            img.setValue("previewUrl", it)
                        }
                    } ?: listOf()


                    // The gallery entity carries the label and the image entities as children; the
                    // query wrapping it turns off the add button, since this gallery is read-only
                    // here.
                    val galleryEntity = EntityObject().apply {
                        type = "assetGallery"
                        setValue("name", label)
                        entities = entityList
                    }

                    val query = EntityQuery().apply {
                        type = "assetGallery"
                        setValue("PARAM_OVERRIDE_SHOW_ADD_BUTTON", false)
                        entity = galleryEntity
                    }

                    // GalleryItem, like the document and video items below, creates its view, adds
                    // it to contentRow and only then binds through an ItemViewHolder wrapped
                    // around that same view.
                    val l = GalleryItem(query, this)
                    val v = l.createView(context, contentRow.container)
                    contentRow.container.addView(v)
                    l.bind(context, ItemViewHolder(v))

                }
                Exhibitor.ContentBlock.Type.PRESENTATION -> {

                    val url = screen.presentationUrl
                    // falls back to the file name taken from the url
                    val label = screen.title?.let { if (it.isBlank()) null else it }
                            ?: url?.split("/")?.lastOrNull()
                            ?: getStringRes(StringRes.document)
                    // url may be null; it is stored on the document entity as given.
                    addDocument(context, label, url)

                }
                Exhibitor.ContentBlock.Type.VIDEO -> {

                    // A null or blank title falls back to the localized "video" string.
                    val label = screen.title?.let { if (it.isBlank()) null else it } ?: getStringRes(StringRes.video)
                    val url = screen.videoUrl
                    addVideo(context, label, url)

                }
                Exhibitor.ContentBlock.Type.LINKS -> {

                    // Each link becomes its own document item, in list order. Only a null title
                    // falls back to the url here; a blank title is kept as it is, unlike the other
                    // block types.
                    screen.links?.forEach {
                        val url = it.link
                        val label = it.title ?: url
                        addDocument(context, label, url)
                    }
                }
                Exhibitor.ContentBlock.Type.PRODUCTS_CATALOG -> {

                    val url = screen.catalogUrl
                    // A products catalog is shown as a document item, labelled with the localized
                    // "catalog" string when the title is null or blank.
                    val label = screen.title?.let { if (it.isBlank()) null else it } ?: getStringRes(StringRes.catalog)
                    addDocument(context, label, url)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Wraps name and url in a "document" query on a new entity and appends the resulting item to
     * contentRow, so items appear in the order of the calls.
     */
    private fun addDocument(context: Context, name: String?, url: String?) {
        val query = EntityQuery().apply {
            type = "document"
            entity = EntityObject().also { entity ->
                entity.setValue("name", name)
                entity.setValue("documentUrl", url)
            }
        }

        val l = DocumentItem(query, this)
        val v = l.createView(context, contentRow.container)
        contentRow.container.addView(v)
        l.bind(context, ItemViewHolder(v))

    }

    /**
     * Same as addDocument, but builds a "video" query with videoUrl and renders it with VideoItem.
     */
    private fun addVideo(context: Context, name: String?, url: String?) {
        val query = EntityQuery().apply {
            type = "video"
            entity = EntityObject().also { entity ->
                entity.setValue("name", name)
                entity.setValue("videoUrl", url)
            }
        }

        val l = VideoItem(query, this)
        val v = l.createView(context, contentRow.container)
        contentRow.container.addView(v)
        l.bind(context, ItemViewHolder(v))

    }

    /**
     * Pushes every exhibitor field into the parts that createView built, so it must not run before
     * createView. Each info row's visibility is set right after its block is filled, because the
     * check reads the block's new state. The free-form content is rebuilt last.
     */
    private fun bindExhibit(exhibit: Exhibitor) {
        val e = exhibit.entity
        header.title = exhibit.link

        val logo = exhibit.logoImageUrl
        // The logo url takes priority; otherwise the exhibitor image is used as a MediaSource.
        // When both are missing, null is passed to the header image.
        val source = logo?.let { Source(it) } ?: exhibit.image?.let { MediaSource(it) }
        imageBlock.setSource(source)

        titleBlock.text = exhibit.name
        subtitleBlock.text = exhibit.description
        titleItem.text = titleText(e)
        photoItem.bind(e)
        ratingBlock.setData(e)
        introBlock.text = exhibit.info

        nameBlock.text = exhibit.companyTitle
        // Visibility is read from the block after its text is set, so a null or empty company
        // title hides the whole row, label included.
        nameRow.setVisible(nameBlock.hasText())

        phoneBlock.setValues(exhibit.companyPhones)
        phoneRow.setVisible(phoneBlock.hasContent())

        emailBlock.setValues(exhibit.companyEmails)
        emailRow.setVisible(emailBlock.hasContent())

        addressBlock.setValues(exhibit.companyAddresses)
        addressRow.setVisible(addressBlock.hasContent())

        siteBlock.setValues(exhibit.companySiteUrls)
        siteRow.setVisible(siteBlock.hasContent())

        exhibitsSection.bind(e)
        extraBlock.text = exhibit.companyName
        hashtagBlock.bindEntityTags(e)

        // Each list's visibility comes from its items after bind, so a kind of related entity with
        // no matches leaves no empty heading.
        exhibitsList.bind(e, "exhibit")
        exhibitsRow.setVisible(exhibitsList.items.isNotEmpty())
        companiesList.bind(e, "organization")
        companiesRow.setVisible(companiesList.items.isNotEmpty())

        catalogsList.bind(e, "catalog")
        catalogsRow.setVisible(catalogsList.items.isNotEmpty())

        contactsBlock.loadFromEntity(e)
        // The contacts row is shown only when the speaker presenter found users on the entity.
        contactsRow.setVisible(contactsBlock.hasUsers)

        addContentItems(exhibit)
    }

    /**
     * Covers the whole screen with a progress bar and requests the exhibitor's support chat.
     * Results are observed on the main thread. doFinally hides the progress bar on both success
     * and error. The JSON is parsed into a channel entity and wrapped as a Channel, which opens
     * the chat. Errors go to error(). The subscription is registered with addDisposable so it is
     * tracked with the component's other subscriptions.
     */
    private fun loadTechChat() {
        ZalveroViewUtil.showProgressBarAboveWholeScreen()
        addDisposable(
                ZalveroApiManager.current().getExhibitTechSupportChat(exhibit.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { hideProgressBar() }
                        .map { e -> parseChannel(e) }
                        .map { e -> wrapChannel(e) }
                        .subscribe({ this.onTechChatObtained(it) }, { error(it) })
        )
    }

    /**
     * Opens the chat by launching the channel action for the wrapped channel's entity.
     */
    private fun onTechChatObtained(channel: Channel) {
        launchPick(ActionFactory.channelAction(channel.entity))
    }

    /**
     * The "channel" type string tells the parser which entity kind to build from the response.
     */
    private fun parseChannel(json: JsonElement): EntityData {
        return ZalveroNgWrapper.current().parseEntityOutside("channel", json)
    }

    private fun wrapChannel(entity: EntityData): Channel {
        return Channel(EntityObject(entity))
    }

    private fun hideProgressBar() {
        ZalveroViewUtil.hideProgressBarAboveWholeScreen()
    }

    /**
     * Lets the base class handle the event first, then reacts to note events. favoriteBlock
     * receives every event, whatever its type.
     */
    override fun onEvent(eventObject: ComponentEvent) {
        super.onEvent(eventObject)

        when (eventObject.eventType) {
            "notesIsUpdated" -> {
                // For this event type the payload must be a NoteEventInfo; the cast throws
                // otherwise.
                val info: NoteEventInfo = eventObject.payload as NoteEventInfo
                // Only note changes on this exhibitor's entity matter, and only CREATE and DELETE
                // show a message. Any other action, or a note on another entity, is ignored here.
                if (info.entityId == exhibit.entity.id) {
                    val action = info.action
                    if (action == NoteEventInfo.Action.CREATE || action == NoteEventInfo.Action.DELETE) {
                        // Picks the created-note or deleted-note label from TopBarComponent and
                        // shows it through Notifications as the current component.
                        val index = if (action === NoteEventInfo.Action.CREATE)
                            TopBarComponent.createdNoteLabel()
                        else
                            TopBarComponent.deletedNoteLabel()
                        setCurrentComponent(Notifications.message(index))
                    }
                }

            }
            "NOTE_CLICK" -> launchPick(ActionFactory.noteAction(entity, false))
        }

        favoriteBlock.handleEvent(eventObject)
    }

    private fun onTechSupportClick() {
        // the chat is only opened once the guard lets the user through
        if (AuthGuard.checkAuthorizedForComponent({ false }, this)) {
            loadTechChat()
        }
    }

    /**
     * Inflates the exhibit layout and adds every part to its table in the order they appear on
     * screen. The views and holders created here are the ones bindExhibit fills later.
     */
    override fun createView(ctx: Context, group: ViewGroup?) : View {
        val layout = LayoutInflater.from(ctx).inflate(LayoutIds.component_exhibit, group, false)

        val table = layout.findViewById(ViewIds.table) as LinearLayout
        table.addView(header.createHolder(ctx, table).view)
        table.addView(imageBlock.createHolder(ctx, table, ConstraintImageAdjuster()).view)
        // The title and the favorite control share one row: the title goes into titleFrame and the
        // favorite view into favoriteFrame.
        val titlePart = FavoriteTitlePart.create(ctx, table)
        table.addView(titlePart.view)
        titlePart.titleFrame.addView(
                titleBlock.createStyledView(ctx, titlePart.titleFrame, TextStyler(20f)::style).view)
        titlePart.favoriteFrame.addView(
                favoriteBlock.getOrCreateView(ctx, titlePart.favoriteFrame).view
        )

        val s = subtitleBlock.getOrCreateView(ctx, table)
        // The subtitle uses the secondary dark text color so it stays visually below the title.
        s.textView.setTextColor(ContextCompat.getColor(ctx, ColorRes.text_dark_secondary))
        table.addView(s.view)
        table.addView(titleItem.createViewWithStylers(ctx, table, CenteredTextStyler()).view)
        table.addView(photoItem.createHolder(ctx, table).view)
        table.addView(ratingBlock.getOrCreateHolder(ctx, table).root)
        table.addView(introBlock.createViewWithStylers(ctx, table, BaseTextStyler()).view)
        table.addView(nameRow.view)
        nameRow.addItems(
                TextItem(nameRow.getLabel(StringRes.exhibit_company_name)).createViewWithStylers(ctx, nameRow.container, TextStyler()),
                nameBlock.getOrCreateView(ctx, nameRow.container)
        )
        table.addView(phoneRow.view)
        // The phone, email, address and site rows get 16dp horizontal padding on their containers;
        // the name row does not.
        phoneRow.container.setPadding(dpToPx(16), 0,dpToPx(16), 0)
        // The icon is resized to a 35dp square and tinted with the primary text color. If the
        // resource cannot be loaded the chain yields null and the phone entries show no icon. One
        // drawable instance is shared by every phone TextView.
        val phoneDrawable = ContextCompat.getDrawable(ctx, DrawableRes.ic_phone)?.let {
            it.resizeDrawableSquare(dpToPx(35))
        }?.apply {
            setTint(ContextCompat.getColor(ctx, ColorRes.text_dark_primary))
        }

        // Applied by the adapter to each phone TextView. A tap dials whatever text that view
        // currently shows, and LinkMovementMethod keeps any links inside the text clickable.
        val phoneBinder: (TextView) -> Unit = { tv ->
            tv.setCompoundDrawablesWithIntrinsicBounds(phoneDrawable, null, null, null)
            tv.movementMethod = LinkMovementMethod.getInstance()
            tv.setTextColor(ContextCompat.getColorStateList(ctx, ColorRes.zalvero_text_color_link_selector))
            tv.setOnClickListener { IntentHelper.dial(activity, tv.text?.toString()) }
        }
        phoneRow.addItems(
                TextItem(phoneRow.getLabel(StringRes.exhibit_phone_numbers)).createViewWithStylers(ctx, phoneRow.container, TextStyler()),
                phoneBlock.createHolder(ctx, phoneRow.container, phoneBinder)
        )

        table.addView(emailRow.view)
        emailRow.container.setPadding(dpToPx(16), 0,dpToPx(16), 0)
        val emailDrawable = ContextCompat.getDrawable(ctx, DrawableRes.mail_menu)?.let {
            it.resizeDrawableSquare(dpToPx(35))
        }?.apply {
            setTint(ContextCompat.getColor(ctx, ColorRes.text_dark_primary))
        }
        // Same pattern as the phone binder, but a tap sends an email to the address the view
        // shows.
        val emailBinder: (TextView) -> Unit = { tv ->
            tv.setCompoundDrawablesWithIntrinsicBounds(emailDrawable, null, null, null)
            tv.movementMethod = LinkMovementMethod.getInstance()
            tv.setTextColor(ContextCompat.getColorStateList(ctx, ColorRes.zalvero_text_color_link_selector))
            tv.setOnClickListener { IntentHelper.sendEmail(activity, tv.text?.toString()) }
        }
        emailRow.addItems(
                TextItem(emailRow.getLabel(StringRes.exhibit_email)).createViewWithStylers(ctx, emailRow.container, TextStyler()),
                emailBlock.createHolder(ctx, emailRow.container, emailBinder)
        )

        table.addView(addressRow.view)
        addressRow.container.setPadding(dpToPx(16), 0,dpToPx(16), 0)
        addressRow.addItems(
                TextItem(addressRow.getLabel(StringRes.exhibit_address)).createViewWithStylers(ctx, addressRow.container, TextStyler()),
                addressBlock.createHolder(ctx, addressRow.container) { tv: TextView ->
                    tv.setTextColor(ContextCompat.getColorStateList(ctx, ColorRes.text_dark_secondary))
                }
        )

        table.addView(siteRow.view)
        siteRow.container.setPadding(dpToPx(16), 0,dpToPx(16), 0)
        val siteDrawable = ContextCompat.getDrawable(ctx, DrawableRes.social_web_menu)?.let {
            it.resizeDrawableSquare(dpToPx(35))
        }?.apply {
            setTint(ContextCompat.getColor(ctx, ColorRes.text_dark_primary))
        }
        // Same pattern again, but a tap opens the view's text as a url.
        val siteBinder: (TextView) -> Unit = { tv ->
            tv.setCompoundDrawablesWithIntrinsicBounds(siteDrawable, null, null, null)
            tv.movementMethod = LinkMovementMethod.getInstance()
            tv.setTextColor(ContextCompat.getColorStateList(ctx, ColorRes.zalvero_text_color_link_selector))
            tv.setOnClickListener { IntentHelper.openUrl(activity, tv.text?.toString()) }
        }
        siteRow.addItems(
                TextItem(siteRow.getLabel(StringRes.exhibit_site)).createViewWithStylers(ctx, siteRow.container, TextStyler()),
                siteBlock.createHolder(ctx, siteRow.container, siteBinder)
        )

        table.addView(exhibitsSection.createHolder(ctx, table).view)

        table.addView(extraBlock.createViewWithStylers(ctx, table, BaseTextStyler()).view)

        table.addView(hashtagBlock.getOrCreateHolder(ctx, table).root)

        table.addView(exhibitsRow.view)
        // These three list rows add the label's contentView and the list's view through addViews,
        // where the other rows pass whole holders to addItems.
        exhibitsRow.addViews(
                TextItem(exhibitsRow.getLabel(StringRes.component_place_structure_exhibits_title)).createViewWithStylers(ctx, exhibitsRow.container, TextStyler()).contentView,
                exhibitsList.createHolder(ctx, exhibitsRow.container).view
        )

        table.addView(companiesRow.view)
        companiesRow.addViews(
                TextItem(companiesRow.getLabel(StringRes.companies)).createViewWithStylers(ctx, companiesRow.container, TextStyler()).contentView,
                companiesList.createHolder(ctx, companiesRow.container).view
        )

        table.addView(catalogsRow.view)
        catalogsRow.addViews(
                TextItem(catalogsRow.getLabel(StringRes.catalogs)).createViewWithStylers(ctx, catalogsRow.container, TextStyler()).contentView,
                catalogsList.createHolder(ctx, catalogsRow.container).view
        )

        table.addView(contactsRow.view)
        contactsRow.addItems(
                TextItem(contactsRow.getLabel(StringRes.contacts)).createViewWithStylers(ctx, contactsRow.container, TextStyler()),
                contactsBlock.getOrCreateView(ctx, contactsRow.container)
        )

        table.addView(contentRow.view)

        val techButton = layout.findViewById<FloatingActionButton>(ViewIds.tech_support)
        // The floating tech-support button is shown only while the "showChatOnExhibit" feature
        // flag is on; its click handler is set in onBindView in either case.
        techButton.visibility = if (FeatureFlags.isEnabled("showChatOnExhibit")) View.VISIBLE else View.GONE
        return layout
    }

    /**
     * Binds again on start only when the component is already resumed. This is why bindExhibit and
     * addContentItems have to give the same result when they run more than once.
     */
    override fun onStart() {
        super.onStart()
        if (isResumed) bindExhibit(exhibit)
    }

    /**
     * Runs after the base bind. It wires the tech-support button, whose click goes through the
     * AuthGuard check, and then binds the exhibitor into the views built by createView.
     */
    override fun onBindView(v: View) {
        super.onBindView(v)

        val techButton = v.findViewById<FloatingActionButton>(ViewIds.tech_support)
        techButton.setOnClickListener { this@ExhibitScreen.onTechSupportClick() }
        bindExhibit(exhibit)
    }

    override fun isSubscribed(): Boolean = false
}
