/*
 * Drives a post input: text edits, image picks and send results all funnel into updateControls,
 * which recomputes clickability, alpha and visibility from overridable hooks. bind must run before
 * anything else because vh is lateinit and every control method touches it. submit disables the
 * controls, subscribes to sendPost on the main thread and re-enables them in doFinally; on success
 * the input is cleared. Scrolling the list hides the keyboard, and the focus handler drops focus
 * while isClearFocus is true.
 */
package biz.i20.campuzcore.post.compose

import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import app.subscription.Trackable
import ui.viewext.FabHelper as KeyboardUtils
import biz.i20.campuzcore.R
import biz.i20.campuzcore.channel.create.ChannelViewHelper
import biz.i20.campuzcore.channel.post.ChannelFragment
import biz.i20.campuzcore.channel.chat.ui.ChannelFeedView
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.util.AuthGuard
import biz.i20.campuzcore.util.imagepick.ImageFilesResult
import biz.i20.campuzcore.util.imagepick.ImagePickDialogs
import biz.i20.campuzcore.util.imagepick.RxPaparazzoImagePicker
import biz.i20.campuzcore.util.imagepicker.ImageActionHandler
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.channel.model.Post
import io.reactivex.Single
import java.io.File
import kotlin.math.abs

/**
 * Base for a post composer wired to one ComposerViews; subclasses supply sendPost and the action
 * icon. Trackable is delegated to the component, so track ties subscriptions to it.
 */
