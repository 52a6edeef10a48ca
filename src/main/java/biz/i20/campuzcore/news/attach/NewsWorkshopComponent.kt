/*
 * Builds the screen for creating or editing a news item. When PARAM_NEWS_ID is nonzero, onBindView
 * loads that item from the server; when it is zero, it binds an empty form. bindTo creates a
 * NewsWorkshopVm and a NewsActionPair and keeps both in fields. It then attaches the status row,
 * format warning, schedule picker, two photo pickers and the buttons. After binding, title,
 * description, schedule and photo edits go into the action pair through modify, and leaving the
 * screen can be held back by hasBlockingChild until the user confirms cancellation.
 */
package biz.i20.campuzcore.news.attach

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.core.net.toUri
import androidx.databinding.DataBindingUtil

import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ComponentCreateNewsBinding
import biz.i20.campuzcore.view.alert.showError
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.app.core.feature.news.NewsPermissions
import biz.i20.campuzcore.news.workshop.action.NewsActionPair
import biz.i20.campuzcore.schedule.DatedSchedule
import biz.i20.campuzcore.schedule.ImmediateSchedule
import biz.i20.campuzcore.schedule.Schedule
import biz.i20.campuzcore.schedule.SchedulePicker
import biz.i20.campuzcore.ng.engine.component.parts.text.TextPart
import biz.i20.campuzcore.ng.engine.component.parts.text.TextRow
import biz.i20.campuzcore.ng.engine.component.parts.text.style.RowStyler
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.`object`.wrapper.ContentFormat
import biz.i20.data.database.`object`.model.article.Article as News

import app.access.EntityRepository
import app.view.setVisibleOrGone

import com.google.android.material.button.MaterialButton

import io.reactivex.android.schedulers.AndroidSchedulers

import timber.log.Timber

