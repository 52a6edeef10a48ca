/*
 * Shows a user's profile screen. It first decides whose profile it is: the signed-in user's own
 * profile when the entity id is 0 or matches the stored signed-in user, otherwise the component's
 * own entity. createView inflates the binding and adds the optional parts, and it must run before
 * any binding method because binding and avatarsView are lateinit. onViewCreated binds from local
 * data, then loadUserData fetches fresh data and binds it again on the main thread. Note events
 * trigger reloads, every event is forwarded to the bookmark toggle and the section pager, and the
 * public methods open related screens such as tickets, questions, meetings, chat and feedback.
 */
package biz.i20.campuzcore.component.userprofile

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.campuzcore.databinding.ComponentProfileNewBinding
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.ng.engine.component.access.AccessInteractor
import biz.i20.campuzcore.ui.list.component.partials.text.styler.CenteredTextStyler
import biz.i20.campuzcore.bookmark.ui.BookmarkToggleComponent
import biz.i20.campuzcore.vote.PollVoteComponent
import biz.i20.campuzcore.ng.engine.component.meeting.detail.MeetingStore as MeetingsInteractor
import biz.i20.campuzcore.ng.engine.component.parts.options.EntityOptionsController
import biz.i20.campuzcore.ng.engine.component.parts.sociallinkscards.SocialLinksCardsController
import biz.i20.campuzcore.ng.engine.component.screen.note.NoteEventInfo
import biz.i20.campuzcore.question.AskQuestionHelper
import biz.i20.campuzcore.question.UserNavigator
import biz.i20.campuzcore.eventscreen.menu.PollQuizLoader
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.domain.remote.EntityRepository
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.util.ZalveroViewUtil as ViewHelper
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.extensions.unwrapResponse as throwErrorsIfExists
import biz.i20.data.database.entity.DataObject as BaseObject
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.Screen as ScreenObject
import biz.i20.data.database.education.UserProfile
import biz.i20.campuzcore.paging.unwrapResponse
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import app.subscription.addToWithTag as addKeyedTo
import app.subscription.addTo
import app.view.dp
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import timber.log.Timber
import app.subscription.Trackable.Defaults.addDisposable

