/*
 * Collects stateless Android helpers: event attribute ordering and time progress from EntityNode
 * data, launching external apps, string and drawable lookups for channel, permission and
 * social-link labels, and per-instance SharedPreferences naming. The share, link, dial, map and
 * mail helpers all go through startActivitySafely, which notifies SessionController before leaving
 * the app and shows an error alert when no app can handle the intent. File sharing first turns a
 * File into a content Uri through FileProvider, using an authority built from the configured
 * applicationId. Context and configuration come from appContext() and getApplicationInstance(), so
 * the application must be set up before these helpers run.
 */
package biz.i20.campuzcore.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.FileProvider
import biz.i20.campuzcore.R.array as ArrayRes
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.auth.session.NetworkClock
import biz.i20.campuzcore.auth.session.SessionController
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.paging.getApplicationInstance
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.data.database.channel.model.Channel.ChannelType
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.SocialLink.LinkType
import app.permission.Permission
import app.util.CommonUtils
import com.google.gson.Gson
import java.io.File
import kotlin.math.max
import kotlin.math.min
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

object ZalveroUtils2 {
    val instance: ZalveroUtils2 get() = this
    /**
     * Delegates to sortEventAttributes and inherits its ordering and its failure when nothing
     * qualifies.
     */
    @JvmStatic
    fun sortEvent(event: EntityNode): EntityNode = sortEventAttributes(event)

    /**
     * The entity's first child of type "event", or null when there is none.
     */
    @JvmStatic
    fun getEventData(entity: EntityNode): EntityNode? = entity.getChildrenOfTypes("event").firstOrNull()

    /**
     * Yields 0 before dateStart, 100 after dateEnd, otherwise elapsed minutes over total minutes
     * as a percentage; e.g. start 10:00, end 12:00, now 10:30 gives 30 / 120 * 100 = 25.
     */
    @JvmStatic
    fun getEventProgress(eventEntity: EntityNode): Int {
        val startDate = eventEntity.getDate("dateStart")
        val endDate = eventEntity.getDate("dateEnd")
        // Current time comes from NetworkClock, not the device clock; the comparisons below use
        // epoch seconds, so the zone chosen here does not change the outcome.
        val today = ZonedDateTime.ofInstant(Instant.ofEpochMilli(NetworkClock.trueTimeMillis), ZoneId.systemDefault())
        var progress: Int
        progress = if (startDate.toEpochSecond() > today.toEpochSecond()) {
            0
        } else if (endDate.toEpochSecond() < today.toEpochSecond()) {
            100
        } else {
            (Duration.between(startDate, today).toMinutes().toFloat() / Duration.between(
                startDate,
                endDate
            ).toMinutes() * 100).toInt()
        }
        // Clamp keeps the computed branch in 0..100; e.g. start and end within the same minute
        // give 0f / 0 = NaN, which toInt turns into 0.
        progress = min(max(progress, 0), 100)
        return progress
    }

    /**
     * If some activity can resolve the intent, SessionController is told the app is going to
     * background and the intent launches with request code 117; otherwise a no_apps_can_open error
     * alert is shown and nothing launches.
     */
    private fun startActivitySafely(activity: Activity, intent: Intent) {
        if (intent.resolveActivity(activity.packageManager) != null) {
            SessionController.getInstance().onAppBackground()
            activity.startActivityForResult(intent, 117)
        } else {
            AlertManager.instance.showErrorRes(StringRes.no_apps_can_open, null)
        }
    }

    fun sharePdf(activity: Activity, uri: Uri) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.type = "application/pdf"

        // The chooser has an empty title and shows the app picker instead of reusing a default
        // handler.
        val chooser = Intent.createChooser(shareIntent, "")

