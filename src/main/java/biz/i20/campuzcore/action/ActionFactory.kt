/*
 * Builds the navigation Action objects that tell the app which screen to show and how to show it.
 * An action can push a screen ("next"), open it modally ("modal"), replace the current screen
 * ("replace", "REPLACE_ACTION" or "replaceAll"), go "back", "save", or open a "view" uri. Most
 * public builders first assemble a Screen from a template name, a type string or an entity. They
 * fill its "content" region, and sometimes its "date" region, with EntityQuery components that
 * carry filters, sorting and flags. The screen is then wrapped by nextWithContent,
 * modalWithContent or one of the replace helpers, all of which go through actionOfType. Several
 * builders read SettingsManager (note mode, current and last user id, map and point-settings ids)
 * or a repository, so what they return depends on the stored state at the moment of the call.
 */
package biz.i20.campuzcore.action

import app.access.EntityRepository
import app.permission.Permission
import app.realm.repository.EntityRepository as RealmEntityRepository
import app.realm.repository.TemplateRepository
import app.util.types.SingleCollectionType
import biz.i20.campuzcore.R
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.network.response.UserResponse
import biz.i20.campuzcore.ng.engine.component.pushworkshop.PushWorkshopComponent
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.campuzcore.template.ContentFactory
import biz.i20.campuzcore.component.SearchByHashtagComponent
import biz.i20.campuzcore.component.SearchSynopsesViewModel
import biz.i20.campuzcore.accesses.AccessesComponent
import biz.i20.campuzcore.askquestion.AskQuestionComponent
import biz.i20.campuzcore.channel.viewmodel.ChannelVm
import biz.i20.campuzcore.comments.CommentsComponent
import biz.i20.campuzcore.geomap.GeoMapComponent
import biz.i20.campuzcore.app.logic.config.apps.AppType
import biz.i20.campuzcore.ui.engine.component.guide.tree.GuideComponent
import biz.i20.campuzcore.instance.component.InstanceComponent
import biz.i20.campuzcore.contest.participants.ParticipantListFragment
import biz.i20.campuzcore.contest.participants.ParticipantsEditableFragment
import biz.i20.campuzcore.pdf.PdfComponent
import biz.i20.campuzcore.photoslider.PhotoSliderFragment
import biz.i20.campuzcore.channelpicker.PickerComponent
import biz.i20.campuzcore.view.poll.PollListView
import biz.i20.campuzcore.profile.edit.ProfileFieldType
import biz.i20.campuzcore.push.dto.PushDetailed
import biz.i20.campuzcore.question.UserFormatter
import biz.i20.campuzcore.hashtag.SynopsisEditFragment
import biz.i20.campuzcore.component.userprofile.UserProfileComponent
import biz.i20.campuzcore.videosetlist.VideoSetListComponent
import biz.i20.campuzcore.auth.session.ComponentFactory
import biz.i20.campuzcore.analytics.AppEvents
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.question.AskQuestionHelper
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.paging.buildComponent as actionModal
import biz.i20.campuzcore.paging.buildLayout as actionNext
import biz.i20.campuzcore.paging.addChildNode as addNamedComponent
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.paging.buildLayout as buildNamedComponent
import biz.i20.campuzcore.paging.buildComponent as buildSimpleComponent
import biz.i20.campuzcore.paging.findRegionWith as region
import biz.i20.campuzcore.paging.buildScreen as screenComponent
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Param
import biz.i20.data.database.entity.Region
import biz.i20.data.database.entity.Screen
import biz.i20.data.database.filter.ContentFilter
import biz.i20.data.database.filter.EntityFilter
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.channel.model.Post
import biz.i20.data.database.`object`.wrapper.media.DocumentMedia
import biz.i20.data.database.`object`.model.article.Article
import biz.i20.data.database.sort.SortBuilders

/**
 * Фабрика действий навигации
 */
object ActionFactory {

    /**
     * Returns the object itself, so code that holds an instance reference gets this same
     * singleton.
     */
    val shared: ActionFactory
        get() = this


    /**
     * Used by componentActionDefault (mode 1 without a push, 2 with one) and by pushEditAction
     * (mode 3). PushWorkshopComponent turns the push and the mode into a component query, and
     * templateAction pushes that query on a plain "content" screen.
     */
    private fun componentAction(push: PushDetailed?, mode: Int): Action {
        return templateAction(PushWorkshopComponent.buildArguments(push, mode))
    }


    private fun actionOfType(type: String): Action {
        // Every typed action helper goes through here, so only the type string tells them apart.
        // The returned action has no screen until the caller sets one.
        val action = Action()
        action.type = type
        return action
    }

    private fun modalAction(): Action {
        return actionOfType("modal")
    }


    private fun nextAction(): Action {
        return actionOfType("next")
    }

    /**
     * Возвращает действие замены
     */
    private fun replaceAction(): Action {
        return actionOfType("replace")
    }

    /**
     * This type string differs from replaceAction's "replace". replaceActionWithContent and
     * replaceActionWith produce this type; replaceWithContent produces "replace".
     */
    private fun replaceActionConstant() = actionOfType("REPLACE_ACTION")

    /**
     * Возвращает действие типа replaceAll
     */
    private fun replaceAllAction(): Action {
        return actionOfType("replaceAll")
    }

    private fun pollContent(
        id: Int? = null, type: String? = null,
        title: String? = null,
        topRegion: Region? = null,
        extraRegion: Region? = null
    ): Screen {
        // A null title falls back to the localized poll title. The same text names the screen and,
        // when one is present, the top bar component.
        val name = title ?: appContext().getString(R.string.poll_title)
        val screen = Screen("content")
        screen.addComponent(
            "content",
            PollListView.createListParams(id, type)
        )

        if (topRegion != null) {
            // The top bar is renamed only if the region holds a component named "topbar"; the
            // region is added to the screen either way.
            val topbar = topRegion.findComponent("topbar")
            topbar?.putValue("name", name)
            screen.addRegion(topRegion)
        }

        if (extraRegion != null) {
            screen.addRegion(extraRegion)
        }
        screen.setValue("name", name)
        return screen
    }