class UserProfileComponent(obj: BaseObject<*, *>, parent: BaseComponent?) :
    PollVoteComponent(obj, parent) {

    /**
     * Session holder used to read the stored signed-in user, to check authorization, and to save
     * freshly fetched user data.
     */
    private val ngWrapper = UserManager.getCurrent()
    private val apiManager = ZalveroApiManager.current()
    /**
     * Must be declared before user, because property initializers run in declaration order and
     * initUser reads this flag.
     */
    private val isCurrentUserProfile = checkCurrentUserProfile()
    /**
     * Reassigned on every reload; each bind method reads this property rather than a captured
     * copy.
     */
    var user = initUser()
    /**
     * Created once from the entity resolved at construction; it is not rebuilt when user is
     * reassigned later.
     */
    private val favoriteController =
        BookmarkToggleComponent(
            this,
            user.entity
        )
    /**
     * Null unless the settings request a socialLinks profile block; createView and
     * isSocialLinksShown skip it when null.
     */
    private val socialLinks = createSocialLinksPart()
    private val optionsController = createOptionsPart()

    /**
     * Set in createView; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ComponentProfileNewBinding

    /**
     * Kept between binds so that the next header can inherit its expanded state.
     */
    private var profileHeader: ProfileDescriptionLayout? = null
    /**
     * Kept only so that onEvent can forward events to the current sections adapter.
     */
    private var pagerAdapter: ProfileSectionsComponent? = null

    private fun hideLoader() = ViewHelper.hideProgressBar(binding.root)

    /**
     * Opens the meeting list if any loaded meeting includes the profile user as a participant,
     * otherwise opens meeting creation. For example, user id 7 and meetings with participants [3,
     * 9] and [7] opens the list.
     */
    private fun handleMeetings(meetings: List<EntityObject>) {
        val myEntity = user
        val userId = myEntity.id

        val hasMeetings = meetings.any { e ->
            val invitedIds = e.participants.map { it.id }
            invitedIds.contains(userId)
        }
        if (hasMeetings) {
            MeetingsInteractor.openMeetingList(this, userId)
        } else {
            MeetingsInteractor.openCreateMeeting(this, userId)
        }
    }

    private fun onMeetingsError(e: Throwable) {
        Timber.e(e)
        AlertManager.error(e)
    }

    private lateinit var avatarsView: ProfileAvatarsBinder

    private fun updateBadges() {
        biz.i20.campuzcore.util.ViewHelper.showBadges(binding.badges, user, 18.dp)
    }

    private fun onChannelError(e: Throwable) {
        error(e)
    }

    // An entity id of 0 stands for the signed-in user's own profile
    private fun checkCurrentUserProfile(): Boolean {
        val entityId = entityObject.id
        // When the id is not 0, the check is false if no signed-in user is stored, because a null
        // id never equals an Int.
        return when (entityId) {
            0 -> true
            else -> ngWrapper.userDatabaseObject?.id == entityId
        }
    }

    /**
     * Resolves the entity to show and also pushes it to the base component via updateEntityObject.
     * A missing entity becomes an empty EntityObject, so user is never null.
     */
    private fun initUser(): UserProfile {
        val entity = if (isCurrentUserProfile) ngWrapper.userDatabaseObject else entityObject
        updateEntityObject(entity)
        return entity?.let { UserProfile(it) } ?: UserProfile(EntityObject())
    }

    /**
     * Reuses the inherited optionsHelper unless the hideActionButton flag is enabled.
     */
    private fun createOptionsPart(): EntityOptionsController? =
        if (!FeatureFlags.isEnabled("hideActionButton")) optionsHelper else null

    private fun createSocialLinksPart(): SocialLinksCardsController? {
        val hasSocialLinks = SettingsManager.current().profileBlocks.any { it.type == "socialLinks" }
        return if (hasSocialLinks) SocialLinksCardsController.create(getCurrentActivity()) else null
    }

    // Reloads the profile when a note of this user was created or deleted
    private fun onNoteUpdated(event: NoteEventInfo) {
        if (event.entityId != user.entity.id) return
        // Both branches rebind twice. reloadUser starts an async fetch, and reloadAfterVerify
        // rebinds right away from local data, so the view updates before the fetch result arrives.
        when (event.type) {
            NoteEventInfo.NoteType.CREATE -> {
                reloadUser()
                reloadAfterVerify()
            }
            NoteEventInfo.NoteType.DELETE -> {
                reloadUser()
                reloadAfterVerify()
            }
            else -> {
            }
        }
    }

    /**
     * Synchronous rebind from local sources only. For the own profile, this picks up whatever the
     * session currently stores.
     */
    fun reloadAfterVerify() {
        user = initUser()
        bindToUser2(user)
    }

    /**
     * Rebuilds every profile view from the given profile, including a new header and a new
     * sections adapter on each call.
     */
    private fun bindToUser2(profile: UserProfile) {
        socialLinks?.setUser(profile)
        socialLinks?.refresh()
        setupToolbarActions(profile)
        optionsHelper.bindEntity(profile.entity)
        avatarsView.bind(profile)

        val first = profile.company
        val lastName = profile.profession

        binding.company.setTextOrGone(first)
        binding.profession.setTextOrGone(lastName)

        // Defaults to false on the first bind, when no header exists yet; later rebinds keep the
        // user's expanded or collapsed choice.
        val isFollowing = profileHeader?.isExpanded ?: false
        profileHeader = ProfileDescriptionLayout(binding, this, isFollowing)

        binding.name.text = profile.name

        updateBadges()

        val tabLayout = binding.tabs

        // Tabs are attached to the pager before the new adapter is set, so they follow the adapter
        // that replaces the old one.
        tabLayout.setupWithViewPager(binding.pager)
        val adapter = ProfileSectionsComponent.createSections(profile, getCurrentActivity(), getCurrentActivity().supportFragmentManager)

        pagerAdapter = adapter
        binding.pager.adapter = adapter
        // The tab strip is shown only for two or more sections; a single section hides it.
        binding.tabs.setVisibleOrGone(adapter.count > 1)

    }

    /**
     * Sets the edit and settings menu items only for the own profile. For other users it leaves
     * the top bar menu untouched.
     */
    private fun setupToolbarActions(profile: UserProfile) {
        if (profile.isCurrentUser) {
            val actions = listOf(
                ActionItem(
                    icon = R.drawable.ic_edit,
                    title = getStringRes(R.string.edit),
                    onClick = { openEditProfile() }
                ),
                ActionItem(
                    icon = R.drawable.ic_zalvero_settings,
                    title = getStringRes(R.string.settings),
                    onClick = { ActionFactory.settingsAction().execute() }
                )
            )
            host.topBar?.setMoreOptions(actions)
        }
    }

    /** Fetches the user again (a note changed its data), then binds it. */
    private fun reloadUser() = loadUserData()

    private fun loadUserData() {

        // For the own profile, fetches from the API, saves the result into the session, then emits
        // the stored object, so the bound user matches the saved copy. For other users it emits
        // the repository's first value for the entity.
        var userLoadingSingle = if (user.isCurrentUser) {
            apiManager.getUserInfo().unwrapResponse()
                .mapErrorsToNetworkException()
                .doOnSuccess {
                    ngWrapper.saveUser(it.data)
                }.map {
                    ngWrapper.userDatabaseObject
                }
        } else {
            UserEntityRepository
                .getCurrent(
                ).observeEntity(
                    user.entity
                ).firstOrError()
        }

        // Without the VIN-on-QR feature, an already completed empty list lets zip finish as soon
        // as the user loads.
        val loyaltyLoadingSingle = if (!VinQrFeature.isVinOnQrEnabled()) {
            Single.just(listOf())
        } else {
            EntityRepository.current().loadEntitiesFromServer("loyalty")
        }

        // The loyalty cards are only awaited; the loaded user is what gets bound
        Single
            .zip(
                userLoadingSingle,
                loyaltyLoadingSingle
            ) { a, b ->
                a
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                // Assigned on the main thread, before bindToUser2 reads it.
                user = UserProfile(it)
            }
            .subscribe(
                { bindToUser2(user) },
                ::error
            )
            .apply { addDisposable(this) }
    }

    /**
     * Opens a TICKET_LIST screen whose name value is the localized title.
     */
    fun openMyTickets() {
        val title = getStringRes(R.string.my_tickets)
        val ticketsScreen = ScreenObject().apply { type = "TICKET_LIST" }
        ActionFactory.nextWithContent(ticketsScreen.apply { putValue("name", title) }).execute()
    }

    /**
     * False when the options part is disabled or has no data.
     */
    fun isOptionsPartShown(): Boolean = optionsController?.data?.isNotEmpty() ?: false

    /**
     * False when the social links part is absent or has no links.
     */
    fun isSocialLinksShown(): Boolean = socialLinks?.hasLinks() ?: false

    /** Opens the questions list ("list_question") under the "My questions" title, as openMyTickets does. */
    fun invokeGoToMyQuestions() {
        val title = getStringRes(R.string.option_my_questions)
        ActionFactory.nextWithContent(ScreenObject().apply { type = "list_question"; putValue("name", title) }).execute()
    }

    /**
     * The title and USER_ID are written only if the action carries a screen; otherwise the action
     * runs without them.
     */
    fun openCommonMeetings() {
        getStringRes(R.string.common_meetings)
            .let { title -> ActionFactory.typeAction("MEETING_LIST").apply { screen?.putValue("name", title); screen?.putValue("USER_ID", user.id) } }
            .let { it.execute() }
    }

    /**
     * Delegates to AskQuestionHelper.fetchChannelAndAsk with the profile user's entity.
     */
    fun openCreateMeeting() {
        AskQuestionHelper
            .fetchChannelAndAsk(
                getCurrentActivity(),
                this,
                user.entity
            )
    }

    /**
     * Requests the feedback channel of type user for this profile and parses the response into a
     * channel entity before opening it. doFinally removes the full-screen progress on both success
     * and failure.
     */
    fun openFeedbackChannel() {
        ViewHelper.showProgressBarAboveWholeScreen()

        ZalveroApiManager.current()
            .getFeedbackChannel("user", user.id)
            .throwErrorsIfExists()
            .map { EntityObject(ZalveroNgWrapper.current().parseEntityOutside("channel", it.data)) }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(ViewHelper::hideProgressBarAboveWholeScreen)
            .subscribe(
                { ActionFactory.channelAction(it).execute() },
                { onChannelError(it) }
            )
            .apply { addDisposable(this) }
    }

    /**
     * The loader uses the theme loader color at 25% alpha and is hidden through the callback
     * passed to PollQuizLoader.
     */
    fun loadPollQuiz() {
        ViewHelper.showProgressBarDelayedWithColor(
            binding.root,
            ColorHelper.getColorWithAlpha(ThemeManager.ThemeColorKey.LOADER_COLOR, 0.25f)
        )
        addDisposable(PollQuizLoader.loadPollsAndQuizzes(this, user.entity) { hideLoader() })
    }

    /**
     * Opens a privateOffice screen built from the current user entity.
     */
    fun openProfileScreen() {
        ActionFactory.nextWithContent(createPrivateOffice(user.entity)).execute()
    }

    fun showVerification() {
        ProfileVerifyController(this).showVerify()
    }

    /**
     * Rebinds after any activity result on the own profile, whatever the request or result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, tag: String?) {
        super.onActivityResult(requestCode, resultCode, data, tag)
        if (user.isCurrentUser) {
            reloadAfterVerify()
        }
    }

    override fun onEvent(eventObject: Event) {
        super.onEvent(eventObject)
        // The payload is cast without a check, so a notesIsUpdated event must carry a
        // NoteEventInfo.
        if (eventObject.eventType == "notesIsUpdated") {
            onNoteUpdated(eventObject.payload as NoteEventInfo)
        }
        // Every event reaches the bookmark toggle and the current sections adapter, after the base
        // handling and the note check.
        favoriteController.onEvent(eventObject)
        pagerAdapter?.dispatchEvent(eventObject)
    }

    /**
     * Refreshes the toolbar and badges from the current user without refetching it.
     */
    fun onUserVerified() {
        setupToolbarActions(user)
        AlertManager.showSuccessRes(R.string.component_user_entity_user_successfully_verified)
        updateBadges()
    }

    fun openChat() {
        val messageInteractor = UserNavigator.instance()
        val accessInteractor = AccessInteractor.getCurrent()
        // Only in the fmsh project, for an authorized but unverified viewer, the discussion is
        // requested first. On success the profile opens; on failure an alert says that only
        // verified users can write first.
        if (ZalveroUtils2.isCurrentProject("fmsh") && ngWrapper.isAuthorized && !accessInteractor.iAmVerified()) {
            apiManager.getDiscussion(user.id)
                .mapErrorsToNetworkException()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(ViewHelper::hideProgressBarAboveWholeScreen)
                .subscribe(
                    { messageInteractor.openProfile(getCurrentActivity(), user) },
                    { AlertManager.error(R.string.component_chat_only_verified_users_can_write_first) }
                )
                .addTo(this)
        } else {
            messageInteractor.openProfile(getCurrentActivity(), user)
        }
    }

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        // The inflated view is returned but not attached; the parent is passed only for layout
        // params.
        binding = DataBindingUtil.inflate(ctx.inflater, R.layout.component_profile_new, parent, false)
        avatarsView = ProfileAvatarsBinder(getCurrentActivity(), binding.avatarOld, binding.avatar)
        // Exposes this component to the layout's data binding expressions.
        binding.component = this
        // The parts are appended in a fixed order: the result part, then social links, then
        // options. That order is their child order in the container.
        binding.partsContainer.addView(
            resultPart.createViewWithStylers(ctx, binding.partsContainer, CenteredTextStyler()).root
        )
        socialLinks?.let {
            val container = binding.partsContainer
            container.addView(it.createView(ctx, container).view)
        }
        optionsController?.let {
            val container = binding.partsContainer
            container.addView(it.getOrCreateHolder(ctx, container).root)
        }
        // Connects the favorite button to the bookmark toggle before the view is returned.
        favoriteController.bindCheckBox(binding.favoriteBtn)
        return binding.root
    }

    override fun onViewCreated(v: View) {
        super.onViewCreated(v)
        // Binds local data first so the screen is filled at once; loadUserData then replaces it
        // with fetched data.
        user = initUser()
        bindToUser2(user)
        loadUserData()
        favoriteController.refreshState()
    }

    fun openEditProfile() {
        ActionFactory.editAction().execute()
    }

    fun openMeetings() {
        ViewHelper.showProgressBar(binding.root)
        // observeOn comes before map, so parsing the meetings runs on the main thread. The
        // subscription is stored under the meetings tag.
        apiManager.getMeetings().unwrapResponse()
            .mapErrorsToNetworkException()
            .observeOn(AndroidSchedulers.mainThread())
            .map { ZalveroNgWrapper.current().parseEntitiesOutside(it.data, "meeting").map(::EntityObject) }
            .doFinally { hideLoader() }
            .subscribe(
                { handleMeetings(it) },
                { onMeetingsError(it) }
            )
            .addKeyedTo("meetings", this)
    }

    companion object {
        /**
         * Adds the heights of the visible optional parts and a fixed 32 dp to the base height. For
         * example, with baseHeight 400, a shown options part resolving to 120 px, no social links,
         * and 32.dp equal to 64 px, the result is 584.
         */
        fun calculateHeight(
            userEntityComponent: UserProfileComponent,
            baseHeight: Int
        ): Int {

            val resources = userEntityComponent.getCurrentActivity().resources
            var optionsPartHeight = 0
            optionsPartHeight += if (userEntityComponent.isOptionsPartShown()) {
                resources.getDimensionPixelSize(R.dimen.options_part_height)
            } else {
                0
            }
            optionsPartHeight += if (userEntityComponent.isSocialLinksShown()) {
                resources.getDimensionPixelSize(R.dimen.social_links_cards_part)
            } else {
                0
            }
            return baseHeight + optionsPartHeight + 32.dp
        }

        /**
         * Builds a privateOffice screen that carries the given entity.
         */
        fun createPrivateOffice(user: EntityObject): ScreenObject {
            return ScreenObject()
                .apply { type = "privateOffice" }
                .apply { entity = user }
        }
    }
}
