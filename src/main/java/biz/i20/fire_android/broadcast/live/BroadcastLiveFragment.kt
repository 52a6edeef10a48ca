/*
 * Hosts a live broadcast screen: it inflates a data-bound layout, attaches a comment input view,
 * and animates a fire button with emoji reactions. User actions on the button, the switcher and
 * the comment box are forwarded to a lazily created LabelPresenter. The presenter, built in
 * createViewModel, calls back into the fragment's open setters and show methods to update the
 * view. The binding and fireButtonDelegate exist only after onCreateView and onViewCreated, so
 * those callbacks must not arrive earlier.
 */
package biz.i20.fire_android.broadcast.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import ui.viewext.FabHelper as UiHelper
import app.view.setVisibleOrGone

import biz.i20.fire_android.R
import biz.i20.fire_android.app.FireApp
import biz.i20.fire_android.base.title.TimeDisplay
import biz.i20.fire_android.ui.base.BaseFragment
import biz.i20.fire_android.ui.base.BaseView
import biz.i20.fire_android.time.TrueTimeClock
import biz.i20.fire_android.api.endpoints.BroadcastApiImpl
import biz.i20.fire_android.api.endpoints.EmojiRemoteSource
import biz.i20.fire_android.api.endpoints.PagedApiImpl
import biz.i20.fire_android.api.endpoints.UserRepositoryImpl
import biz.i20.fire_android.session.UserManager
import biz.i20.fire_android.databinding.ViewBroadcastLiveBinding
import biz.i20.fire_android.emoji.EmojiData
import biz.i20.fire_android.feature.actscreen.emoji.EmojiRepository
import biz.i20.fire_android.api.FireApiClient
import biz.i20.fire_android.config.toggle.FeatureToggle
import biz.i20.fire_android.ui.switcher.SwitcherTextStyler
import biz.i20.fire_android.ui.switcher.mode.ScreenModeHolderImpl
import biz.i20.fire_android.broadcast.presenter.BroadcastPresenter
import biz.i20.fire_android.act.status.StatusPoller
import biz.i20.fire_android.comment.CommentConfig
import biz.i20.fire_android.comment.CommentPresenter
import biz.i20.fire_android.emoji.button.EmojiButtonAnimator
import biz.i20.fire_android.emoji.presenter.CommentInputPresenter
import biz.i20.fire_android.emoji.presenter.CommentInteractor
import biz.i20.fire_android.emoji.presenter.CurrentBroadcastProvider
import biz.i20.fire_android.emoji.presenter.EmojiButtonPresenter
import biz.i20.fire_android.emoji.presenter.EmojiInteractorContract
import biz.i20.fire_android.widget.circleanimationshadow.CircleAnimationBackground
import biz.i20.fire_android.widget.ripplebackground.RippleBackground

open class BroadcastLiveFragment : BaseFragment(), BaseView {

    companion object {
        /**
         * Argument key read by createViewModel for the broadcast id.
         */
        const val EXTRA_BROADCAST_ID = "EXTRA_BROADCAST_ID"
    }
    /**
     * Assigned in onCreateView; protected so subclasses can reach the layout's views.
     */
    protected lateinit var binding: ViewBroadcastLiveBinding
    private lateinit var fireButtonDelegate: EmojiButtonAnimator
    /**
     * Built when the fragment is constructed, but its lambdas read viewModel only when they run,
     * so the lazy presenter is not created here.
     */
    private val commentController = CommentPresenter(
        0,
        false,
        this,
        config = CommentConfig(
            alwaysSendButton = true
        ),
        onTextChange = { viewModel.sendComment(it) }
    ).apply {
        // Whatever the comment presenter reports to its listeners makes the presenter reload the
        // comment list.
        addListener {
            viewModel.refreshComments()
        }
    }
    /**
     * Created on first access, which may be a comment callback, a click or onResume; it reads
     * arguments at that moment.
     */
    val viewModel: LabelPresenter by lazy {
        createViewModel()
    }

