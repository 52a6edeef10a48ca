/*
 * Edits the current user's profile: it builds form items from the stored user info, gathers edits
 * in one PendingUserProfile, and sends them to the server on save. createView works out the screen
 * mode and fills the shared ItemAdapter through ProfileItemsFactory. It joins that adapter with
 * the optional social-link, loyalty and education adapters in one FastAdapter. The image and
 * institution pickers write their results into the pending profile or the education section.
 * onSaveClicked validates the form, uploads any picked images, resolves loyalties, sends the
 * update, then reloads and stores the user before navigating by mode.
 */
package biz.i20.campuzcore.profile.edit

import timber.log.Timber
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import biz.i20.campuzcore.R
import biz.i20.campuzcore.profile.edit.ProfileFieldType as ProfileScreenMode
import biz.i20.campuzcore.action.ActionFactory.backAction as actionBack
import biz.i20.campuzcore.alert.error.reportError
import biz.i20.campuzcore.analytics.events.ErrorSource
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.modules.core.components.profile.loyalty.LoyaltyBinder
import biz.i20.campuzcore.modules.core.components.profile.social.SocialLinksState
import biz.i20.campuzcore.component.userprofile.VinQrFeature as VinOnQrFeature
import biz.i20.campuzcore.modules.core.components.wallet.loyalty.module.LoyaltyModule
import biz.i20.campuzcore.modules.core.managers.AppNavigator
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.request.UpdateUserInfoRequest
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.campuzcore.util.imagepick.ImageFilesResult
import biz.i20.campuzcore.util.imagepick.ImagePickDialogs
import biz.i20.campuzcore.util.imagepick.RxPaparazzoImagePicker
import biz.i20.campuzcore.util.imagepicker.PaparazzoImageHandler as ActivityImageResolver
import biz.i20.campuzcore.util.extensions.unwrapResponse as throwErrorsIfExists
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.education.UserProfile
import biz.i20.data.network.response.ProfileField
import biz.i20.data.network.response.Response as ServerResponse
import biz.i20.data.ng.model.server.UserInfoResponse
import biz.i20.data.ng.model.server.UserModule
import biz.i20.data.util.DateFormats
import ui.viewext.FabHelper as KeyboardHelper

import com.google.android.material.button.MaterialButton

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.reflect.KMutableProperty0
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import biz.i20.campuzcore.profile.edit.AvatarItem as ProfileFormField
import biz.i20.campuzcore.profile.edit.EducationFormItem as ProfileFormListener
import biz.i20.campuzcore.profile.edit.EducationFormItem as ValidatableItem
import biz.i20.campuzcore.profile.edit.ProfileFormBuilder as ProfileItemsFactory
import biz.i20.campuzcore.profile.edit.UserEducationSection as UserEducationManager
import app.subscription.Trackable.Defaults.addDisposable