    private fun fullscreenSynopsisContent(source: String, type: Synopsis.Type, entity: EntityNode): Screen {
        // The analytics event is sent each time the screen is built, which happens before anything
        // is displayed.
        AppEvents.enterFragment(type.value)
        val screen = Screen("content_fullscreen")
        val template = screen.template
        // Dropping the topbar region leaves the content full screen. If the screen has no
        // template, nothing is removed.
        template?.removeRegion("topbar")
        val query = EntityQuery(entity)
        query.putValue("SOURCE", source)
        // Only the editor video fragment type gets the editorial component; every other synopsis
        // type gets "synopsis_show".
        query.type = if (type == Synopsis.Type.EDITOR_VIDEO_FRAGMENT) "editorial_synopsis_show" else "synopsis_show"
        screen.addComponent("content", query)
        return screen
    }


    /**
     * Добавляет на экран упрощённую сущность пользователя (id и полное имя)
     */
    private fun appendUserEntity(screen: Screen?, entity: EntityNode) {
        // A null screen is skipped silently. A fresh node is built instead of reusing the entity,
        // so the screen carries only the type, the id and the formatted full name.
        if (screen != null) {
            val user = EntityNode()
            user.type = "user"
            user.id = entity.id
            user.putValue("name", UserFormatter.getFullName(entity))
            screen.entity = user
        }
    }


    private fun createActionPickModal(titleRes: Int, init: EntityQuery.() -> Unit): Action {
        val title = appContext().getString(titleRes)
        // The resource is resolved against the application context when the action is built, not
        // when it is shown.
        return listPicker(title, init)
    }

    private fun listPicker(title: String, init: EntityQuery.() -> Unit): Action {
        // Wraps a modal of type "list_picker" around a screen named by the title. Its content
        // region holds a "list_picker" component, and init runs on that component's query to add
        // filters, sorting or entities. Example: facultyPickerAction adds an "education" filter
        // and a field sort.
        return actionModal("list_picker") {
            setScreen(screenComponent {
                putValue("name", title)
                region("content") {
                    val query = addNamedComponent("list_picker")
                    init.invoke(query)
                }
            })
        }
    }

    private fun newsWorkshopAction(news: Article?): Action {
        val query = EntityQuery()
        query.type = "NEWS_WORKSHOP"
        // With no article, the workshop query carries no PARAM_NEWS_ID (newsListAction). With one,
        // the article id is passed (newsAction).
        if (news != null) {
            query.setValue("PARAM_NEWS_ID", news.id)
        }
        return templateAction(query)
    }

    fun saveAction(): Action {
        // Carries no screen, only the type.
        val action = Action()
        action.type = "save"
        return action
    }

    /**
     * Действие открыть вью
     * @param uri Адрес URL вью
     */
    fun viewAction(uri: String): Action {
        val action = Action()
        action.type = "view"
        action.setValue("uri", uri)
        return action
    }

    fun settingsAction(): Action {
        return buildNamedComponent("settings")
    }

    fun screenFilterAction(filters: List<EntityFilter>): Screen {
        // Returns a Screen, not an Action; sectionAction wraps it into a "next" action. The
        // "content_date" template comes from the repository by name.
        val screen = Screen()
        screen.type = "screen"
        screen.template = TemplateRepository().getByName("content_date")
        val dateRegion = Region("date")
        val entities = ArrayList<EntityNode>()
        // Entities matched by every filter are gathered into one list, so the date changer offers
        // dates from all filters together. Entities matched by two filters are not deduplicated
        // here.
        for (filter in filters) {
            entities.addAll(filter.getFilteredEntities())
        }
        dateRegion.addComponent(EntityScreenBuilder.dateChangerFromEntities(entities))
        val contentRegion = Region("content")
        // The content list uses the same filters as the date changer, is sorted by start date and
        // is flagged as an event list.
        val query = filterComponent(filters)
        query.setRangeFilter(SortBuilders.byDateStart())
        query.putValue("isEventList", true)
        contentRegion.addComponent(query)

        screen.addRegions(listOf(dateRegion, contentRegion))
        return screen
    }

    /**
     * Действие открыть пользователя
     * @param user Сущность пользователя
     */
    fun userViewAction(user: EntityNode): Action {
        // The query carries the user entity as its data and the "user" type. The screen gets an
        // empty name and the "content" template.
        val component = EntityQuery(user).apply { type = "user" }
        return templateAction(component, "", "content")
    }

    /**
     * Открыть модальный экран трансляции
     */
    fun streamAction(streamId: Int, name: String?, description: String?, uri: String?, duration: Long): Action {
        // Null name, description and uri are passed on as empty strings. The duration is passed as
        // the synopsis length.
        return modalWithContent(
            SynopsisEditFragment.editSynopsisContent(
                streamId,
                synopsisUuid = uri.orEmpty(),
                title = name.orEmpty(),
                description = description.orEmpty(),
                length = duration
            )
        )
    }

    /**
     * Заменяет текущий экран, помечая действие флагом from_menu
     */
    fun fromMenuAction(): Action {
        // With no current screen, the item stored under the signed-in user's id is used instead.
        // Whatever that lookup yields becomes the replacing screen, and the action is flagged
        // from_menu.
        var screen = ComponentFactory.currentScreen()
        if (screen == null) {
            val userId = SettingsManager.instance().user.id
            screen = EntityRepository.findItemById(userId.toLong())
        }
        val action = replaceWithContent(screen)
        action.putValue("from_menu", true)
        return action
    }