abstract class PostComposer(protected val component: ChannelFragment, private val feedView: ChannelFeedView) :
    Trackable by component {

    /**
     * Assigned only in bind; setControlsEnabled, setInputText or updateControls called before bind
     * throw UninitializedPropertyAccessException.
     */
    protected lateinit var vh: ComposerViews

    /**
     * Written only through setControlsEnabled; the default canSubmit, isInputEnabled and
     * isAddImageEnabled all read it.
     */
    protected var controlsEnabled: Boolean = true
        private set

    protected val activity: ScreenActivity = component.activity

    /**
     * Mirror of the EditText content kept by textWatcher and setInputText; submit sends this
     * untrimmed value, while canSubmit checks the trimmed field.
     */
    protected var text = ""

    abstract val actionIconRes: Int

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            text = s.toString()
            updateControls()
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Any vertical movement, e.g. dy = -3, hides the keyboard; purely horizontal scrolls
            // (dy = 0) do not.
            if (abs(dy) > 0) {
                hideKeyboard()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun openImagePicker() {
        // isTextWithinLimit is passed as a lambda, so the channel write check runs only when
        // AuthGuard asks for it; if unauthorized, no picker opens and input focus is dropped.
        val authorized = AuthGuard.checkAuthorizedForComponent({ isTextWithinLimit }, component)

        if (authorized) {
            val title = activity.getString(R.string.select_5_images)
            val dialog = ImagePickDialogs.createDialog(title)
            val actionHandler = ImageActionHandler.createPlain(activity)

            val subscription = RxPaparazzoImagePicker(activity)
                .pick(dialog, actionHandler)
                .map { it as ImageFilesResult }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onImagesPick(it) }) { Timber.e(it) }

            track(subscription)
        } else vh.input.clearFocus()
    }

    private fun onImagesPick(it: ImageFilesResult) {
        onImagesSelected(imageList = it.files)
        // Runs after the subclass hook so attachment visibility and add-image state reflect the
        // newly picked files.
        updateControls()
    }

    private fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(activity)
    }

    private fun onFocusChanged(focused: Boolean) {
        // With the default isClearFocus of true, every focus gain is cleared at once; input keeps
        // focus only when a subclass returns false.
        if (focused && !isClearFocus) {
            vh.input.clearFocus()
        }
    }

    private fun submit() {
        // Disabling first makes canSubmit false, so the action is not clickable again until
        // doFinally re-enables it, blocking duplicate sends.
        setControlsEnabled(false)
        // Sends the untrimmed text mirror; doFinally runs on success, error or disposal.
        this.sendPost(this.text)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { setControlsEnabled(true) }
            .subscribe(::onActionSuccess) { Timber.e(it) }
            .let(::track)
    }

    abstract fun sendPost(text: String): Single<Post>

    protected open fun onActionSuccess(post: Post) {
        // Clearing through setInputText also resets text and refreshes the controls.
        setInputText("")
    }


    //------------------------------------------------
    // Listeners
    //------------------------------------------------
    open fun bind(vh: ComposerViews) {
        this.vh = vh

        vh.action.setImageResource(actionIconRes)
        vh.action.setOnClickListener {
            submit()
        }
        vh.addImage.setOnClickListener {
            openImagePicker()
        }
        vh.input.addTextChangedListener(textWatcher)
        vh.input.setOnFocusChangeListener { view, focused ->
            onFocusChanged(focused = focused)
        }
        // Also attaches the scroll listener, which bind does not add directly.
        setControlsEnabled(true)
    }

    open fun unbind() {
        // The watcher is removed before setInputText, so clearing here updates text and controls
        // directly rather than through onTextChanged.
        vh.input.removeTextChangedListener(textWatcher)
        vh.list.removeOnScrollListener(scrollListener)
        setInputText("")
    }


    //------------------------------------------------
    // Control Updates
    //------------------------------------------------
    fun setControlsEnabled(enabled: Boolean) {
        // Removing before adding keeps a single scroll listener registered however often this
        // runs.
        vh.list.removeOnScrollListener(scrollListener)
        vh.input.setEnabled(enabled)
        controlsEnabled = enabled
        vh.list.addOnScrollListener(scrollListener)
        updateControls()
    }

    fun setInputText(text: String) {
        this.text = text
        vh.input.setText(text)
        updateControls()
    }

    private val isTextWithinLimit: Boolean
        get() {
            // Feed channels use the feed comment rule; all other channel types use the channel
            // comment rule.
            val channel: Channel = feedView.channel
            return if (channel.isChannelType(Channel.ChannelType.FEED)) {
                ChannelViewHelper.canWriteFeedComment(channel.entity)
            } else {
                ChannelViewHelper.canWriteChannelComment(channel.entity)
            }
        }

    protected fun getTrimmedInput(): String {
        // Reads the EditText rather than text, e.g. "  hi " gives "hi" and "   " gives "".
        return vh.input.editableText.toString().trim()
    }

    protected open fun onImagesSelected(imageList: List<File>) = Unit

    @CallSuper
    protected open fun updateControls() {
        val submittable: Boolean = canSubmit()
        vh.action.setClickable(submittable)
        // Half alpha marks the action as unavailable; the same scheme is used for addImage below.
        vh.action.setAlpha(if (submittable) 1.0f else 0.5f)

        val inputEnabled: Boolean = isInputEnabled()
        vh.input.setEnabled(inputEnabled)

        val hasAttachments: Boolean = hasAttachments()
        val imageEnabled: Boolean = isAddImageEnabled()
        // With the default hasAttachments of false, the attachment list and its divider stay
        // hidden.
        vh.attachments.setVisibility(if (hasAttachments) View.VISIBLE else View.GONE)
        vh.attachmentDivider.setVisibility(if (hasAttachments) View.VISIBLE else View.GONE)
        vh.addImage.setClickable(imageEnabled)
        vh.addImage.setAlpha(if (imageEnabled) 1.0f else 0.5f)
    }

    protected open fun canSubmit(): Boolean {
        return getTrimmedInput().isNotBlank() && controlsEnabled
    }

    protected open fun isInputEnabled(): Boolean {
        return controlsEnabled
    }

    protected open fun hasAttachments(): Boolean {
        return false
    }

    protected open fun isAddImageEnabled(): Boolean {
        return controlsEnabled
    }

    protected open val isClearFocus: Boolean
        get() = true
}
