/*
 * Binds one instance as a list row with a circular logo. The screen-mode and selected-item fields
 * are ObservableFields passed in by the owner, so every item built with the same objects shares
 * them. bindItem builds a round drawable from the first letters of the name, used both while the
 * logo loads and when it fails.
 */
package biz.i20.campuzcore.instance.component

import androidx.databinding.ObservableField
import biz.i20.campuzcore.R
import biz.i20.campuzcore.branding.BrandingSource
import biz.i20.campuzcore.databinding.ItemInstanceBinding
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.profile.edit.BindingAdapterItem
import biz.i20.campuzcore.profile.edit.ObservableFlag
import biz.i20.campuzcore.profile.edit.ObservableIntValue
import biz.i20.campuzcore.saas.SaasServerInfoStorage
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.campuzcore.util.ZalveroUtils2
import androidx.core.content.res.ResourcesCompat
import com.amulyakhare.textdrawable.TextDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class InstanceItem(
    val instance: ZalveroInstanceInfo,
    val oScreenMode: ObservableField<SaasInstancesComponent.ViewMode>,
    val oSelectedItem: ObservableField<InstanceItem?>
) : BindingAdapterItem<ItemInstanceBinding>() {

    override val layoutRes: Int = R.layout.item_instance

    /**
     * Computed once, on first access, from the instance id, and reused as the background of the
     * letter placeholder.
     */
    val itemState by lazy {
        ObservableIntValue(ZalveroUtils2.getBubbleColor(instance.instanceId))
    }
    /**
     * Because it is lazy, this compares against currentServer only on first access, so a later
     * change of server does not update it.
     */
    val activeState by lazy {
        ObservableFlag(instance.instanceId == SaasServerInfoStorage.currentServer?.instanceId)
    }

    override fun bindItem(binding: ItemInstanceBinding, payloads: List<Any>) {
        super.bindItem(binding, payloads)

        binding.contextOf().let {
            // Despite its name, textColor holds the branding font resource that is passed to
            // getFont below.
            val textColor = BrandingSource.Default.getCurrent().getFontResource(it)

            val drawableBuilder = TextDrawable.builder()

            drawableBuilder.beginConfig().apply {
                textColor(-1)
                bold()
                useFont(
                    ResourcesCompat.getFont(it, textColor)
                )
            }
            // placeholder built from the first letters of the instance name
            val drawableBem = drawableBuilder.buildRound(instance.name.take(2), itemState.get())

            Glide.with(binding.contextOf()).load(
                instance.logo
            ).apply(RequestOptions.circleCropTransform().placeholder(drawableBem).error(drawableBem))
                .into(binding.logo)


        }

    }


}