    fun nextSaasAction(instanceInfo: ZalveroInstanceInfo?): Action {
        val action = Action()
        action.type = "next"
        // Precondition: instanceInfo must be non-null, or the !! throws a NullPointerException
        // even though the parameter type allows null.
        action.setScreen(InstanceComponent.toContent(instanceInfo!!))
        return action
    }


    fun defaultContentAction(): Action {
        // Pushes the search screen built by SearchByHashtagComponent.
        return nextWithContent(SearchByHashtagComponent.createSearchContent())
    }

    fun namedAction(query: String?): Action {
        // The query string goes unchanged to the search request builder; replaceNamedAction builds
        // the same screen as a replacement instead.
        return nextWithContent(SearchSynopsesViewModel.buildSearchRequest(query))
    }


    fun filterComponent(filters: List<EntityFilter>): EntityQuery {
        // A "list" component carrying the given filters. screenFilterAction uses it for its
        // content region.
        val query = EntityQuery()
        query.type = "list"
        query.addFilters(filters)
        return query
    }


    fun nextSimpleAction(): Action {
        val action = Action()
        action.type = "next"
        // The screen comes from EntityScreenBuilder's required-input screen and is pushed as
        // "next".
        action.setScreen(EntityScreenBuilder.instance.requiredInputScreen())
        return action
    }

    fun fullscreenBannerAction(): Action {
        // The banner component is built by one ContentFactory and placed by a second one into the
        // content region of a "content_fullscreen" template, which then opens modally.
        val banner = ContentFactory().createTypeBuilder("full_screen_banner").getComponent()
        return modalWithContent(
            ContentFactory()
                .createTemplate("content_fullscreen")
                .addComponent(banner, "content")
                .build()
        )
    }

    fun replaceNamedAction(query: String?): Action {
        return replaceWithContent(SearchSynopsesViewModel.buildSearchRequest(query))
    }

    fun authAction(): Action {
        val action = modalAction()
        // Prefers the stored screen for the last signed-in user id. When none is found, a bare
        // screen of type "auth" is used, so the modal is never left without a screen.
        var screen =
            EntityRepository.findItem(SettingsManager.instance().lastUserId)
        if (screen == null) {
            screen = Screen()
            screen.type = "auth"
        }
        action.setScreen(screen)
        return action
    }

    fun pointUserAddAction(userNumber: Int, result: UserResponse): Action {
        // Precondition: the response must carry data, or the !! throws. The entity stores only the
        // id, the given number and the first name; the "pointUserAdd" screen type selects the
        // view.
        val data = result.data!!
        val entity = EntityNode()
        entity.setValue("USER_ID", data.id)
        entity.setValue("USER_NUMBER", userNumber)
        entity.setValue("USER_NAME", data.firstName)
        val screen = Screen()
        screen.entity = entity
        screen.type = "pointUserAdd"
        return modalWithContent(screen)
    }

    fun pointSettingsAction(): Action {
        // The screen is looked up by the id stored in settings. If nothing is found, a modal with
        // a null screen is returned.
        val screen = EntityRepository.findItem(SettingsManager.instance().pointSettingsId)
        return modalWithContent(screen)
    }

    fun userEntityAction(id: Int, name: String?): Action {
        // A stored user entity wins, and then the name argument is ignored. Otherwise a
        // placeholder with this id and name is made, which channelAction then reduces to id and
        // full name.
        val entity =
            EntityRepository.findEntity("user", id) ?: EntityNode.create(id, "user").also {
                it.putValue("name", name)
            }

        return channelAction(entity)
    }

    fun templateAction(
        viewComponent: EntityQuery,
        name: String = "",
        template: String = "content"
    ): Action {
        // Most single-component screens go through here. Example: qrCodeAction gives
        // Screen("content") named "", with a "qr_code" query in its content region, pushed as
        // "next".
        val screen = Screen(template)
        screen.putValue("name", name)
        screen.addComponent("content", viewComponent)
        return nextWithContent(screen)
    }

    fun channelAction(entity: EntityNode): Action {
        // The screen comes from typeAction("channel"). A user entity is replaced by the minimal
        // copy from appendUserEntity, and a channel entity is attached as it is. Any other type
        // leaves the channel screen without an entity.
        val action = typeAction("channel")
        val screen = action.screen
        if (entity.isType("user")) {
            appendUserEntity(screen, entity)
        } else if (entity.isType("channel") && screen != null) {
            screen.entity = entity
        }

        return action
    }

    /**
     * Действие - открытия экрана записей (null, если записи отключены)
     * @param entity Сущность, для которой будут загружаться записи.
     * @param filtered значение параметра noteIsOther
     */
    /**
     * The notes option of an entity's menu; null while note mode is off.
     */
    fun createNoteAction(component: BaseComponent, entity: EntityNode): ActionItem? {
        // The note setting is read when the menu item is made. noteAction itself runs only on
        // click, so it reads the setting again at that moment.
        if (!SettingsManager.instance().isNoteModeEnabled2) return null
        return ActionItem(
            R.id.option_event_note,
            if (entity.isType("note")) R.drawable.note_view_icon else R.drawable.ic_option_note,
            component.activity.getString(R.string.event_option_notes),
            { noteAction(entity, false).showInComponent(component) }
        )
    }

    /**
     * The ask-a-question option of an entity's menu; null for entities that take no questions.
     */
    fun createQuestionAction(activity: ScreenActivity, entity: EntityNode): ActionItem? {
        // Only "event" and "section" entities qualify, and FeatureFlags must also allow questions
        // on this particular entity.
        if (entity.type !in listOf("event", "section") || !FeatureFlags.canAskQuestions(entity)) return null
        return ActionItem(
            R.id.option_event_question,
            R.drawable.ic_seminar,
            activity.getString(R.string.option_question),
            { AskQuestionHelper.fetchChannelAndAsk(activity, activity.currentComponent, entity) }
        )
    }

