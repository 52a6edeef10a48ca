/*
 * Draws the SaaS menu header either as an image or as the instance name with a tinted two-letter
 * badge. createView inflates the binding and then picks the header once, using the default
 * instance from the remote data source. Every header helper uses the binding, so it can run only
 * after createView. openMenuScreen bubbles an event up the component tree.
 */
package biz.i20.campuzcore.instance.component

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.auth.session.ImageCache
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.databinding.ComponentSaasMenuImageBinding
import biz.i20.campuzcore.saas.datasource.SaasDataSource
import biz.i20.campuzcore.saas.datasource.SaasRemoteDataSource
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.util.AppImageSlot
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.loadStandardImageDrawable
import biz.i20.campuzcore.events.EventFactory
import biz.i20.data.database.entity.DataObject
import app.access.EntityRepository
import com.bumptech.glide.Glide
import java.util.Locale

class SaasMenuImageComponent(
    obj: DataObject<*, *>,
    parent: BaseComponent,
) : BaseEntityPage(obj, parent) {
    init {
        // Loads the image entity whose id is stored in the object's "image" field.
        updateEntity(EntityRepository.findEntity("image", obj.getInt("image")))
    }

    private lateinit var binding: ComponentSaasMenuImageBinding
    /**
     * Looks up the theme colour on first use and caches it.
     */
    val menuButtonColor by lazy {
        ThemeManager.getCurrent().getColorValue(ThemeManager.ThemeColorKey.SAAS_MENU_BUTTON_COLOR)
    }
    /**
     * Shows the image when there is no default instance or a MENU_HEADER image is cached. Shows
     * the text only when an instance exists and no header image is cached.
     */
    private fun updateMenuHeader(dataSource: SaasDataSource) {
        val instance = dataSource.getDefaultInstance()
            ?: run {
                showImageHeader()
                return
            }

        if (ImageCache.getCurrent().hasImage(AppImageSlot.MENU_HEADER)) {
            showImageHeader()
        } else {
            showTextHeader(instance)
        }
    }

    private fun showImageHeader() {
        binding.image.visibility = View.VISIBLE

        // Hide text views
        listOf(binding.title, binding.shortTitle).forEach {
            it.visibility = View.GONE
        }

        // Load the header image
        Glide.with(getCurrentActivity())
            .loadStandardImageDrawable(AppImageSlot.MENU_HEADER)
            .into(binding.image)
    }

    private fun showTextHeader(instance: ZalveroInstanceInfo) {
        // Hide image
        binding.image.visibility = View.GONE

        listOf(binding.title, binding.shortTitle).forEach {
            it.visibility = View.VISIBLE
        }

        binding.title.text = instance.name
        // Uses the first two characters in upper case. For example, "campus" becomes "CA", a
        // one-character name stays one character, and an empty name gives an empty badge.
        binding.shortTitle.text = instance.name.take(2).uppercase(Locale.getDefault())

        // Tints the badge background with a colour derived from the instance id; SRC_ATOP keeps
        // the drawable's own shape and alpha.
        binding.shortTitle.background
            .setColorFilter(
                PorterDuffColorFilter(
                    ZalveroUtils2.getBubbleColor(instance.instanceId),
                    PorterDuff.Mode.SRC_ATOP,
                ),
            )
    }

    override fun createView(
        ctx: Context,
        group: ViewGroup?,
    ): View {
        binding = DataBindingUtil.inflate<ComponentSaasMenuImageBinding>(
            LayoutInflater.from(ctx),
            LayoutIds.component_saas_menu_image,
            group,
            false,
        ).also {
            it.component = this
            this.binding = it
        }

        val dataSource = SaasRemoteDataSource.getInstance()
        // The header is chosen once here; later changes to the instance or the image cache do not
        // update it.
        updateMenuHeader(dataSource)

        return binding.root
    }

    fun openMenuScreen() {
        // Bubbled to parent components; nothing here handles it.
        bubbleEvent(EventFactory.saasEventsMenuMode())
    }
}