        startActivitySafely(activity, chooser)
    }


    /**
     * getUriForFile needs the file to lie under a path the FileProvider serves, otherwise it
     * throws before any sharing starts.
     */
    fun sharePdfFile(activity: Activity, image: File) = sharePdf(activity, getFileUri(activity,image))

    /**
     * Returns the localized display name for the listed types; a null type or any type not listed
     * yields null.
     */
    fun getChannelTypeName(channelType: ChannelType?, ctx: Context): String? {
        return when (channelType) {
            ChannelType.FEED -> ctx.getString(StringRes.channel_type_feed_display)
            ChannelType.DISCUSSION -> ctx.getString(StringRes.channel_type_discussion_display)
            ChannelType.FEEDBACK -> ctx.getString(StringRes.channel_type_feedback_display)
            ChannelType.NOTIFICATION -> ctx.getString(StringRes.channel_type_notification_display)
            ChannelType.PERSONAL -> ctx.getString(StringRes.channel_type_personal_display)
            else -> null
        }

    }

    /**
     * The when has no else branch, so it must cover every Permission value; a new value needs its
     * own label here before this compiles.
     */
    fun getOperatorName(operator: Permission, ctx: Context): String {
        return when (operator) {
            Permission.VIEW -> ctx.getString(StringRes.operator_view)
            Permission.READ -> ctx.getString(StringRes.operator_read)
            Permission.WRITE -> ctx.getString(StringRes.operator_write)
            Permission.MODERATE -> ctx.getString(StringRes.operator_moderate)
            Permission.EDIT -> ctx.getString(StringRes.operator_edit)
            Permission.HIDE -> ctx.getString(StringRes.operator_hide)
        }
    }

    fun openLink(activity: Activity?, link: String?) {
        if (activity != null && link != null)
            startActivitySafely(activity, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in through a tel: Uri but does not place
     * the call.
     */
    fun dialPhone(activity: Activity?, phone: String?) {
        if (activity != null)
            startActivitySafely(
                    activity,
                    Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            )
    }

    /**
     * Bitmap drawables hand back their own bitmap; other kinds, such as vectors, are drawn by
     * drawableToBitmap; the !! throws NullPointerException if getDrawable returns null.
     */
    fun getBitmapFromResource(context: Context, resId: Int): Bitmap {
        val drawable = AppCompatResources.getDrawable(context, resId)
        return if (drawable is BitmapDrawable) {
            drawable.bitmap
        } else {
            drawableToBitmap(drawable!!)
        }
    }

    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // Drawn at the drawable's intrinsic size; createBitmap throws for a width or height of 0
        // or less, e.g. the -1 a ColorDrawable reports.
        val bitmap =
                Bitmap.createBitmap(
                        drawable.intrinsicWidth,
                        drawable.intrinsicHeight,
                        Bitmap.Config.ARGB_8888
                )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        // The filter clears ANTI_ALIAS_FLAG and sets no flags on every paint used while this
        // canvas draws.
        canvas.drawFilter = PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, 0)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Plain-text share through an untitled chooser, launched the same way as the file shares.
     */
    fun shareText(activity: Activity, text: String) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        shareIntent.type = "text/plain"

        val chooser = Intent.createChooser(shareIntent, "")

        startActivitySafely(activity, chooser)
    }

    /**
     * FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read a content Uri such as the one
     * getFileUri produces.
     */
    fun shareImage(activity: Activity, uri: Uri?) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.type = "image/*"
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val chooser = Intent.createChooser(shareIntent, "")

        startActivitySafely(activity, chooser)
    }

    fun shareImageFile(activity: Activity, image: File) = shareImage(activity, getFileUri(activity,image))

    /**
     * Cycles through instance_bubble_colors: with 5 colors, pos 7 gives index 2; pos must not be
     * negative, since Kotlin's % keeps the sign of the left operand.
     */
    fun getBubbleColor(pos: Int): Int {
        val colors = appContext().resources
                .getIntArray(ArrayRes.instance_bubble_colors)
        return colors[pos % colors.size]
    }

    /**
     * Exact, case-sensitive match against the configured flavor string.
     */
    @JvmStatic
    fun isCurrentProject(projectName: String): Boolean {
        return getApplicationInstance().zalveroConfig.flavor==projectName
    }

    /**
     * Reads Settings.Secure.ANDROID_ID; the lint suppression covers the hardware-identifier
     * warning.
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(): String =
            Settings.Secure.getString(appContext().contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * The when has a null branch and no else, so it covers each LinkType; only a null type yields
     * null.
     */
    fun getSocialIconRes(linkType: LinkType?): Int? {
        return when (linkType) {
            LinkType.TELEGRAM -> DrawableRes.social_tg_ic
            LinkType.WHATSAPP -> DrawableRes.social_whatsapp_ic
            LinkType.FACEBOOK -> DrawableRes.social_fb_ic
            LinkType.VKONTAKTE -> DrawableRes.social_vk_ic
            LinkType.YOUTUBE -> DrawableRes.social_yt_ic
            LinkType.INSTAGRAM -> DrawableRes.social_ig_ic
            LinkType.ODNOKLASSNIKI -> DrawableRes.social_ok_ic
            LinkType.YANDEX_ZEN -> DrawableRes.social_yzn_ic
            null -> null
        }
    }

    /**
     * Same cases as getSocialIconRes, returning the title string resource instead of the icon.
     */
    fun getSocialTitleRes(linkType: LinkType?): Int? {
        return when (linkType) {
            LinkType.TELEGRAM -> StringRes.social_title_tg
            LinkType.WHATSAPP -> StringRes.social_title_whatsapp
            LinkType.FACEBOOK -> StringRes.social_title_fb
            LinkType.VKONTAKTE -> StringRes.social_title_vk
            LinkType.YOUTUBE -> StringRes.social_title_youtube
            LinkType.INSTAGRAM -> StringRes.social_title_ig
            LinkType.ODNOKLASSNIKI -> StringRes.social_title_ok
            LinkType.YANDEX_ZEN -> StringRes.social_title_yz
            null -> null
        }
    }

    /**
     * amount is passed twice: once to pick the plural form and once as the format argument, so the
     * string can show the number.
     */
    fun getPluralString(pluralId: Int, amount: Int): String {
        return appContext().resources.getQuantityString(pluralId, amount, amount)
    }

    /**
     * Opens private preferences under the buildPrefNameShort name, so each instance gets its own
     * file, and a null instance falls back to defaultPrefName.
     */
    fun getPreferences(defaultPrefName: String, appInstance: AppInstance?): SharedPreferences {
        val prefName: String = buildPrefNameShort(defaultPrefName, appInstance)
        return appContext().getSharedPreferences(prefName, Context.MODE_PRIVATE)
    }

    /**
     * Unlike buildPrefNameShort, this returns null when there is no instance and uses
     * getShortName() rather than a cut-down name, so for the same instance the two results differ.
     */
    fun buildPrefKey(defaultPrefName: String, appInstance: AppInstance?): String? {
        if (appInstance == null) return null
        val info: ZalveroInstanceInfo = appInstance.getInstanceInfo()
        return defaultPrefName + "_" + info.instanceId + "_" + info.getShortName()
    }

    /**
     * Example: defaultPrefName settings, instanceId 42 and a 30-character name give settings_42_
     * followed by the name's first 20 characters.
     */
    fun buildPrefNameShort(defaultPrefName: String, appInstance: AppInstance?): String {
        return if (appInstance == null) {
            defaultPrefName
        } else {
            val info: ZalveroInstanceInfo = appInstance.getInstanceInfo()
            defaultPrefName + "_" + info.instanceId + "_" + info.name.take(20)
        }
    }

    /**
     * Builds three lists in priority order: related places, related terms, then the event itself.
     * Each list is filtered to color or icon holders and sorted ascending by weight, then all are
     * joined and the first is taken, so a color-only place beats a term with an icon. Throws
     * NoSuchElementException when no entity qualifies.
     */
    fun sortEventAttributes(event: EntityNode): EntityNode {
        return listOf(
                event.relatedOfType("place"),
                event.relatedOfType("term"),
                listOf(event)
        ).map {
            // Filtering first means every entity reaching the comparator has a weight of 1 to 3.
            it.filter(ColorIconPredicate::invoke)
                    .sortedWith(EventColorComparator())
        }.flatten().first()
    }

    fun getFileUri(ctx: Context, file: File): Uri =
            FileProvider.getUriForFile(ctx, providerAuthorities(), file)

    /**
     * The authority must match a registered FileProvider, or getUriForFile throws; it is
     * applicationId plus .file_provider.
     */
    fun providerAuthorities(): String =
            "${getApplicationInstance().zalveroConfig.applicationId}.file_provider"

    fun navigateToLocation(activity: Activity?, latitude: Float, longitude: Float) {
        if (activity != null) {
            // Latitude and longitude are joined by a comma and a space; the intent names no
            // package, so any app that handles this scheme may open it.
            val gmmIntentUri: Uri = Uri.parse("google.navigation:q=$latitude, $longitude")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            startActivitySafely(activity, mapIntent)
        }
    }

    fun sendEmail(activity: Activity, email: String?, text: String = "") {
        // ACTION_SENDTO with a mailto: Uri limits the match to email apps; the body goes in
        // EXTRA_TEXT and is empty by default.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:$email")
            putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivitySafely(activity, intent)
    }

    fun openWebUrl(activity: Activity?, url: String?) {
        if (activity == null || url == null) return
        val validUrl = if (!url.startsWith("http://") && !url.startsWith("https://"))
            "http://$url" else url
        startActivitySafely(activity, Intent(Intent.ACTION_VIEW, Uri.parse(validUrl)))
    }

    /**
     * Reads the asset text through CommonUtils.readAsset and maps it onto cls with a new default
     * Gson instance.
     */
    fun <T> readJsonFile(ctx: Context, filename: String, cls: Class<T>): T {
        val responseString = CommonUtils.readAsset(
                ctx,
                filename
        )
        val gson = Gson()
        return gson.fromJson(responseString, cls)
    }
}