    /**
     * The first option of an entity's menu: the action the entity itself carries (set by the
     * server), launched from the component and titled by its screen; null when it carries none.
     */
    fun createDefaultAction(component: BaseComponent, entity: EntityNode): ActionItem? {
        val action = entity.action ?: return null
        return ActionItem(
            icon = R.drawable.ic_baseline_more_horiz_24,
            title = action.screen?.getStringOrNull("title") ?: entity.getString("name"),
            onClick = { component.launchPick(action) }
        )
    }

    fun noteAction(entity: EntityNode, filtered: Boolean): Action? {
        // The entity counts as having a parent when it has a param holder. filtered becomes the
        // screen's noteIsOther value.
        return noteActionWithFlags(entity, entity.getParamHolder() != null, filtered)
    }

    /**
     * Copies a synopsis into a generic entity under fixed keys. Optional values are written only
     * when non-null, so a missing key means the value was absent. The synopsis type is stored as
     * its string value.
     */
    fun synopsisEntity(synopsis: Synopsis): EntityNode {
        val entity = EntityNode()
        entity.id = synopsis.id
        entity.setValue("platformClientId", synopsis.platformClientId)
        entity.setValue("PROFILE_ID", synopsis.profileId)
        entity.setValue("description", synopsis.description)
        entity.setValue("LIKES_COUNT", synopsis.likesCount)
        entity.setValue("dataLayerId", synopsis.dataLayerId)
        entity.setValue("uuid", synopsis.uuid)
        val offsetLength = synopsis.offsetLength
        if (offsetLength != null) {
            entity.setValue("offsetLength", offsetLength)
        }
        val offsetPosition = synopsis.offsetPosition
        if (offsetPosition != null) {
            entity.setValue("offsetPosition", offsetPosition)
        }
        entity.setValue("type", synopsis.type.value)
        entity.setValue("length", synopsis.length)
        entity.setValue("process_time", synopsis.processTime)
        entity.setValue("create_time", synopsis.createTime)
        entity.setValue("thumbnail", synopsis.thumbnail)

        // Uri, sharing, privacy and access fields exist only when the synopsis has a fragment
        // summary; without one, none of these keys are written.
        val summary = synopsis.fragmentSummary
        if (summary != null) {
            entity.setValue("uri", summary.uri)
            entity.setValue("share_uri", summary.shareUri)
            entity.setValue("isPrivate", summary.isPrivate)
            val accessType = summary.accessType
            if (accessType != null) {
                entity.setValue("access_type", accessType)
            }
            val facecastId = summary.facecastNumericId
            if (facecastId != null) {
                entity.setValue("facecast_numeric_id", facecastId)
            }

            val accessKey = summary.accessKey
            if (accessKey != null) {
                val key = accessKey.key
                if (key != null) {
                    entity.setValue("key", key)
                }
                val eid = accessKey.eid
                if (eid != null) {
                    entity.setValue("eid", eid)
                }

                // Only the first access key is kept. A null or empty list writes no "access_key".
                val keys = accessKey.accessKeys
                if (keys != null && keys.isNotEmpty()) {
                    entity.setValue("access_key", keys[0])
                }
            }
        }
        val like = synopsis.like
        // WAS_LIKED is written only when like data is present, so an absent key is not the same as
        // false.
        if (like != null) {
            entity.setValue("WAS_LIKED", like.wasLiked)
        }
        return entity
    }

    /** The note screen for the entity; with note mode off, an action that opens nothing. */
    fun createNextToNoteScreenComponent(entity: EntityNode, hasParent: Boolean, isOther: Boolean): Action =
        noteActionWithFlags(entity, hasParent, isOther) ?: Action()

    /**
     * Returns null when note mode is off. Example: noteAction on an event without a param holder
     * gives a "note" screen with noteParentId set to the event's generatedId, mode 1 and
     * noteIsOther equal to filtered.
     */
    fun noteActionWithFlags(entity: EntityNode, hasParent: Boolean, isOther: Boolean): Action? {
        val notesEnabled = SettingsManager.instance().isNoteModeEnabled2
        var action: Action? = null
        if (notesEnabled) {
            val screen = Screen(entity)
            // A note opened directly gets no parent id; only non-note entities pass their
            // generatedId down as the parent of the notes.
            if (!entity.isType("note")) {
                screen.putValue("noteParentId", entity.generatedId)
            }

            // mode is 1 when there is no parent and 0 when there is one.
            screen.putValue("mode", (if (!hasParent) 1 else 0))
            screen.putValue("noteIsOther", isOther)
            // The "content" template is assigned after the screen is built from the entity, and
            // the type is set to "note".
            screen.template = TemplateRepository().getByName("content")
            screen.type = "note"
            action = nextWithContent(screen)
        }
        return action
    }


    /**
     * Действие выбора адресата вопроса из списка кандидатов
     * @param askQuestionComponent the original component
     */
    fun askQuestionAction(
        askQuestionComponent: AskQuestionComponent,
        askCandidates: List<EntityNode>
    ): Action {
        val title = askQuestionComponent.getStringRes(R.string.component_list_pick_addressee)
        // The component's query and collection filter decide how candidates are sorted and
        // grouped. Only a single-collection filter can match event, user or section.
        val query = askQuestionComponent.dataObject
        val collectionType = askQuestionComponent.filter
        val isSingle = collectionType is SingleCollectionType
        // The cast is reached only when isSingle is true, because && stops at the first false
        // operand.
        val isEvent = isSingle && (collectionType as SingleCollectionType).matches("event")

        val isUser = isSingle && (collectionType as SingleCollectionType).matches("user")
        val isSection = isSingle && (collectionType as SingleCollectionType).matches("section")

        val rangeFilter = query.getRangeFilter()
        // A range filter already on the component's query wins. Without one, events are sorted by
        // start date, users by "surName", and any other type stays unsorted (null).
        val sorter = rangeFilter ?: when {
            isEvent -> SortBuilders.byDateStart()
            isUser -> SortBuilders.byField("surName")
            else -> null
        }

        return PickerComponent.createPickerWithDefaults(title, true, { picker ->
            picker.setEntities(askCandidates.toMutableList())
            picker.setRangeFilter(sorter)
            // Only event and section candidates are grouped by the date field.
            if (isEvent || isSection) {
                picker.setValue(
                    "typeOfGrouping",
                    "FIELD_DATE"
                )
            }
        }, true)
    }


