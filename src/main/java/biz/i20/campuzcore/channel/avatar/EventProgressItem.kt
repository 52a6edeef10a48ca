/*
 * Renders one event row with a progress bar, status text, place name, avatar and accent color, and
 * keeps it current while the item lives. bindData caches the binding and the two drawables whose
 * colors change, applies the theme's gradient start color, fills the fields, then calls
 * updateStats. updateStats derives the status from the event's progress percentage, toggles a
 * blinking dot and recolors the row through updateGradient and applyColor. A 30-second timer
 * started at construction repeats updateStats on the main thread until onDestroy disposes it;
 * ticks before the first bind do nothing because binding is still null.
 */
package biz.i20.campuzcore.channel.avatar

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.dimen as DimenIds
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.databinding.EventItemBinding
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.fire.FireComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.auth.session.FireAchievementManager
import biz.i20.campuzcore.auth.session.TagManager
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.util.unwrap
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import biz.i20.data.database.entity.getBooleanOr

class EventProgressItem(
    obj: DataObject<*, *>,
    parent: BaseComponent?
) : ListItem(obj, parent) {


    /**
     * Subscribes as soon as the item is constructed; ticks are moved to the main thread because
     * updateStats touches views.
     */
    private val refreshTimer = Observable.interval(30, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
            updateStats()
        }

    /**
     * Read once at construction; when null, updateGradient skips recoloring and the row keeps the
     * theme default set in bindData.
     */
    private val eventData = ZalveroUtils2.getEventData(entity)
    /**
     * Only the first place child and the first user child are used; either may be null, which
     * leaves an empty place name or, for the user, makes EventAvatarLoader show the app's own
     * avatar.
     */
    private val placeData = entity.getChildrenOfTypes("place").firstOrNull()
    private val userData = entity.getChildrenOfTypes("user").firstOrNull()


    private var progressGradient: GradientDrawable? = null
    private var avatarBackground: GradientDrawable? = null
    private var binding: EventItemBinding? = null

    private val appContext = activity
    /**
     * Defaults to true when the component object has no IS_CLICKABLE flag.
     */
    private val clickable = componentObject.getBooleanOr("IS_CLICKABLE", true)

    private val prefs = TagManager.getCurrent()
    private val appSettings: SettingsManager = SettingsManager.getInstance()

    // Keeps the gradient behind the progress layer so its color can be changed later
    private fun initProgressDrawable() {
        // The lookup runs only once; it expects binding to be set and the progress bar's drawable
        // to be a LayerDrawable whose progress layer is a ClipDrawable around a GradientDrawable,
        // otherwise the cast or !! throws.
        if (progressGradient == null) {
            progressGradient = ((binding
                ?.progressBar
                ?.progressDrawable as? LayerDrawable)!!
                .findDrawableByLayerId(android.R.id.progress) as ClipDrawable)
                .unwrap() as GradientDrawable
        }
    }

    private fun initAvatarBackground() {
        if (avatarBackground == null) {
            avatarBackground =
                    binding?.avatar?.background as? GradientDrawable
        }
    }

    private fun startBlinkAnimation(target: View) {
        val anim = AlphaAnimation(
            1.0f,
            0.0f
        )

        anim.interpolator = AccelerateInterpolator()
        anim.duration = 700
        // Infinite repeat in REVERSE mode fades from 1 to 0 and back, 700 ms each way, until
        // clearAnimation in updateStats stops it.
        anim.repeatCount = Animation.INFINITE
        anim.repeatMode = Animation.REVERSE

        target.startAnimation(anim)
    }


    // Finished events that are not the current one are shown in grey
    private fun applyColor(color: Int) {
        val e = entity

        val finished = ZalveroUtils2.getEventProgress(e) == 100
        val onAir = prefs.isEntityTagged(e, "IS_CURRENT_EVENT", false)

        // Example: progress 100 without the IS_CURRENT_EVENT tag turns grey; progress 100 with the
        // tag, or progress 60, keeps the given color.
        val stopTrackingEvent = finished && !onAir
        val borderStrokeWidth = appContext.resources.getDimensionPixelSize(
            DimenIds.fire_user_background_stroke_width
        )

        if (stopTrackingEvent) {
            val grey = ContextCompat.getColor(appContext, ColorRes.fire_grey)
            val darkGrey = ContextCompat.getColor(appContext, ColorRes.fire_dark_grey)

            binding?.setAccentColor(grey)
            avatarBackground?.setStroke(borderStrokeWidth, grey)
            progressGradient?.setColor(darkGrey)
            return
        }

        binding?.setAccentColor(color)
        avatarBackground?.setStroke(borderStrokeWidth, color)
        progressGradient?.setColor(color)
    }

    private fun updateStats() {
        binding?.apply {
            val e = entity
            val progress = ZalveroUtils2.getEventProgress(e)
            val isExpired = progress == 100
            // Progress is treated as a percentage: 1..99 is on air, 100 is on air only while
            // tagged as the current event and expired otherwise, and 0 is soon. Values outside
            // 0..100 match no branch below and leave the previous status text.
            val isOnAir = (isExpired && prefs.isEntityTagged(e, "IS_CURRENT_EVENT", false)) || progress in (1..99)
            val isSoon = progress == 0

            when {
                isOnAir -> setStatusText(appContext.getString(StringRes.on_air))
                isExpired -> setStatusText(appContext.getString(StringRes.expired))
                isSoon -> setStatusText(appContext.getString(StringRes.soon))
            }

            // Cleared on every refresh so the blink stops once the event is no longer on air, and
            // a new animation never starts over a running one.
            circle.circle.clearAnimation()

            if (isOnAir)
                startBlinkAnimation(circle.circle)

            setProgress(progress)
            progressBar.invalidate()

            updateGradient(this)
        }
    }

    private fun updateGradient(binding: EventItemBinding) {
        eventData?.let {
            val themeManager = ThemeManager.getCurrent()
            val defaultGrad = themeManager.getColorValue(ThemeManager.ThemeColorKey.GRADIENT_START_COLOR)
            val color =
                ColorHelper.parseEntityColor(it, "colorHEX", defaultGrad)

            applyColor(color)
        }
    }

    override fun bindData(
        ctx: Context,
        parentHolder: BaseViewHolder,
        payloads: Bundle?,
        selected: Boolean
    ) {
        super.bindData(ctx, parentHolder, payloads, selected)
        val binding = parentHolder.viewDataBinding as EventItemBinding
        this.binding = binding
        binding.apply {
            initProgressDrawable()
            initAvatarBackground()

            val themeManager = ThemeManager.getCurrent()

            val defaultGrad = themeManager.getColorValue(ThemeManager.ThemeColorKey.GRADIENT_START_COLOR)
            // Gives the row a theme accent first; updateStats below overrides it with the event's
            // colorHEX when eventData exists.
            applyColor(defaultGrad)

            setEvent(entity)
            setUser(userData)
            setOnAirVisible(componentObject.getBooleanOr("IS_ON_AIR_VISIBLE", false))
            setClickable(this@EventProgressItem.clickable)

            val place = placeData?.getString("name") ?: ""
            placeName.setText(place)

            EventAvatarLoader.loadAvatar(appContext, userData, this)
            updateStats()
        }
    }

    override val destination: Action? get() {
        val data = entity

        val isRatingEnabled = appSettings.isRatingEnabled
        val isNoteModeEnabled = appSettings.isNoteModeEnabled


        // Items inside a FireComponent, or with IS_CLICKABLE false, lead nowhere. With rating on
        // and note mode off, the event id is stored in FireAchievementManager before the replace
        // action is built; otherwise a plain entity action titled with the event title string is
        // returned.
        return when (clickable && parentComponent !is FireComponent) {
            true ->
                if (isRatingEnabled && !isNoteModeEnabled) {
                    FireAchievementManager.getCurrent().setFireEventId(data.id)
                    ActionFactory.replaceWithEntity(data)
                } else ActionFactory.entityAction(
                    data,
                    appContext.getString(StringRes.event_title)
                )

            else -> null
        }
    }

    override fun createItemView(context: Context, parent: ViewGroup?): View =
        LayoutInflater.from(context)
            .inflate(LayoutIds.component_nearest_event_list_item, parent, false);


    /**
     * The fire screens show the row outside a list: they add its view to a container and call this, so it binds itself.
     */
    override fun onBindView(v: View) {
        super.onBindView(v)
        bind(v.context, createViewHolder(v))
    }

    override fun onDestroy() {
        super.onDestroy()
        refreshTimer.dispose()
    }

    override fun onPause() {
        super.onPause()
        // Refreshes the status once on pause, since the timer only ticks every 30 seconds.
        updateStats()
    }
}
