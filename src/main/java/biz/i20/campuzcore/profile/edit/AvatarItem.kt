/*
 * Shows an avatar image, loaded from a URL or a picked URI, together with a title, a click hook
 * and the form flags it shares with the other profile items. The avatar string lives in an
 * observable field. Each bind registers a callback that reloads the image with Glide into the view
 * the subclass supplies, then fires it once. unbindView removes that callback, so setAvatarUri
 * called while the row is bound redraws it without a rebind. Validity only needs a non-blank
 * avatar string, and the required and dirty flags are kept for callers.
 */
package biz.i20.campuzcore.profile.edit

import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.databinding.Observable
import androidx.databinding.ViewDataBinding
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.observable.BooleanField
import biz.i20.campuzcore.observable.ObservableField
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

abstract class AvatarItem<Binding : ViewDataBinding>(
    private val avatarUrl: String,
    val itemTitle: String,
    val isCircular: Boolean,
    private val onAvatarClicked: () -> Unit
) :
    BindingAdapterItem<Binding>(),
    EditableItem,
    EducationFormItem {
    val avatar = ObservableField(avatarUrl)
    /**
     * Computed once from the constructor URL; setAvatarUri does not update it.
     */
    val hasUrlState = BooleanField(avatarUrl.isNotBlank())
    val wrongStateHolder =ObservableFlag()
    val titleState = ObservableStringValue()
    val titleVisibility = ObservableFlag()

    init {
        titleState.set(itemTitle)
        // The title is visible exactly when the item is circular.
        titleVisibility.set(isCircular)
    }

    private var wrong by wrongStateHolder
    /**
     * Holds the value given to setRequired and is separate from wrongStateHolder.
     */
    private var wrongFlag = false
    private val editableState = ObservableFlag()
    private var editable by editableState

    abstract fun getAvatarView(binding: Binding): ImageView

    private var bindingHolder: Observable.OnPropertyChangedCallback? = null
    override fun bind(holder: BindingViewHolder<Binding>, payloads: List<Any>) {
        super.bind(holder, payloads)
        // Removing any earlier callback first keeps one Glide callback per item when bind runs
        // again without an unbind, so one change does not start two loads.
        bindingHolder?.let { avatar.removeOnPropertyChangedCallback(it) }
        bindingHolder = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // The callback captures this holder's binding, which is why it is rebuilt on each
                // bind; the placeholder shows until the load finishes, and CenterCrop runs before
                // CircleCrop.
                Glide.with(holder.binding.contextOf())
                    .load(avatar.get())
                    .apply(
                        RequestOptions()
                            .placeholder(DrawableRes.ic_my_profile_ava_placeholder)
                            .transforms(CenterCrop(), CircleCrop())
                    )
                    .into(getAvatarView(holder.binding))
            }
        }.also { callback ->
            avatar.addOnPropertyChangedCallback(callback)
        }
        // Fires the new callback at once, so the current avatar loads on every bind even if the
        // value has not changed.
        avatar.notifyChange()
    }

    override fun createViewHolder(v: View): BindingViewHolder<Binding> {
        val baseViewHolder = super.createViewHolder(v)
        // Not recyclable, so the view that the callback draws into is not reused for another item.
        baseViewHolder.setIsRecyclable(false)
        return baseViewHolder
    }

    fun onAvatarClick() {
        onAvatarClicked()
    }

    fun setAvatarUri(uri: Uri) {
        // Storing the URI's string form triggers the callback and reloads the image if the item is
        // bound.
        avatar.set("$uri")
    }

    override fun unbindView(holder: BindingViewHolder<Binding>) {
        super.unbindView(holder)
        if (bindingHolder != null) {
            avatar.removeOnPropertyChangedCallback(bindingHolder!!)
            bindingHolder = null
        }
    }

    override fun setRequired(required: Boolean) {
        wrongFlag = required
    }

    override fun isRequired(): Boolean {
        return wrongFlag
    }

    override fun isValid(): Boolean {
        // A null, empty or whitespace-only string counts as invalid.
        return avatar.get().isNullOrBlank().not()
    }

    override fun setEditMode(editMode: Boolean) {
        editable = editMode
    }

    override fun setDirty(dirty: Boolean) {
        wrong = dirty

    }
}