    fun pointUserContactsAction(): Action {
        val screen = Screen()
        screen.type = "pointUserContactsList"
        return nextWithContent(screen)
    }

    fun replaceTemplateAction(entity: EntityNode, name: String, template: String): Action {
        // Produces the "REPLACE_ACTION" type through replaceActionWithContent, not the "replace"
        // type that replaceWithContent produces.
        return replaceActionWithContent(
            EntityScreenBuilder.instance.entityScreen(
                entity,
                name,
                template
            )
        )
    }

    fun pointUserQrAction(): Action {
        val screen = Screen()
        // Pushes a bare screen whose "pointUserSearchByQr" type selects the view.
        screen.type = "pointUserSearchByQr"
        return nextWithContent(screen)
    }

    /**
     * The user point search screen (PointSearchDataSetup): the own number and QR code, and a search
     * by another user's number.
     */
    fun pointUserSearchAction(): Action {
        val screen = Screen()
        screen.type = "pointUserSearch"
        return nextWithContent(screen)
    }

    fun defaultReplaceAction(): Action {
        // Replaces the current screen with the screen EntityScreenBuilder builds for the next
        // event.
        return replaceWithContent(EntityScreenBuilder.instance.fireNextEventScreen())
    }

    fun replaceWithEntity(entity: EntityNode?): Action {
        // The entity may be null; what fireScreen builds for null is decided by
        // EntityScreenBuilder.
        return replaceWithContent(EntityScreenBuilder.instance.fireScreen(entity))
    }

    fun replaceWithSpecial(): Action {
        // Replaces the current screen with EntityScreenBuilder's current-events list.
        return replaceWithContent(EntityScreenBuilder.instance.currentEventsListScreen())
    }


    /**
     * Открыть синопсис во весь экран
     */
    fun synopsisShowAction(synopsis: Synopsis, source: String): Action {
        // Building this action sends the fragment analytics event through
        // fullscreenSynopsisContent, even if the action is never launched.
        val entity = synopsisEntity(synopsis)
        return modalWithContent(
            fullscreenSynopsisContent(
                source,
                synopsis.type,
                entity
            )
        )
    }

    fun postAction(post: Post, channel: Channel): Action {
        // The comments component is created for the post within its channel. The screen name is
        // the channel's preview text, read through a ChannelVm made for the application context.
        val comments = CommentsComponent.createForPost(post, channel)
        val vm = ChannelVm(appContext(), channel)
        return templateAction(comments, vm.getPreviewText())
    }

    fun newsListAction(): Action {
        return newsWorkshopAction(null)
    }

    fun componentActionDefault(push: PushDetailed? = null): Action {
        // Mode 2 is used when a push is given and mode 1 when it is null.
        return componentAction(push, if (push != null) 2 else 1)
    }

    /**
     * Действие - открыть предыдущий экран
     */
    fun backAction(): Action {
        val action = Action()
        // Carries no screen, only the type.
        action.type = "back"
        return action
    }

    fun expertAction(expertEntity: EntityNode): Action {
        val action = nextAction()
        // Pushes EntityScreenBuilder's question screen for the expert.
        action.setScreen(EntityScreenBuilder.instance.questionScreen(expertEntity))
        return action
    }

    fun newsAction(news: Article): Action {
        return newsWorkshopAction(news)
    }

    fun placeIndoorAction(place: EntityNode): Action {
        // Everything is built inside the repository's executeInRealm block, including the reads of
        // the place's fields, and the block's result is returned as the action.
        return EntityRepository.executeInRealm {
            val action = nextAction()
            val screen = Screen("content")
            // The name comes from the place's param holder when it has one, and from the place
            // itself otherwise.
            screen.putValue("name", (place.getParamHolder() ?: place).getString("name"))
            action.setScreen(screen)

            val query = EntityQuery()
            query.type = "indoor"
            // The indoor component is limited to this one place id and also starts at that place.
            val filter = ContentFilter()
            filter.putValue("entityType", "place")
            filter.setEntityIds(mutableListOf(place.id))
            query.addFilter(filter)
            query.putValue("startPlaceId", place.id)
            screen.addComponent("content", query)
            return@executeInRealm action
        }
    }

    fun editAction(): Action {
        // Pushes the private-office edit screen in EDIT mode through modeAction.
        return modeAction(ProfileFieldType.EDIT)
    }

    fun sectionAction(sectionId: Int, sectionName: String): Action {
        val action = nextAction()
        // One relationship filter (the given section id, entityType "section") becomes the
        // sub-filter of both the event filter and the contest filter. Example: sectionId 7 lists
        // the events and contests related to section 7, sorted by start date, with dates from both
        // sets.
        val relationFilter = EntityFilter.FilterBuilder()
            .setType("relationship")
            .addEntityIds(listOf(sectionId))
            .putParameter("entityType", "section")
            .build()
        val screen = screenFilterAction(
            listOf(
                EntityFilter.FilterBuilder()
                    .setEntityType("event")
                    .setType("content")
                    .addSubFilter(relationFilter)
                    .build(),
                EntityFilter.FilterBuilder()
                    .setEntityType("contest")
                    .setType("content")
                    .addSubFilter(relationFilter)
                    .build()
            )
        )
        // Replaces the name with the section's name; screenFilterAction sets none.
        screen.setValue("name", sectionName)
        action.setScreen(screen)
        return action
    }

