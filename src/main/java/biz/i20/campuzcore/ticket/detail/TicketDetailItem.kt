/*
 * Shows the detail page of one purchased ticket. createView builds a fixed stack of sections from
 * TextItem rows, labeled rows and dividers, and bindTicket later fills them from the entity
 * wrapped as a Purchase. The TextItem fields live as long as the page and serve both steps:
 * createView turns each one into a styled view, and bindTicket sets its text and then sets each
 * section's isLoading from the items' content. createView stores every section in a
 * SectionLayoutHolder held in the lateinit view field, so it must run before onBindView. Taps on
 * the phone and mail rows and on the closing-documents row go to ZalveroUtils2 helpers or launch a
 * document list.
 */
package biz.i20.campuzcore.ticket.detail

import android.content.Context
import android.graphics.Typeface
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.programs.ListProgramVm
import biz.i20.campuzcore.redirect.RedirectViewHolder
import biz.i20.campuzcore.feature.view.component.list.item.ticket.ListTicketVm
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.campuzcore.labeled.LabeledAltView
import biz.i20.campuzcore.labeled.LabeledView
import biz.i20.campuzcore.linear.VerticalLinearLayout
import biz.i20.campuzcore.ui.list.component.partials.text.item.TextItem
import biz.i20.campuzcore.ui.screen.component.widget.divider.Dividers
import biz.i20.campuzcore.listitem.media.AssetMediaItem
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.wrapper.Purchase
import ui.viewext.editLayoutParams

/**
 * Page for one ticket entity. It keeps no state of its own beyond the row items and the section
 * holder created in createView.
 */