    private val titleController = TimeDisplay()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.view_broadcast_live,
            container,
            false
        )
        binding.viewModel = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returning false leaves the touch unconsumed so other handlers still get it; focus moves
        // to the touched area and the keyboard closes first.
        binding.fireTouchArea.setOnTouchListener { touchedView, _ ->
            touchedView.requestFocus()
            UiHelper.hideKeyboard(requireActivity())
            false
        }

        // Fix the list height to the size it was measured with
        UiHelper.addOneShotLayoutListener(binding.root) {
            // Assigning layoutParams back, not just changing the height field, makes the view
            // apply the new fixed height.
            val layoutParams = binding.emojiList.layoutParams
            layoutParams.height = binding.emojiList.measuredHeight
            binding.emojiList.layoutParams = layoutParams
        }

        // Must run after binding exists, because the delegate takes its views from it; every
        // setter that uses the delegate depends on this.
        fireButtonDelegate = createFireButtonDelegate()

        addCommentView()

        binding.switcherContainer.switcherOnline.setOnClickListener {
            UiHelper.hideKeyboard(requireActivity())

            viewModel.resetLabels()
        }

        (activity as? AppCompatActivity)?.apply {
            // Skipped entirely when the host is not an AppCompatActivity or the fragment is
            // detached, thanks to the as? cast and safe call.
            setSupportActionBar(binding.toolbarContainer.findViewById<Toolbar>(R.id.toolbar))
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // Subclasses supply an extra view here; the default null adds nothing.
        getAdditionalItemView()?.let {
            binding.additionalItemContainer.addView(it)
        }

        // The question view is shown only when the application's featureFlag() returns true.
        binding.question.setVisibleOrGone(FireApp.application.featureFlag())

        updateFireButtonStyle()

        SwitcherTextStyler.applyStyle(binding.switcherContainer.switcherLive, false)
        SwitcherTextStyler.applyStyle(binding.switcherContainer.switcherOnline, true)
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshLikes()
    }

    /**
     * Hook for subclasses; called once from onViewCreated.
     */
    protected open fun getAdditionalItemView(): View? {
        return null
    }

    private fun updateFireButtonStyle() {
        // One flag drives three things: the button image, the ripple color and the visibility of
        // the fire counter. For example, if it is active, feeleer_fire_replacer and the toggle's
        // color are used, and fireAmountContainer and fireAmountTail are hidden.
        val isEnabled = FeatureToggle.isActive()
        binding.fireButton.setImageResource(
            if (isEnabled) {
                R.drawable.feeleer_fire_replacer
            } else {
                R.drawable.fire_button
            }
        )

        val rippleColor = if (isEnabled) {
            FeatureToggle.getRippleColor()
        } else {
            ContextCompat.getColor(requireContext(), R.color.fire_button_ripple)
        }

        // Both ripple views get the same color so that idle and emoji states match.
        binding.rippleAnimationIdle.setRippleColor(rippleColor)
        binding.rippleAnimationShowEmoji.setRippleColor(rippleColor)

        binding.fireAmountContainer.setVisibleOrGone(!isEnabled)
        binding.fireAmountTail.setVisibleOrGone(!isEnabled)
    }

    private fun createFireButtonDelegate(): EmojiButtonAnimator {
        // Built as an inner class so its overrides can forward gestures straight to viewModel.
        return BroadcastFireButtonDelegate(
            activity = requireActivity(),
            rippleAnimationIdle = binding.rippleAnimationIdle,
            rippleAnimationPush = binding.rippleAnimationPush,
            rippleAnimationShowEmoji = binding.rippleAnimationShowEmoji,
            fireButton = binding.fireButton,
            disableBtnOverlay = binding.disableBtnOverlay,
        )
    }

    private fun addCommentView() {
        // The comment presenter creates its own view inside commentContainer, which also gives it
        // the viewHolder used by setCommentEnabled.
        binding.commentContainer.addView(
            commentController.createView(
                requireActivity(),
                binding.commentContainer
            )
        )
    }

    open fun setTitle(title: String) {
        titleController.setTitle(title)
    }

    fun startLive() {
        viewModel.stopControls()
    }

    fun stopLive() {
        viewModel.openGuide()
    }

    fun endLive() {
        viewModel.refreshControls()
    }

    open fun setCommentEnabled(enabled: Boolean) {
        // Does nothing if the comment view has not been created yet and viewHolder is still null.
        commentController.viewHolder?.setSendEnabled(enabled)
    }

    /**
     * The setters below throw UninitializedPropertyAccessException if called before onViewCreated
     * assigns fireButtonDelegate.
     */
    open fun setEmojiList(emojiList: List<EmojiData>) {
        fireButtonDelegate.setEmojis(emojiList)
    }

    open fun setEmojiState(emojiTag: String, state: EmojiInteractorContract.EmojiState) {
        fireButtonDelegate.updateEmojiState(emojiTag, state)
    }

    open fun setFireButtonState(state: EmojiInteractorContract.EmojiButtonAction) {
        fireButtonDelegate.setState(state)
    }

    open fun setListState(listState: EmojiInteractorContract.EmojiListState) {
        fireButtonDelegate.setListState(listState)
    }

    open fun setFireAmount(amount: Int) {
        // Shown as plain decimal text, e.g. 1200 becomes "1200".
        binding.fireAmount.text = amount.toString()
    }

    open fun setButtonOverlayVisible(show: Boolean) {
        binding.buttonOverlay.setVisibleOrGone(show)
    }

    open fun showEmojiSent(emojiName: String) {
        // The emoji name fills the placeholder in emoji_mark_sended.
        UiHelper.showToast(requireContext(), resources.getString(R.string.emoji_mark_sended, emojiName))
    }

    open fun showFireSent() {
        UiHelper.showToastRes(requireContext(), R.string.fire_mark_sended)
    }

    open fun showCommentSent() {
        showToastResource(R.string.broadcast_live_comment_sended)
    }

    /**
     * Builds the presenter's object graph once. trueTime, userRepository, pagedApi and
     * currentBroadcastProvider are shared by the label interactor, CommentInteractor and
     * CommentInputPresenter. broadcastPresenter and statusPoller feed only into
     * LabelInteractorImpl.
     */
    fun createViewModel(): LabelPresenter {
        // Falls back to 0 both when arguments are null and when the key is missing, so a fragment
        // opened without arguments uses broadcast id 0.
        val broadcastId = arguments?.getInt(EXTRA_BROADCAST_ID, 0) ?: 0
        val userRepository = UserRepositoryImpl()
        val trueTime = TrueTimeClock()
        val pagedApi = PagedApiImpl()
        val broadcastApi = BroadcastApiImpl()
        val currentBroadcastProvider = CurrentBroadcastProvider(broadcastApi)
        val emojiApi = EmojiRemoteSource()
        val router = FireApp.application.diContainer
        val userManager = UserManager()
        val apiClient = FireApiClient()

        val statusPoller = StatusPoller(broadcastId, apiClient)
        val emojiRepository = EmojiRepository(apiClient)
        val screenModeHolder = ScreenModeHolderImpl()
        val broadcastPresenter = BroadcastPresenter(
            broadcastId = broadcastId,
            broadcastService = broadcastApi,
            broadcastSettings = screenModeHolder,
            router = router,
            firegramService = emojiApi
        )
        val interactor = LabelInteractorImpl(
            currentBroadcastProvider = currentBroadcastProvider,
            labelService = userRepository,
            firegramService = emojiApi,
            timeProvider = trueTime,
            emojiService = pagedApi,
            router = router,
            userManager = userManager,
            broadcastStatusProvider = statusPoller,
            emojiRepository = emojiRepository,
            broadcastScreenInteractor = broadcastPresenter
        )
        // Registers the interactor's status subscription with the fragment's track before the
        // presenter is returned.
        track(interactor.statusSubscription)
        // The same interactor instance is passed both as buttonInteractor and as interactor.
        return LabelPresenter(
            viewState = this,
            scopeId = broadcastId,
            buttonInteractor = interactor,
            commentsInteractor = CommentInteractor(
                timeProvider = trueTime,
                labelService = userRepository,
                currentBroadcastProvider = currentBroadcastProvider
            ),
            interactor = interactor,
            controlInteractor = CommentInputPresenter(
                labelService = userRepository,
                timeProvider = trueTime,
                emojiService = pagedApi,
                currentBroadcastProvider = currentBroadcastProvider
            ),
            router = router
        )
    }

    /**
     * Passes the fragment itself as the animator's last constructor argument.
     */
    inner class BroadcastFireButtonDelegate(
        activity: FragmentActivity,
        rippleAnimationIdle: RippleBackground,
        rippleAnimationPush: FrameLayout,
        rippleAnimationShowEmoji: CircleAnimationBackground,
        fireButton: ImageView,
        disableBtnOverlay: View
    ) : EmojiButtonAnimator(
        activity,
        rippleAnimationIdle,
        rippleAnimationPush,
        rippleAnimationShowEmoji,
        fireButton,
        disableBtnOverlay,
        this@BroadcastLiveFragment
    ) {
        override fun buttonMotionEventUpdated(position: Int) {
            // Position 0 starts labels and 1 stops them; any other position is ignored.
            when(position) {
                0 -> viewModel.startLabels()
                1 -> viewModel.stopLabels()
            }
        }

        override fun emojiPushed(emoji: EmojiData) {
            viewModel.pushEmoji(emoji)
        }

        /**
         * sendEmoji is passed through unchanged, so the presenter decides whether a release
         * actually sends.
         */
        override fun emojiReleased(emoji: EmojiData, sendEmoji: Boolean) {
            viewModel.setEmojiSelected(emoji, sendEmoji)
        }
    }

    /**
     * Exposes the TimeDisplay created at construction, the same one setTitle writes to.
     */
    fun getTitleController(): TimeDisplay {
        return titleController
    }
}