    fun pushEditAction(pushToEdit: PushDetailed): Action {
        // Mode 3, with the push to edit.
        return componentAction(pushToEdit, 3)
    }

    fun contentAction(): Action {
        // Pushes the access list that AccessesComponent builds.
        return nextWithContent(AccessesComponent.buildAccessList())
    }

    fun placesPickerAction(places: List<EntityNode>): Action {
        // Only the list of places is passed; selectedPlacePickerAction also passes a selected
        // place first.
        return templateAction(
            GeoMapComponent.build(
                places = places,
            )
        )
    }

    fun guideAction(guideType: AppType): Action {
        // Opens the guide for the given app type modally.
        return modalWithContent(GuideComponent.create(guideType))
    }

    fun selectedPlacePickerAction(selectedPlace: EntityNode, places: List<EntityNode>): Action {
        return templateAction(
            GeoMapComponent.build(
                selectedPlace,
                places,
            )
        )
    }

    fun sectionTypeAction(id: Int, sectionType: String): Action {
        val action = nextAction()
        // Poll screen for the id and type, with the default poll title and no extra regions.
        action.setScreen(pollContent(id, sectionType))
        return action
    }

    fun screenDateAction(
        componentType: String,
        screenName: String,
        entityType: String,
        ids: Collection<Int>
    ): Action {
        // Content is limited to the given ids of the given entity type.
        val screen = Screen("content_date")
        screen.putValue("name", screenName)
        val query = EntityQuery()
        query.type = componentType
        query.addFilter(
            EntityFilter.FilterBuilder().setType("content").setEntityType(entityType)
                .addEntityIds(ids)
                .build()
        )
        screen.addComponent("content", query)
        // Only for "event" is the list sorted by start date and a date changer added, built from
        // the stored models with these ids; other types get neither.
        if ("event" == entityType) {
            query.setRangeFilter(SortBuilders.byDateStart())
            screen.addComponent(
                "date",
                EntityScreenBuilder.dateChangerFromEntities(
                    RealmEntityRepository().findAllModelsByTypeAndIds(
                        entityType,
                        ids
                    )
                )
            )
        }
        val action = nextAction()
        action.setScreen(screen)
        return action
    }

    fun quizAction(quizOrPoll: EntityNode): Action {
        // The screen is reached through the layout builder's receiver. If that action has no
        // screen, the quiz entity is not attached.
        return actionNext("quiz") {
            screen?.entity = quizOrPoll
        }
    }

    fun entityDateAction(
        componentType: String,
        screenName: String,
        entities: List<EntityNode>
    ): Action {
        val screen = Screen("content_date")
        screen.putValue("name", screenName)
        // Выбор даты добавляется, только если все сущности - события
        var allEvents = 1
        val query = EntityQuery()
        query.type = componentType
        query.setEntities(entities.toMutableList())
        screen.addComponent("content", query)
        // The empty check is needed because all{} is true on an empty list. Example: [event,
        // event] gets a date changer, [event, place] does not, and [] does not.
        if (entities.isNotEmpty()) {
            if (!entities.all { it.isType("event") }) {
                allEvents = 0
            }
        } else {
            allEvents = 0
        }
        if (allEvents != 0) {
            screen.addComponent("date", EntityScreenBuilder.dateChangerFromEntities(entities))
        }
        val action = nextAction()
        action.setScreen(screen)
        return action
    }

    fun namedRatingAction(name: String?, count: Int): Action {
        // Precondition: name must be non-null, or the !! throws.
        return nextWithContent(VideoSetListComponent.createInstance(name!!, count))
    }

    fun commentAction(commentTarget: EntityNode, name: String): Action {
        // The comments component is made for the entity and pushed on a "content" screen named by
        // the name argument.
        val comments = CommentsComponent.createForEntity(commentTarget)
        return templateAction(comments, name)
    }

    /**
     * A null screen is accepted and set as given.
     */
    fun modalWithContent(screen: Screen?): Action {
        val action = modalAction()
        action.setScreen(screen)
        return action
    }

    fun mapAction(place: EntityNode): Action {
        // A positive map item id selects the stored map screen; zero or less falls back to a plain
        // "map" screen from placeMapAction.
        val mapItemId = SettingsManager.instance().mapItemId
        val action: Action
        if (mapItemId > 0) {
            val screen = EntityRepository.findItem(mapItemId)
            // The initial place is set only if the stored screen has a "map" component. If the
            // stored screen itself is not found, a "next" action with a null screen is returned.
            val map = screen?.findComponentByType("map")
            if (map != null) {
                map.type = "map"
                map.putValue("INITIAL_PLACE_ID", place.id)
            }
            action = nextWithContent(screen)
        } else {
            action = placeMapAction(place)
        }
        return action
    }

    fun typedAction(type: String): Action {
        // Same as typeAction, except the screen opens modally instead of being pushed.
        val screen = Screen()
        screen.type = type
        return modalWithContent(screen)
    }

    /**
     * Вызов экрана по сущности. Тип экрана определяется по типу сущности
     *
     * @param entity Сущность, по которой будет отображаться экран
     * @param name Имя экрана
     * @param template Шаблон экрана
     */
    fun openContent(entity: EntityNode, name: String? = null, template: String = "content_fullscreen"): Action =
        entityAction(entity, name, template)

    /**
     * Opens the query on a "content_fullscreen" screen with no name.
     */
    fun openContent(query: EntityQuery): Action = openFullscreenAction(query, null)

