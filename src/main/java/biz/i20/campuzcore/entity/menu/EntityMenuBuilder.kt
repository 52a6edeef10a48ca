/*
 * Builds the menu actions for a user profile entity, with one set for the signed-in user's own
 * profile and another for any other user. createOptions wraps the raw EntityNode in a UserProfile,
 * and buildOptions picks the set by isCurrentUser. Each item is added only when its gate passes,
 * checked against SettingsManager, FeatureFlags, UserNavigator or AccessInteractor. Labels are
 * resolved through the BaseComponent passed to the build, while most callbacks are bound to the
 * UserProfileComponent given at construction. The order of the add calls sets the order of the
 * menu.
 */
package biz.i20.campuzcore.entity.menu

import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.ng.engine.component.access.AccessInteractor
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.question.UserNavigator
import biz.i20.campuzcore.favorites.BookmarkStatusEnum
import biz.i20.campuzcore.favorites.FavoritesList
import biz.i20.campuzcore.component.userprofile.UserProfileComponent
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.education.UserProfile
import app.permission.Permission

class EntityMenuBuilder(private val component: UserProfileComponent) :
        OptionBuilder<UserProfile>() {

    /**
     * Fetched once per builder, but the polling and QR methods are called on it at each build, so
     * their results can change between builds.
     */
    val settings = SettingsManager.getInstance()

    /**
     * Wraps the node in a new UserProfile on every call, so no profile state is kept between
     * builds.
     */
    override fun createOptions(baseComponent: BaseComponent, entity: EntityNode): List<ActionItem> {
        val user = UserProfile(entity)
        return buildOptions(baseComponent, user)
    }


    /**
     * Public, so callers that already hold a UserProfile can skip the wrapping in createOptions.
     */
    fun buildOptions(baseComponent: BaseComponent, entityWrapper: UserProfile): List<ActionItem> {
        return if (entityWrapper.isCurrentUser)
            buildSelfOptions(baseComponent, entityWrapper)
        else
            buildUserOptions(baseComponent, entityWrapper)
    }

    private fun buildUserOptions(baseComponent: BaseComponent, user: UserProfile): List<ActionItem> {

        // A fresh list on every call; it comes back empty when no gate below passes.
        return arrayListOf<ActionItem>().apply {

            // message option
            if (UserNavigator.getInstance().isAvailableFor(user)) {
                // The callback is a bound reference to the constructor's component, while
                // baseComponent only supplies the label text.
                add(ActionItem(ViewIds.option_user_message,
                        DrawableRes.ic_user_option_message,
                        baseComponent.getStringRes(StringRes.user_option_message),
                        component::openChat))
            }

            // option meeting with user
            with(FeatureFlags) {
                // Inside with(FeatureFlags), these unqualified checks resolve to FeatureFlags
                // members.
                if (canIMeetingWithThisUser(user.entity)) {
                    add(ActionItem(ViewIds.option_user_meeting,
                            DrawableRes.ic_user_option_meeting,
                            baseComponent.getStringRes(StringRes.user_option_meeting),
                            component::openCommonMeetings))
                }

                if (canAskQuestions(user.entity)) {
                    add(ActionItem(ViewIds.option_user_question,
                            DrawableRes.ic_seminar,
                            baseComponent.getStringRes(StringRes.option_question),
                            component::openCreateMeeting))
                }

            }

            val isPollingEnabled = settings.isPollingEnabled()
            val isPollingLimited = settings.isPollingLimited()

            // Example: with polling enabled and limited, an unauthorized viewer gets no poll item;
            // with limiting off, the item appears whether or not the viewer is authorized.
            if (isPollingEnabled && (!isPollingLimited || UserManager.getInstance().isAuthorized))
                add(ActionItem(ViewIds.option_user_polling,
                        DrawableRes.ic_option_polling,
                        baseComponent.getStringRes(StringRes.option_polling),
                        component::loadPollQuiz))

            // note option
            buildNoteOption(baseComponent, user)?.let { add(it) }


            // verify option
            val accessInteractor = AccessInteractor.FACTORY.getInstance()
            // Needs both a verified state on the interactor and containsRole returning false for
            // the viewed user's idList; either check failing hides the item.
            if (accessInteractor.isUserVerified() &&
                    !accessInteractor.containsRole(user.idList)) {
                add(ActionItem(ViewIds.option_user_verify,
                        DrawableRes.ic_user_option_verify,
                        baseComponent.getStringRes(StringRes.user_option_verify),
                        component::showVerification))
            }


        }


    }

    /**
     * The edit item is added with no condition, so this list always holds at least one entry.
     */
    private fun buildSelfOptions(baseComponent: BaseComponent, user: UserProfile): List<ActionItem> {
        return arrayListOf<ActionItem>().apply {

            // user qr code menu
            if (settings.isQrEnabled()) {
                // A lambda rather than a reference, so ActionFactory builds the QR action at tap
                // time instead of at build time.
                add(ActionItem(ViewIds.option_user_qr,
                        DrawableRes.ic_option_qr,
                        baseComponent.getStringRes(StringRes.option_qr),
                        { component.launchPick(ActionFactory.qrCodeAction()) }))
            }

            // enable user edit option
            add(ActionItem(ViewIds.option_user_edit,
                    DrawableRes.ic_edit,
                    baseComponent.getStringRes(StringRes.option_edit),
                    component::openEditProfile))


            // Bookmarks option
            if (BookmarkStatusEnum.isAvailable()) {
                // Each tap creates a new FavoritesList and shows it in the component passed to this
                // build, not a stored one.
                add(ActionItem(ViewIds.option_user_favorites,
                        DrawableRes.ic_star_border_black_24dp,
                        baseComponent.getStringRes(StringRes.bookmarked),
                        { FavoritesList.loadFavoriteModel().showInComponent(baseComponent) }))
            }

            // tickets option
            with(FeatureFlags) {
                // Each gate in this block is a string key read through FeatureFlags.
                if (isEnabled("showMyTickets")) {
                    add(ActionItem(ViewIds.option_user_tickets,
                            DrawableRes.ticket_menu,
                            baseComponent.getStringRes(StringRes.my_tickets),
                            component::openMyTickets))
                }


                // schedule option
                if (hasPermission("canShowMeetingsOnSelfScreen", Permission.EDIT)) {
                    // This item needs the EDIT permission on the key, which is a separate check
                    // from isEnabled.
                    add(ActionItem(ViewIds.option_user_my_schedule,
                            DrawableRes.ic_my_schedule,
                            baseComponent.getStringRes(StringRes.option_my_schedule),
                            component::openMeetings))
                }


                // My Questions option; a role restriction, when set, has to allow this user
                if (isEnabled("showQuestionOnUserScreen") &&
                        (!has("rolesWithWhomWeCanQuestion") ||
                                has("rolesWithWhomWeCanQuestion") &&
                                isEnabledForRoles(user.entity, "rolesWithWhomWeCanQuestion")) &&
                        isEnabled("showQuestionOnSelfScreen")) {
                    // Example: with both screen flags on and no role key set, the item shows; once
                    // the role key is set, isEnabledForRoles must also pass for this user's
                    // entity. If either screen flag is off, the item stays hidden whatever the
                    // roles.
                    add(ActionItem(ViewIds.option_user_my_questions,
                            DrawableRes.ic_seminar,
                            baseComponent.getStringRes(StringRes.option_my_questions),
                            component::invokeGoToMyQuestions))
                }
            }

        }
    }

}