class NewsWorkshopComponent(obj: DataObject<*, *>, parent: BaseComponent?)
    : BaseObjectComponent(obj, parent) {

    private lateinit var newsWorkshopVm: NewsWorkshopVm
    private lateinit var buttons: NewsActionPair
    lateinit var binding: ComponentCreateNewsBinding

    /**
     * Set when the user accepts the cancellation dialog; from then on hasBlockingChild no longer
     * blocks.
     */
    var cancelConfirmed = false

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        binding = DataBindingUtil.inflate(ctx.inflater, R.layout.component_create_news, parent, false)
        binding.component = this
        return binding.root
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        binding.component = this

        val initialNews = getInitialNews()

        // A non-null entity means edit mode, but only its type and id are used; the content shown
        // comes from the server copy.
        if (initialNews != null) {
            // Load the news from the server before binding it.
            val entityType = initialNews.type
            // The server response is parsed for the entity type, wrapped as EntityObject and then
            // News, and delivered on the main thread to bindTo; any failure goes to
            // onNewsFetchError. The subscription is registered through addToComposite.
            ZalveroApiManager.current().getEntityFromServer(entityType, initialNews.id.toLong())
                    .map {
                        ZalveroNgWrapper.current().parseEntityOutside(entityType, it)
                    }
                    .map(::EntityObject)
                    .map(::News)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::bindTo, ::onNewsFetchError)
                    .let(::addToComposite)

        } else {
            // No id was given, so the form is bound for creating a new item.
            bindTo(null)
        }
    }

    private fun getInitialNews(): EntityObject? {
        // An id of 0 means there is no news to edit, and null is returned so a new item is
        // created.
        val id = componentObject.getInt("PARAM_NEWS_ID")
        if (id == 0) return null
        val entity = EntityRepository.findEntity("news", id)

        // A nonzero id with no matching local entity is treated as a caller error and throws
        // instead of falling back to creation.
        if (entity == null) {
            throw IllegalStateException("News workshop was invoked with PARAM_NEWS_ID=$id, " +
                    "but there is no news with same id in the Realm.")
        }

        return entity
    }

    /**
     * Only logs and shows the error; bindTo is not called in this case.
     */
    private fun onNewsFetchError(t: Throwable) {
        Timber.d(t)
        showError(t)
    }

    /**
     * Bind news VM to [binding]. If [news] is null, the binding is for new news creation.
     */
    private fun bindTo(news: News?) {
        val ctx = activity
        val vm = NewsWorkshopVm.fromEntityOrDefault(news)
        val actions = NewsActionPair.create(this, news)
        // Stored so that onScheduleChanged, setTitle, setDescription and showCancelConfirmation
        // can use them later; each of them throws if it is called before this assignment.
        newsWorkshopVm = vm
        buttons = actions

        // The container is visible only when buildFormatWarning returns a row and reload on it
        // returns true; for new or plain-text news the row is null, so the container is gone.
        binding.htmlPreventStatusContainer.setVisibleOrGone(buildFormatWarning(news)?.reload(binding.htmlPreventStatusContainer) ?: false)
        // The body can be edited only for new news or plain-text content, while the title stays
        // enabled for every format.
        val editable = (news == null || news.isPlainTextContent)
        binding.titleInputLayout.isEnabled = true
        binding.infoInputLayout.isEnabled = editable

        // Either builder may return null, in which case nothing is attached for that part.
        buildStatusMessage(ctx, news)?.attachTo(binding.innerContent)
        buildSchedulePicker(news)?.attachTo(binding.innerContent)

        // Each photo picker starts from the news' current URL, if there is one, and writes the
        // chosen uri into the action pair as the preview or the main photo.
        PhotoAttachComponent(ctx.getString(R.string.news_attach_photo_preview), news?.imagePreviewUrl?.toUri(), { uri ->
            actions.modify { it.attachPreview = uri }
        }, this).attachTo(binding.innerContent)

        PhotoAttachComponent(ctx.getString(R.string.news_attach_photo), news?.imageUrlOrNull?.toUri(), { uri ->
            actions.modify { it.attachPhoto = uri }
        }, this).attachTo(binding.innerContent)

        actions.bindButtons(
                binding.buttons.findViewById<MaterialButton>(R.id.negative_button),
                binding.buttons.findViewById<MaterialButton>(R.id.positive_button))

        bindFields(vm)
    }

    private fun bindFields(vm: NewsWorkshopVm) {
        binding.titleEdittext.setText(vm.title)
        binding.infoEdittext.setText(vm.message)

        // If topBar is null, no title is set; otherwise vm.isExisting selects the edit or create
        // title.
        cache3.topBar?.setTitleRes(
                if (vm.isExisting()) R.string.news_workshop_title_edit
                else R.string.news_workshop_title_create)
    }

    private fun buildFormatWarning(news: News?): TextPart? {
        // Example: news with id 5 and a format other than PLAIN_TEXT gives a warning row; id 5
        // with PLAIN_TEXT, or null news, gives null.
        val isExisting = NewsPermissions.hasPositiveId(news)
        val isPlainText = news?.format == ContentFormat.PLAIN_TEXT
        val text = appContext().getString(R.string.news_not_editable_format_warning)
        return when {
            isExisting && !isPlainText -> TextRow(this, RowStyler(), text)
            else -> null
        }
    }

    /**
     * Builds the schedule picker for [news], or returns null if it is not available.
     */
    private fun buildSchedulePicker(news: News?): SchedulePicker? {
        // Whether the picker is shown depends only on canViewNews, which is also asked for null
        // news.
        if (!NewsPermissions.canViewNews(news)) return null

        val ctx = binding.contextOf()
        // The fifth argument is true exactly when the news has no publication date, and the sixth
        // passes that date (or null) as the starting value.
        return SchedulePicker(this
                , ctx.getString(R.string.publish_time)
                , ctx.getString(R.string.publish_now)
                , ::onScheduleChanged
                , news?.publicationLocalDate == null
                , news?.publicationLocalDate
        )
    }

    private fun onScheduleChanged(schedule: Schedule) {
        // ImmediateSchedule gives publishNow true with a null date, and DatedSchedule gives
        // publishNow false with epoch millis; any other Schedule gives false and null.
        buttons.modify {
            it.publishNow = (schedule is ImmediateSchedule)
            it.publishDateTime = (schedule as? DatedSchedule)?.toEpochMillis()
        }
    }

    private fun hasChanges(): Boolean {
        // Change detection is currently disabled.
        return false
    }

    /**
     * The text goes into the action pair's state through modify; the same holds for setTitle.
     */
    fun setDescription(text: CharSequence) {
        buttons.modify {
            it.message = text.toString()
        }
    }

    fun setTitle(text: CharSequence) {
        buttons.modify {
            it.title = text.toString()
        }
    }

    /**
     * @return Status row for an existing [news] using the given context, or null.
     */
    private fun buildStatusMessage(context: Context, news: News?): TextPart? {
        // Null news, or news whose id is not positive, yields no row; otherwise the row shows the
        // status text from NewsPermissions.
        val text = when (news) {
            null -> return null
            else -> when (NewsPermissions.hasPositiveId(news)) {
                true -> NewsPermissions.getStatusText(context, news.status)
                else -> return null
            }
        }

        return TextRow(this, RowStyler(), text)
    }

    override fun hasBlockingChild(): Boolean {
        // Blocks only when changes exist and cancellation is not yet confirmed, and each blocking
        // call opens the confirmation dialog again.
        val blocking = hasChanges() && !cancelConfirmed
        if (blocking) showCancelConfirmation()
        return blocking
    }

    private fun showCancelConfirmation() {
        // Requires bindTo to have run, since newsWorkshopVm is lateinit.
        val isExisting = this.newsWorkshopVm.isExisting()
        Dialogs.material2(activity)
                .setMessage(if (isExisting) R.string.news_workshop_cancellation_confirmation_edit
                else R.string.news_workshop_cancellation_confirmation_create)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    cancelConfirmed = true
                    // cancelConfirmed is set before launchPick, so the next hasBlockingChild check
                    // returns false.
                    launchPick(createRoot())
                }
                .setNegativeButton(R.string.back, null)
                .show()
    }

    companion object
}