    /**
     * Opens a screen of [template], titled [name], whose content region shows the component that
     * [query] describes.
     */
    fun openFullscreenAction(query: EntityQuery, name: String?, template: String = "content_fullscreen"): Action {
        // A null name is stored on the screen as given.
        val screen = Screen(template)
        screen.putValue("name", name)
        screen.addComponent("content", query)
        return nextWithContent(screen)
    }

    /** Opens the event editor a query of the event workshop describes (a new or an existing event). */
    fun workshopAction(query: EntityQuery): Action = openFullscreenAction(query, null)

    /**
     * Same as workshopAction.
     */
    fun newEventAction(query: EntityQuery): Action = workshopAction(query)

    /** Opens the content of the place with this id. */
    fun placeAction(placeId: Int): Action = entityAction(EntityNode.create(placeId, "place"))

    /**
     * A user entity opens the private-office screen, and name and template are ignored. Any other
     * entity gets a screen of the given template typed by the entity's type, titled by its "name"
     * and named by the argument. Example: placeAction(5) gives a "content_fullscreen" screen of
     * type "place".
     */
    fun entityAction(entity: EntityNode, name: String? = null, template: String = "content_fullscreen"): Action {
        val action: Action
        if (entity.isType("user")) {
            action =
                nextWithContent(
                    EntityScreenBuilder.instance.privateOfficeScreen(
                        entity
                    )
                )
        } else {
            val screen = Screen(template)
            screen.type = entity.type
            screen.entity = entity
            screen.putValue("title", entity.getString("name"))
            screen.putValue("name", name)
            action = nextWithContent(screen)

        }
        return action
    }

    fun accessSettingsAction(): Action {
        return buildSimpleComponent("access_settings")
    }

    fun nextWithContent(screen: Screen?): Action {
        // Most "next" builders end here; the screen may be null.
        val action = nextAction()
        action.setScreen(screen)
        return action
    }

    /**
     * Like entityAction, but a non-user entity uses the "content" template and no name. Both
     * branches set VOTING_ENABLED.
     */
    fun votingAction(entity: EntityNode): Action {
        val screen: Screen
        if (entity.isType("user")) {
            screen = EntityScreenBuilder.instance.privateOfficeScreen(entity)
        } else {
            screen = Screen("content")
            screen.type = entity.type
            screen.entity = entity
            screen.putValue("title", entity.getString("name"))
        }
        screen.putValue("VOTING_ENABLED", true)
        return nextWithContent(screen)
    }

    fun typeAction(type: String): Action {
        // A bare screen whose type alone selects the view, pushed as "next".
        val screen = Screen()
        screen.type = type
        return nextWithContent(screen)
    }

    /**
     * Pushes a screen of type "access_settings"; accessSettingsAction builds the same name through
     * the component builder instead.
     */
    fun openAccessSettings(): Action = typeAction("access_settings")

    /**
     * Pushes a screen of type "qrScanner".
     */
    fun openQrScanner(): Action = typeAction("qrScanner")

    fun eventListAction(screenName: String, events: List<EntityNode>): Action {
        val screen = Screen("content_date")
        screen.putValue("name", screenName)
        val query = EntityQuery()
        query.type = "list"
        screen.addComponent("content", query)
        // The date changer is built from the same events whose ids limit the list.
        screen.addComponent("date", EntityScreenBuilder.dateChangerFromEntities(events))

        val filter = ContentFilter()
        val ids = events.map { event -> event.id }
        filter.setEntityIds(ids.toMutableList())
        // The entity type goes in as a Param object, and it replaces any params the filter already
        // had.
        val param = Param().also { p ->
            p.name = "entityType"
            p.setValue("event")
        }
        filter.params = mutableListOf(param)

        // The list is sorted by start date before the filter is added.
        query.setRangeFilter(SortBuilders.byDateStart())
        query.addFilter(filter)
        val action = nextAction()
        action.setScreen(screen)
        return action
    }

    fun accessCheckAction(): Action {
        return buildNamedComponent("access_check_by_qr")
    }

    fun componentDateAction(
        componentType: String,
        screenName: String,
        entityType: String
    ): Action {
        val screen = Screen("content_date")
        screen.putValue("name", screenName)
        val query = EntityQuery()
        query.type = componentType
        query.setRangeFilter(SortBuilders.byDateStart())
        // The "mine" sub-filter limits the content to the user's own entities of the given type.
        val mineFilter = EntityFilter.FilterBuilder().setType("mine").build()
        query.addFilter(
            EntityFilter.FilterBuilder().setType("content").setEntityType(entityType)
                .addSubFilter(mineFilter)
                .build()
        )
        screen.addComponent("content", query)
        if ("event" == entityType) {
            // For events, the date changer takes its dates from the content component instead of
            // from a passed entity list.
            val dateChanger = EntityQuery()
            dateChanger.type = "date_changer"
            dateChanger.putValue("useDataFromContent", true)
            screen.addComponent("date", dateChanger)

        }
        val action = nextAction()
        action.setScreen(screen)
        return action
    }

    fun facultyPickerAction(): Action {
        return createActionPickModal(R.string.component_list_pick_faculty) {
            val filter = ContentFilter()
            filter.putValue("entityType", "education")
            addFilter(filter)
            // byField() is called with no argument, so its default field is used.
            setRangeFilter(SortBuilders.byField())
        }
    }

    fun placeMapAction(place: EntityNode): Action {
        val screen = Screen()
        screen.type = "map"
        screen.setValue("INITIAL_PLACE_ID", place.id)
        return nextWithContent(screen)
    }

    fun placeSelectAction(): Action {
        // Lists "event" entities grouped by date and sorted by start date, under the pick-place
        // title.
        return PickerComponent.createPickerWithDefaults(
            appContext().getString(R.string.component_list_pick_place),
            true, {
                val filter = ContentFilter()
                filter.putValue("entityType", "event")
                it.addFilter(filter)
                it.putValue("typeOfGrouping", "FIELD_DATE")
                it.setRangeFilter(SortBuilders.byDateStart())
            }
        )
    }