class EditProfileScreen(obj: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {

    companion object

    /**
     * Holds the profile field items; it is the first adapter passed to FastAdapter.with, so these
     * fields come before the social, loyalty and education sections.
     */
    private val adapter = ItemAdapter<IItem<*>>()
    /**
     * Only the EditableItem entries of the adapter; onBindView and validateFields go through this
     * list.
     */
    private val items: MutableList<EditableItem> = mutableListOf()

    /**
     * Stays EDIT until createView calls resolveScreenMode.
     */
    private var mode: ProfileScreenMode = ProfileScreenMode.EDIT

    /**
     * Passed to the education section and the item factory, so all edits meet in this one object,
     * which updateUserInfo then reads.
     */
    private var pendingUserProfile = PendingUserProfile()

    /**
     * pickImage shows the picked image in this item for the AVATAR field and in otherInput for any
     * other field.
     */
    private var avatarInput: ProfileFormField<*>? = null
    private var otherInput: ProfileFormField<*>? = null

    private var listener: ProfileFormListener? = null

    private var loyaltyBinder: LoyaltyBinder? = null

    private val userSession = UserManager.getCurrent()

    private val api = ZalveroApiManager.current()

    /**
     * Null when settings have no module with id "socialLinks"; its items, its validation and the
     * request's socialLinks are then all skipped.
     */
    private val socialLinks: SocialLinksState? = createSocialLinksState()

    /**
     * Null unless the VIN-on-QR feature is on and a stored user object exists; saving then sends
     * an empty loyalty id list.
     */
    private val loyaltyModule: LoyaltyModule? = createLoyaltyModule()

    private val itemsFactory by lazy {
        ProfileItemsFactory(this)
    }

    private val userEducationManager by lazy {
        // Takes the getUserInfo reference, not a value, so the section reads the session's user
        // info each time it needs it.
        UserEducationManager(this, userSession::getUserInfo, pendingUserProfile)
    }

    private fun createLoyaltyModule(): LoyaltyModule? {
        val vinOnQrEnabled = VinOnQrFeature.isVinOnQrEnabled()

        val user = userSession.userDatabaseObject?.let(::UserProfile)

        return when {
            vinOnQrEnabled && user != null -> LoyaltyModule(user)
            else -> null
        }
    }

    private fun createSocialLinksState(): SocialLinksState? {
        val module = SettingsManager.getInstance().modules.firstOrNull { it.id == "socialLinks" }
        return if (module != null) {
            val required = module.required
            // Falls back to an empty list when there is no stored user object, so the state always
            // gets a list.
            val links = userSession.userDatabaseObject?.let { UserProfile(it).socialLinks }
            SocialLinksState(links ?: emptyList(), required)
        } else {
            null
        }
    }

    fun setAvatarInput(input: ProfileFormField<*>?) {
        avatarInput = input
    }

    fun setOtherInput(input: ProfileFormField<*>?) {
        otherInput = input
    }

    fun setListener(value: ProfileFormListener?) {
        this.listener = value
    }

    fun getItems(): MutableList<EditableItem> {
        return items
    }

    fun getPendingUserProfile(): PendingUserProfile {
        return pendingUserProfile
    }

    fun getMode(): ProfileScreenMode {
        return mode
    }

    /**
     * The argument only sets addDefaultItem, which also decides whether validateFields checks
     * education items; isEditable is always set to true. rebuild then regenerates the section's
     * items.
     */
    fun updateFormState(isEditable: Boolean) {
        userEducationManager.isEditable = true
        userEducationManager.addDefaultItem = isEditable
        userEducationManager.rebuild()
    }

    /**
     * The component's own PROFILE_SCREEN_MODE wins over the parent's, and 0 or a missing value
     * counts as unset; for example self 0 and parent 2 gives findById(2), and both 0 gives EDIT.
     */
    private fun resolveScreenMode(): ProfileScreenMode {
        val selfMode = componentObject.getIntOr("PROFILE_SCREEN_MODE", 0)
        val parentMode = parentComponent?.componentObject?.getIntOr("PROFILE_SCREEN_MODE", 0) ?: 0
        return when {
            selfMode > 0 -> ProfileScreenMode.findById(selfMode)
            parentMode > 0 -> ProfileScreenMode.findById(parentMode)
            else -> ProfileScreenMode.EDIT
        }
    }

    private fun populateItems(recyclerView: RecyclerView, userInfo: UserInfoResponse.UserInfo) {
        // Both lists are cleared first, so repeated calls replace the fields instead of adding to
        // them.
        adapter.clear()
        items.clear()
        val addedItems = itemsFactory.buildFields(userInfo, pendingUserProfile)

        adapter.add(addedItems)
        addedItems.filterIsInstance<EditableItem>().forEach { items.add(it) }
    }

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        val view = LayoutInflater.from(ctx).inflate(R.layout.component_edit_profile, parent, false)

        val socialComponent = socialLinks?.getDataItem(activity)
        val userComponent = loyaltyModule?.getData()

        // listOfNotNull drops the sections of absent modules, and the order of this list is the
        // order of the sections on screen.
        val adapters = FastAdapter.with(listOfNotNull(adapter,

                socialComponent?.linkItems,
                socialComponent?.emptyLinkItems,

                userComponent?.newCardItems,
                userComponent?.storedCardItems,

                userEducationManager.items,
                userEducationManager.footerItems
        ))

        // An empty hook list when the module is absent keeps the call unconditional.
        adapters.addEventHooks(socialComponent?.getEventHooks() ?: emptyList())

        adapters.addEventHooks(userComponent?.eventHooks ?: emptyList())

        val recyclerView = view.findViewById(R.id.list) as RecyclerView

        recyclerView.adapter = adapters

        // Must run before the button text is chosen below.
        mode = resolveScreenMode()

        val createBtn: Button = view.findViewById<MaterialButton>(R.id.btn_create)

        val list = view.findViewById<RecyclerView>(R.id.list)

        // Fills the shared ItemAdapter after it is attached, so the FastAdapter shows the fields
        // without being set up again.
        populateItems(list, userSession.getUserInfo())

        // The when has no else branch, so these two modes are all that ProfileScreenMode has.
        val btnTextRes = when (mode) {
            ProfileScreenMode.EDIT -> ctx.getString(R.string.component_my_profile_save)
            ProfileScreenMode.EDIT_REQUIRED -> ctx.getString(R.string.component_my_profile_save_and_continue)
        }

        createBtn.text = btnTextRes
        ColorHelper.applyTheme(view.findViewById<MaterialButton>(R.id.btn_create))

        createBtn.setOnClickListener { onSaveClicked() }

        collectionComponent.resultEntitiesObs.subscribe()

        return view
    }

    override fun onBindView(view: View) {
        super.onBindView(view)

        // Every bind puts all editable fields back into edit mode.
        items.forEach {
            it.setEditMode(true)
        }
    }

    override fun isReusable(): Boolean {
        return false
    }

    fun pickImage(fieldType: ProfileField) {
        // These property references point into pendingUserProfile, so the picker writes straight
        // into the values that uploadAvatars later reads.
        val fillValueProperty = pendingUserProfile.getPathProperty(fieldType)
        val removeAvatarProperty = pendingUserProfile.getBooleanProperty(fieldType)
        showImagePicker(if (fieldType == ProfileField.AVATAR) avatarInput else otherInput, fillValueProperty, removeAvatarProperty)
    }

    private fun showImagePicker(
            item: ProfileFormField<*>?,
            fillValueProperty: KMutableProperty0<String?>,
            removeAvatarProperty: KMutableProperty0<Boolean>
    ) {
        val screenActivity = activity
        val menu = ImagePickDialogs.createDialog(
                screenActivity.getString(R.string.component_my_profile_pick_image_choose_source))
        val resolver = ActivityImageResolver(screenActivity)
        // The picker's result is cast to ImageFilesResult, and only its first file is used.
        val disposable = RxPaparazzoImagePicker(screenActivity).pick(menu, resolver)
                .map { it as ImageFilesResult }
                .map { it.getFirstFile() }
                .subscribe({
                    // Shows the picked file at once, stores its absolute path for upload, and
                    // clears the remove flag so the new image is kept. A failing pick reaches the
                    // empty error handler and changes nothing.
                    item?.setAvatarUri(Uri.fromFile(it))
                    fillValueProperty.set(it.absolutePath)
                    removeAvatarProperty.set(false)
                }, {})
        addDisposable(disposable)
    }

    fun pickEducationInstitution(entity: EntityNode?) {
        // Opens the picker first, then listens on the shared result stream for its answer.
        ActionFactory.facultyPickerAction().execute()
        val disposable = collectionComponent
                .resultEntitiesObs
                .filter { it.isNotEmpty() }
                .map {
                    val first = it.first()
                    (it as MutableList).clear()
                    first
                }
                .filter { it.typeIs("education") }
                .take(1)
                // The picker's Done closes the picker itself.
                .subscribe {
                    userEducationManager.onInstitutionPicked(it)
                }
        addDisposable(disposable, "picker")
    }

    fun onSaveClicked() {
        if (!validateFields()) {
            return
        }
        ZalveroViewUtil.showProgressBarAboveWholeScreen()
        // The steps run in order: image uploads, loyalty resolution, the update request with the
        // resolved loyalty ids, then a reload of the user. An error at any step goes to
        // onSaveError.
        val disposable = uploadAvatars()
                .flatMap { loyaltyModule?.resolveLoyalties() ?: Single.just(listOf()) }
                .flatMap(::updateUserInfo)
                .throwErrorsIfExists()
                .flatMap { loadUpdatedUserInfo() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSaveSuccess() }, ::onSaveError)
        addDisposable(disposable, "saveRequest")
    }

    // Marks every invalid required item and returns whether the whole form may be saved.
    private fun validateFields(): Boolean {
        var allValid = true
        items.filterIsInstance<ValidatableItem>().filter { it.isRequired() }.forEach {
            val valid = it.isValid()
            // Passing !valid also clears the flag on items that are now valid.
            it.setDirty(!valid)
            if (!valid) {
                allValid = false
            }
        }
        // The listener and loyaltyBinder only see the result of the required-item check, made
        // before the education, social and loyalty checks below.
        listener?.setDirty(!allValid)
        loyaltyBinder?.showError(!allValid)
        // Education items are checked only while the default item is enabled.
        if (userEducationManager.addDefaultItem && !userEducationManager.areAllItemsValid()) {
            allValid = false
        }
        if (socialLinks != null && !socialLinks.isValid()) {
            allValid = false
        }
        if (loyaltyModule != null && !loyaltyModule.isValid()) {
            allValid = false
        }
        return allValid
    }

    private fun uploadAvatars(): Single<Unit> {
        val avatarRequests = mutableListOf<Single<Unit>>()

        // A null path means there is nothing to upload, and a Single.just(Unit) placeholder takes
        // its place in the list.
        val avatarNewPath = pendingUserProfile.avatarNewPath
        if (avatarNewPath != null) {
            avatarRequests.add(api.uploadAvatar(avatarNewPath, false)
                    .throwErrorsIfExists()
                    .doOnSuccess { pendingUserProfile.avatarNewPath = null }
                    .map { Unit })
        } else {
            avatarRequests.add(Single.just(Unit))
        }

        val avatarOldPath = pendingUserProfile.oldAvatarNewPath
        if (avatarOldPath != null) {
            avatarRequests.add(api.uploadAvatar(avatarOldPath, true)
                    .throwErrorsIfExists()
                    .doOnSuccess { pendingUserProfile.oldAvatarNewPath = null }
                    .map { Unit })
        } else {
            avatarRequests.add(Single.just(Unit))
        }

        // Completes only after both uploads finish, and fails if either fails; with just a new
        // avatar the list is [upload(new, false), just(Unit)].
        return Single.merge(avatarRequests).toList().map { Unit }
    }

    private fun updateUserInfo(loyalties: List<Int>): Single<ServerResponse> {
        // Needs a stored user object; the !! throws inside the save chain, and onSaveError handles
        // it.
        val user = UserProfile(UserManager.getCurrent().userDatabaseObject!!)
        val otherModules = user.entity.moduleEntities
                .map { UserModule.fromEntity(user.dataSource, it) }
                .filter { it.type != "loyalty" }
        // Keeps every stored module except loyalty and adds one loyalty module from the resolved
        // ids; for example [3, 7] gives UserModule("loyalty", "loyalty", [3, 7]), and normalize
        // then runs on the whole list.
        val modules = UserModule.normalize(otherModules + listOf(UserModule("loyalty", "loyalty", ArrayList(loyalties))))

        val firstName = pendingUserProfile.name
        val lastName = pendingUserProfile.surName
        val middleName = pendingUserProfile.patronymic
        val email = pendingUserProfile.email
        val nickname = pendingUserProfile.username
        val phone = pendingUserProfile.phone
        val city = pendingUserProfile.city
        val position = pendingUserProfile.profession
        val company = pendingUserProfile.company
        val about = pendingUserProfile.info?.trim()
        val educations = pendingUserProfile.education.map { it.toUserEducation() }
        val birthDate = DateFormats.toServerDate(pendingUserProfile.dateOfBirth)
        // Null when the social links module is absent.
        val socialLinkValues = socialLinks?.data?.links?.map { it.toRequest() }

        val request = UpdateUserInfoRequest(
                UpdateUserInfoRequest.UserData(
                        about = about,
                        nickname = nickname,
                        firstName = firstName,
                        lastName = lastName,
                        middleName = middleName,
                        email = email,
                        phone = phone,
                        city = city,
                        position = position,
                        company = company,
                        birthDate = birthDate,
                        educations = educations,
                        socialLinks = socialLinkValues,
                        modules = modules
                )
        )
        return api.updateUserInfo(request)
    }

    private fun loadUpdatedUserInfo(): Single<UserInfoResponse> {
        // Stores the fresh user info in the session before the chain moves to the main thread, so
        // later screens see the saved data.
        return api.getUserInfo()
                .map { response -> response.body()!! }
                .throwErrorsIfExists()
                .doOnSuccess { userInfo -> userSession.saveUser(userInfo.data) }
    }

    private fun onSaveSuccess() {
        userSession.markProfileFilled()
        // A required-fill screen goes on to the main screen, while a normal edit goes back.
        if (mode == ProfileScreenMode.EDIT_REQUIRED) {
            AppNavigator.openMain(activity)
        } else {
            actionBack().execute()
        }
        KeyboardHelper.hideKeyboard(activity)
        ZalveroViewUtil.hideProgressBarAboveWholeScreen()
    }

    private fun onSaveError(e: Throwable) {
        // Errors from the whole save chain end here. The screen stays open with the pending edits,
        // so the user can save again.
        Timber.e(RuntimeException(e))
        reportError(ErrorSource.PROFILE_EDIT, e)
        ZalveroViewUtil.hideProgressBarAboveWholeScreen()
    }

}