class TicketDetailItem(obj: DataObject<*, *>, parent: BaseComponent?) :
    BaseEntityPage(obj, parent) {

    private val titleField = TextItem()
    private val assetPreview = TextItem()
    private val assetMedia = TextItem()
    private val ticketTitle = TextItem()
    /**
     * Holds the purchase's phone number, and tapping its row dials that number.
     */
    private val comment = TextItem()
    /**
     * Holds the purchase's mail, and tapping its row shares that text.
     */
    private val email = TextItem()
    /**
     * Holds the purchase's job, shown with a company icon and no click handler.
     */
    private val phone = TextItem()
    /**
     * Holds the purchase's comment, shown under the comment label.
     */
    private val costs = TextItem()
    /**
     * Holds the purchase's description, shown under the description label.
     */
    private val buyDate = TextItem()
    /**
     * Holds the formatted ticket price, shown under the cost label.
     */
    private val system = TextItem()
    /**
     * Holds the view model's dateTime, shown under the buy-date label.
     */
    private val ticketNumber = TextItem()
    /**
     * Holds the purchase's service, shown under the system label.
     */
    private val accesses = TextItem()
    /**
     * Holds the purchase's serviceTicketNumber, shown under the number label.
     */
    private val closingDate = TextItem()
    /**
     * Holds the program name, shown under the accesses label.
     */
    private val ticketOwner = TextItem()

    /**
     * Assigned only in createView; any read before that throws
     * UninitializedPropertyAccessException, so bindTicket depends on createView having run.
     */
    private lateinit var view : SectionLayoutHolder

    /**
     * Copies each Purchase field into its TextItem and then sets the isLoading flag of the
     * matching labeled row and of the group around it. The groups are set after their rows so they
     * see the texts just assigned.
     */
    private fun bindTicket(s: Purchase) {
        val vm = ListTicketVm.create(activity, s)

        // The top bar is optional; with no bar, the title is skipped without error.
        cache3.getTopBar()?.setTitle(vm.ticketNum)
        assetPreview.text = s.title
        // A purchase with no program leaves this row's text null.
        assetMedia.text = s.program?.let { ListProgramVm.Factory.formatDates(it) }
        // The group flag is true when any of its items has a holder that reports isActive(); items
        // without a holder are dropped by mapNotNull and do not count.
        view.infoLinear0.isLoading = listOf(
            assetPreview,
            assetMedia
        ).mapNotNull { it.getHolder() }.any { it.isActive() }

        // Blank parts are dropped before joining, so surName "Smith" and a blank name give "Smith"
        // with no trailing space, and two blanks give an empty string.
        ticketTitle.text = listOf(s.surName, s.name)
            .filter { it.isNotBlank() }.joinToString(" ")
        comment.text = s.phone
        email.text = s.mail
        phone.text = s.job
        view.personalLayout.isLoading = listOf(
            ticketTitle,
            comment,
            email,
            phone
        ).mapNotNull { it.getHolder() }.any { it.isActive() }

        costs.text = s.comment
        // Each labeled row's flag follows whether its single value has text, for example a blank
        // comment gives false.
        view.commentLayout.isLoading = costs.hasText()
        buyDate.text = s.description
        view.descriptionLayout.isLoading =buyDate.hasText()

        // Uses the same any-active-holder rule as the first group, over the comment and
        // description items.
        view.infoLinear1.isLoading = listOf(
            costs,
            buyDate
        ).mapNotNull { it.getHolder() }.any { it.isActive() }

        // The price text comes from ViewHelper.formatTicketPrice and the date text from the view
        // model, not from raw Purchase fields.
        system.text = ViewHelper.formatTicketPrice(s)
        view.costLayout.isLoading = system.hasText()
        ticketNumber.text = vm.dateTime
        view.dateLayout.isLoading = ticketNumber.hasText()

        view.infoLinear2.isLoading = listOf(
            system,
            ticketNumber
        ).mapNotNull { it.getHolder() }.any { it.isActive() }

        // Service, service ticket number and program name each drive their own row flag and then
        // the shared third group.
        accesses.text = s.service
        view.systemLayout.isLoading = accesses.hasText()
        closingDate.text = s.serviceTicketNumber
        view.numberLayout.isLoading = closingDate.hasText()
        ticketOwner.text = s.program?.name
        view.accessesLayout.isLoading = ticketOwner.hasText()


        view.infoLinear3.isLoading = listOf(
            accesses,closingDate,ticketOwner
        ).mapNotNull { it.getHolder() }.any { it.isActive() }

        // A blank serviceTicket becomes null, so no document preview is built for it.
        val ticketUrl = s.serviceTicket.takeUnless { it.isBlank() }

        // Builds an in-memory entity with a name and a documentUrl so AssetMediaItem can render
        // the ticket file like any other document.
        val documentItem = ticketUrl?.let {
            val data = EntityNode().apply {
                // A blank ticket number falls back to the generic ticket string. For example, ""
                // gives the localized "ticket" label.
                putValue(
                    "name",
                    vm.ticketNum.takeUnless { it.isBlank() }
                        ?: getStringRes(StringRes.ticket)
                )
                putValue(
                    "documentUrl",
                    ticketUrl
                )
            }
            AssetMediaItem(EntityQuery(data), this)
        }
        // Bound only when a document exists; otherwise the holder keeps whatever it showed before
        // and is hidden below.
        documentItem?.bindData(activity, view.documentViewHolder)

        // Visibility is set on every bind, so rebinding with a blank serviceTicket hides a preview
        // that an earlier bind showed.
        view.documentViewHolder.containerView.setVisibility(
            if (documentItem != null) View.VISIBLE else View.GONE

        )

        // The row is hidden when the purchase has no documents, but the handler below is still
        // assigned on every bind.
        view.redirectToDocsView.setVisible(s.documents.isNotEmpty())
        // Assigning onClick replaces any earlier handler, so a click always submits the documents
        // from the latest bind.
        view.redirectToDocsView.onClick = {
            submitDocuments(s.documents)
        }
    }

    // Falls back to the last path segment of the link, then to a generic label.
    private fun documentTitle(document: Purchase.Document): String {
        // A title that is not blank wins outright, even if the link has a better-looking segment.
        val rawTitle = document.title
        if (rawTitle.isNotBlank()) {
            return rawTitle
        }
        // Splits on every slash. "files/act.pdf" gives "act.pdf", while a link ending in "/" or an
        // empty link gives "", which then falls back to the document string.
        val lastSegment = document.href.split("/").lastOrNull().orEmpty()
        return lastSegment.ifBlank { getStringRes(StringRes.document) }
    }

    /**
     * Turns each document into an EntityNode of type "document" and opens them as one list screen.
     * The list keeps the input order, and an empty input gives an empty list.
     */
    private fun submitDocuments(
        list: List<Purchase.Document>
    ) {
        val items = list.map { document ->
            EntityNode().apply {
                // The type tags each node so the list action can treat it as a document entry.
                type = "document"
                putValue(
                    "name",
                    documentTitle(document)
                )
                putValue(
                    "documentUrl",
                    document.href
                )
            }
        }
        // The screen title is the same closing-documents string shown on the redirect row.
        launchPick(
            ActionFactory.shared.entityDateAction(
                "list",
                entities = items,
                screenName = getStringRes(StringRes.ticket_closing_docs)
            )
        )
    }

    /**
     * Reads the mail row's current text, trims it, and turns null into "" before sharing.
     */
    private fun shareTitle() {
        // Reads the TextItem rather than the Purchase, so it shares whatever the last bind put
        // there.
        val text = email.text?.toString()?.trim().orEmpty()
        ZalveroUtils2.instance.shareText(activity, text)
    }

    /**
     * Reads the phone row's text, trims it, and passes it to dialPhone. Null text becomes "".
     */
    private fun copyComment() {
        val text = comment.text?.toString()?.trim().orEmpty()
        ZalveroUtils2.instance.dialPhone(activity, text)
    }

    /**
     * Layout-params editor that zeroes all four margins when the params are MarginLayoutParams and
     * leaves any other params untouched.
     */
    private object ZeroMarginsStyle: (ViewGroup.LayoutParams) -> Unit {
        override fun invoke(it: ViewGroup.LayoutParams) {
            (it as? ViewGroup.MarginLayoutParams)?.setMargins(
                0, 0, 0, 0
            )
        }
    }

    /**
     * Builds every section, adds them to the divider layout in display order, and stores them in
     * the section holder that bindTicket later reads. Large dark dividers separate the blocks, and
     * 8dp dividers separate the rows inside each block.
     */
    override fun createView(ctx: Context, group: ViewGroup?): View {
        val div = Dividers.FACTORY
        val vertical = VerticalLinearLayout.FACTORY

        // Every child below is created against mainLayout.layout, so it gets that parent's layout
        // params before it is added.
        val mainLayout = SectionLayoutHolder.factory.createDividerLayout(ctx)
        val smallDivide = DrawableRes.divider_8dp
        val largeDivide = DrawableRes.divider_dark

        // Contact block: name in larger primary text, then phone, mail and job rows, each with a
        // tinted leading icon.
        val personalLayout = vertical.create(ctx, mainLayout.layout)
            .apply {
                setDividerResource(smallDivide)
                addItems(
                    ticketTitle.createStyledView(ctx, layout, {
                        it.setTextSize(16f)
                        it.setTextColor(
                            ContextCompat.getColor(
                                ctx,
                                ColorRes.text_dark_primary
                            )
                        )
                    })
                )
                addItems(
                    comment.createStyledView(ctx, layout, {
                        // The icon goes in the start slot only; the other three compound slots are
                        // cleared with null.
                        it.setCompoundDrawablesWithIntrinsicBounds(
                            SectionLayoutHolder.factory.loadTintedDrawable(
                                ctx,
                                DrawableRes.ic_phone
                            ), null, null, null
                        )
                        ContextCompat.getColorStateList(
                            ctx,
                            ColorRes.general_text_color_link_selector
                        )?.let { colors -> it.setTextColor(colors) }
                        // LinkMovementMethod makes link spans in the text clickable. The click
                        // listener below still handles taps on the rest of the row.
                        it.setMovementMethod(
                            LinkMovementMethod.getInstance()
                        )
                        // Tapping the phone row dials its current text.
                        it.setOnClickListener { copyComment() }
                    })
                )
                addItems(
                    email.createStyledView(ctx, layout, {
                        it.setCompoundDrawablesWithIntrinsicBounds(
                            SectionLayoutHolder.factory.loadTintedDrawable(
                                ctx,
                                DrawableRes.mail_menu
                            ), null, null, null
                        )
                        ContextCompat.getColorStateList(
                            ctx,
                            ColorRes.general_text_color_link_selector
                        )?.let { colors -> it.setTextColor(colors) }
                        it.setMovementMethod(LinkMovementMethod.getInstance())
                        // Tapping the mail row shares its current text.
                        it.setOnClickListener { shareTitle() }
                    })

                )
                addItems(
                    phone.createStyledView(ctx, layout, {
                        it.setCompoundDrawablesWithIntrinsicBounds(
                            SectionLayoutHolder.factory.loadTintedDrawable(
                                ctx,
                                DrawableRes.company_menu
                            ), null, null, null
                        )

                    })
                )
            }

        // Style for the labels: 14sp secondary colour.
        val textCfg = { view: TextView ->
            view.setTextSize(14f)
            view.setTextColor(
                ContextCompat.getColor(
                    ctx,
                    ColorRes.text_dark_secondary
                )
            )
        }

        // Style for values in the stacked LabeledView rows: 14sp primary colour, default gravity.
        val smallText = { view: TextView ->
            view.setTextSize(14f)
            view.setTextColor(
                ContextCompat.getColor(
                    ctx,
                    ColorRes.text_dark_primary
                )
            )
        }
        // Style for values in the LabeledAltView rows: like smallText but aligned to the end.
        val bigTExt = { view: TextView ->
            view.setTextSize(14f)
            view.setGravity(Gravity.END)
            view.setTextColor(
                ContextCompat.getColor(
                    ctx,
                    ColorRes.text_dark_primary
                )
            )
        }

        // Each labeled row gets a label TextItem created here from a string resource and never
        // kept. Only the value item is a field that bindTicket updates.
        val commentLayout = LabeledView.FACTORY.create(ctx, mainLayout.layout)
            .apply {
                placeLabel(
                    TextItem(
                        getString(
                            StringRes.comment
                        )
                    ).createStyledView(
                        ctx, labelContainer,
                        styleText = textCfg
                    )
                )
                placeLabeled(
                    costs.createStyledView(
                        ctx,
                        labeledContainer,
                        styleText = smallText
                    )
                )
            }


        val descriptionLayout = LabeledView.FACTORY.create(ctx, mainLayout.layout)
            .apply {
                placeLabel(
                    TextItem(
                        getString(
                            StringRes.ticket_desciption
                        )
                    )
                        .createStyledView(
                            ctx, labelContainer,
                            styleText = textCfg
                        )
                )

                placeLabeled(
                    buyDate.createStyledView(
                        ctx, labeledContainer,
                        styleText = smallText
                    )
                )
            }





        // These four rows use LabeledAltView with end-aligned values, unlike the two LabeledView
        // rows above.
        val costLayout = LabeledAltView.FACTORY.create(ctx, mainLayout.layout)
            .apply {
                placeLabel(
                    TextItem(
                        getString(
                            StringRes.ticket_cost
                        )
                    )
                        .createStyledView(
                            ctx, labelContainer,
                            styleText = textCfg
                        )
                )
                placeLabeled(
                    system.createStyledView(
                        ctx,
                        labeledContainer,
                        styleText = bigTExt
                    )
                )

            }

        val dateBuyLayout = LabeledAltView.FACTORY.create(ctx, mainLayout.layout)
            .apply {
                placeLabel(
                    TextItem(
                        getString(
                            StringRes.ticket_buy_date
                        )
                    )
                        .createStyledView(
                            ctx, labelContainer,
                            styleText = textCfg
                        )
                )
                placeLabeled(
                    ticketNumber.createStyledView(
                        ctx,
                        labeledContainer,
                        styleText = bigTExt
                    )
                )
            }

        val systemLayout = LabeledAltView.FACTORY.create(ctx, mainLayout.layout)
            .apply {
                placeLabel(
                    TextItem(
                        getString(
                            StringRes.ticket_system
                        )
                    )
                        .createStyledView(
                            ctx,
                            labelContainer,
                            styleText = textCfg
                        )
                )
                placeLabeled(
                    accesses.createStyledView(
                        ctx,
                        labeledContainer,
                        styleText = bigTExt
                    )
                )

            }

        val numberLayout = LabeledAltView.FACTORY.create(ctx, mainLayout.layout)
            .apply {
                placeLabel(
                    TextItem(
                        getString(
                            StringRes.ticket_number
                        )
                    )
                        .createStyledView(
                            ctx,
                            labelContainer,
                            styleText = textCfg
                        )
                )
                placeLabeled(
                    closingDate.createStyledView(
                        ctx,
                        labeledContainer,
                        styleText = bigTExt
                    )
                )
            }

        val accessesLayout = LabeledAltView.FACTORY.create(ctx, mainLayout.layout)
            .apply {
                placeLabel(
                    TextItem(
                        getString(
                            StringRes.ticket_accesses
                        )
                    )
                        .createStyledView(ctx, labelContainer, styleText = textCfg)
                )
                placeLabeled(
                    ticketOwner.createStyledView(
                        ctx, labeledContainer,
                        styleText = bigTExt
                    )
                )
            }

        // Header block: purchase title in bold 16sp, then the program dates in regular 16sp.
        val info = vertical.create(ctx, mainLayout.layout)
            .apply {
                setDividerResource(smallDivide)
                addItems(
                    assetPreview.createStyledView(
                        ctx,
                        mainLayout.layout,
                        styleText = { view ->
                            view.setTextSize(16f)
                            view.setTypeface(Typeface.DEFAULT_BOLD)
                            view.setTextColor(
                                ContextCompat.getColor(
                                    ctx,
                                    ColorRes.text_dark_primary
                                )
                            )
                        }
                    ),
                    assetMedia.createStyledView(
                        ctx,
                        mainLayout.layout,
                        styleText = { view ->
                            view.setTextSize(16f)
                            view.setTextColor(
                                ContextCompat.getColor(
                                    ctx,
                                    ColorRes.text_dark_primary
                                )
                            )
                        }

                    )
                )
            }

        // Groups the comment and description rows; bindTicket sets this group's flag as
        // infoLinear1.
        val infoLinear = vertical.create(ctx, mainLayout.layout)
            .apply {
                setDividerResource(smallDivide)
                addItems(
                    commentLayout,
                    descriptionLayout

                )
            }



        val infoLinear2 = vertical.create(ctx, mainLayout.layout)
            .apply {
                setDividerResource(smallDivide)
                addItems(
                    costLayout,
                    dateBuyLayout
                )
            }

        // Groups system, number and accesses; it follows infoLinear2 with no large divider between
        // them.
        val infoLinear5 = vertical.create(ctx, mainLayout.layout)
            .apply {
                setDividerResource(smallDivide)
                addItems(
                    systemLayout,
                    numberLayout,
                    accessesLayout
                )
            }



        // Inflated with attachToRoot false so the view gets params from mainLayout's layout
        // without being attached; addViews below attaches it.
        val mediaholder = BaseViewHolder(
            LayoutInflater.from(ctx)
                .inflate(
                    LayoutIds.item_asset_media,
                    mainLayout.layout,
                    false
                )
        )
        // The inflated layout's margins are cleared so the preview sits flush with the other
        // sections.
        mediaholder.itemView
            .editLayoutParams(editor = ZeroMarginsStyle)

        // The row text is fixed here; bindTicket only sets its visibility and click handler.
        val redirectToDocsView = RedirectViewHolder.factory
            .create(ctx,mainLayout.layout)
            .apply {
                textView.setText(StringRes.ticket_closing_docs)
            }

        // The argument order is the on-screen order. Each divider is a new view because a view can
        // have only one parent.
        mainLayout.addViews(
            info.getView(),
            div.withDrawable(ctx, largeDivide).attachTo(ctx, mainLayout.layout)
                .getView(),
            personalLayout.getView(),
            div.withDrawable(ctx, largeDivide).attachTo(ctx, mainLayout.layout)
                .getView(),
            infoLinear.getView(),
            div.withDrawable(ctx, largeDivide).attachTo(ctx, mainLayout.layout)
                .getView(),
            infoLinear2.getView(),
            infoLinear5.getView(),
            div.withDrawable(ctx, largeDivide).attachTo(ctx, mainLayout.layout)
                .getView(),
            mediaholder.containerView,
            redirectToDocsView.getView()
        )
        // The argument order must match SectionLayoutHolder's constructor, because bindTicket
        // reaches each section through these slots.
        view = SectionLayoutHolder(
            mainLayout,
            info,
            personalLayout,
            infoLinear,
            commentLayout,
            descriptionLayout,
            infoLinear2,
            costLayout,
            dateBuyLayout,
            infoLinear5,
            systemLayout,
            numberLayout,
            accessesLayout,
            mediaholder,
            redirectToDocsView
        )

        return view.getView()
    }

    /**
     * Runs the base binding first, then fills the sections from the current entity. This expects
     * createView to have already set view.
     */
    override fun onBindView(v: View) {
        super.onBindView(v)
        // A new Purchase wrapper is made on each bind, so the page always reflects the entity at
        // that moment.
        bindTicket(Purchase(entity))
    }

}