    fun qrCodeAction(): Action {
        val query = EntityQuery()
        query.type = "qr_code"
        return templateAction(query)
    }

    fun myScheduleAction(screenName: String): Action {
        // Same "mySchedule" list as myScheduleDateAction, but on the "content" template with no
        // date region.
        val screen = Screen("content")
        screen.putValue("name", screenName)
        val query = EntityQuery()
        query.type = "mySchedule"
        screen.addComponent("content", query)
        query.setRangeFilter(SortBuilders.byDateStart())
        val action = nextAction()
        action.setScreen(screen)
        return action
    }

    fun myScheduleDateAction(screenName: String): Action {
        val screen = Screen("content_date")
        screen.putValue("name", screenName)
        // The date region uses EntityScreenBuilder's date changer screen, not one built from
        // entities.
        screen.addComponent("date", EntityScreenBuilder.instance.dateChangerScreen())
        val query = EntityQuery()
        query.type = "mySchedule"
        query.setRangeFilter(SortBuilders.byDateStart())
        screen.addComponent("content", query)
        val action = nextAction()
        action.setScreen(screen)
        return action
    }

    fun placeBrowseAction(): Action {
        // Lists "place" entities sorted by the default field of byField(), without grouping.
        return PickerComponent.createPickerWithDefaults(
            appContext().getString(R.string.component_list_pick_place),
            true, {
                val filter = ContentFilter()
                filter.putValue("entityType", "place")

                it.addFilter(filter)
                it.setRangeFilter(SortBuilders.byField())
            }
        )
    }

    fun replaceWithContent(screen: Screen?): Action {
        // The screen may be null; it is set as given.
        val action = replaceAction()
        action.setScreen(screen)
        return action
    }

    fun scheduleAction(entity: EntityNode): Action {
        // Users allowed "manageAnyUserSchedule" at MODERATE get the editable participants list,
        // and everyone else gets the read-only list. The check runs when the action is built.
        return templateAction(
            if (FeatureFlags.isAllowed("manageAnyUserSchedule", Permission.MODERATE)) {
                ParticipantsEditableFragment.createParams(entity)
            } else {
                ParticipantListFragment.createParams(entity)
            }
        )
    }

    fun replaceActionWithContent(screen: Screen?): Action {
        // Uses the "REPLACE_ACTION" type rather than "replace".
        val action = replaceActionConstant()
        action.setScreen(screen)
        return action
    }

    fun documentAction(document: DocumentMedia): Action {
        val screen = Screen("content")
        // The PDF component is made from the document's entity, and the screen is named by the
        // document's name.
        screen.addComponent("content", PdfComponent.newPdfDocument(document.entity))
        screen.setValue("name", document.name)
        return nextWithContent(screen)
    }

    fun replaceAllWithContent(screen: Screen?): Action {
        // Uses the "replaceAll" type; the screen may be null.
        val action = replaceAllAction()
        action.setScreen(screen)
        return action
    }

    fun photosAction(entity: EntityNode?, photos: List<EntityNode>): Action {
        val screen = Screen("content_fullscreen")
        // The slider gets the photos and the entity, which may be null, and opens full screen as a
        // modal.
        val slider = PhotoSliderFragment.create(photos, entity)
        screen.addComponent("content", slider)
        return modalWithContent(screen)
    }

    fun replaceActionWith(
        id: Int? = null,
        type: String? = null,
        title: String? = null,
        topRegion: Region? = null,
        extraRegion: Region? = null
    ): Action {
        // Same as replaceActionWithContent applied to pollContent. Every argument is optional, and
        // a null title falls back to the poll title.
        val action = actionOfType("REPLACE_ACTION")
        action.setScreen(pollContent(id, type, title, topRegion, extraRegion))
        return action
    }

    fun pollAction(poll: EntityNode): Action {
        val screen = Screen("content")
        // The component's type is the poll entity's own type, so a quiz or a poll each selects its
        // own view.
        screen.addComponent("content", EntityQuery(poll).also { it.type = poll.type })
        val action = this.nextAction()
        action.setScreen(screen)
        return action
    }

    fun modeAction(mode: ProfileFieldType): Action {
        // The mode is passed to the private-office edit screen builder.
        return nextWithContent(EntityScreenBuilder.instance.privateOfficeEditScreen(mode))
    }

    @JvmStatic
    fun fromStreamIds(streamId: Int, from: Long, to: Long, name: String?): Action {
        // The stream id and the from and to bounds go to the synopsis editor, with a null name
        // passed on as empty.
        val screen = SynopsisEditFragment.createSynopsisContent(streamId, from, to, name.orEmpty())
        return modalWithContent(screen)
    }

    @JvmStatic
    fun broadcastLiveAction(synopsis: Synopsis, streamId: Int, maxFragmentLength: Int): Action {
        val screen = Screen()
        screen.type = "broadcastLive"

        // The synopsis fields from synopsisEntity are extended with the stream id, the maximum
        // fragment length and IS_STREAM.
        val entity = synopsisEntity(synopsis)
            .apply {
                setValue("STREAM_ID", streamId)
                setValue("MAX_FRAGMENT_LENGTH", maxFragmentLength)
                setValue("IS_STREAM", true)
            }
        screen.entity = entity
        return modalWithContent(screen)
    }
    /**
     * A single-pick list of the question's possible addressees. The picked one comes back to the
     * component that launched it (BaseComponent.pickEntity).
     */
    fun pickActionFor(component: BaseComponent, targets: List<EntityNode>): Action =
        listPicker(component.getStringRes(R.string.component_ask_question_addressee)) {
            // The targets are added to the "list_picker" component, whose title comes from the
            // component's own string resources.
            addEntities(targets)
            setValue("IS_SINGLE_PICK", true)
        }
}
