/*
 * Shows one banner as a dialog with a title, a subtitle, a rounded image and a click action.
 * newInstance keeps the banner in a plain field. The lifecycle callbacks then use it in order:
 * onCreateView inflates the binding, onViewCreated loads the image, and onActivityCreated copies
 * the text and URLs into the observable fields and strings. onBannerClick depends on btnUrl from
 * that last step. A click either asks the API for a link or opens the button URL directly, and it
 * logs an analytics event either way.
 */
package biz.i20.campuzcore.banner

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import biz.i20.campuzcore.R.dimen as DimenIds
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.ViewBannerWindowBinding
import biz.i20.campuzcore.auth.session.AnalyticsHolder
import biz.i20.campuzcore.modules.api.attach.menu.BannerListResponse.Banner
import biz.i20.campuzcore.model.remote.banner.click.BannerClickResponse
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.observable.ObservableField
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.ErrorHandler
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.campuzcore.view.alert.error
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class BannerDialogFragment : DialogFragment() {

    companion object {

        fun newInstance(banner: Banner): BannerDialogFragment {
            val instance = BannerDialogFragment()
            instance.setBanner(banner)
            return instance
        }
    }

    private var banner: Banner? = null
    /**
     * Assigned only in onActivityCreated. onBannerClick reads it, so a click before that point
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var btnUrl: String
    private lateinit var imgUrl: String
    lateinit var binding: ViewBannerWindowBinding
    val titleData = ObservableField<String>()
    val subtitleData = ObservableField<String>()


    /**
     * The link opens and the dialog closes only when a response exists and carries no error.
     * Otherwise an alert is shown, whose message is null when the response itself is null.
     */
    private fun handleClickResponse(response : BannerClickResponse?) {
        if (response != null && response.error == null) {
            ZalveroUtils2.openWebUrl(activity, response.link)
            dismiss()
        } else
            AlertManager.instance.error(response?.error?.message)
    }

    private fun logError(throwable : Throwable) {
        ErrorHandler.report(throwable)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        titleData.set(banner?.title)
        subtitleData.set(banner?.subtitle)
        // A missing banner or URL becomes an empty string, so both lateinit fields are always
        // assigned here.
        btnUrl = banner?.buttonUrl ?: ""
        imgUrl = banner?.imageUrl ?: ""
    }

    fun setBanner(banner: Banner?) {
        this.banner = banner
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(inflater, LayoutIds.view_banner_window, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so this is where its width is stretched to the screen
        // while its height wraps the content.
        dialog?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = this
        val defaultBanner = DrawableRes.defaultbanner
        val mask = view.resources.getDimensionPixelSize(DimenIds.ad_banner_corner_radius)
        // onViewCreated runs before onActivityCreated, so imgUrl is not set yet and the URL is
        // read from the banner directly. The same drawable is shown while loading and when the
        // load fails.
        Glide.with(view.context)
                .load(banner?.imageUrl)
                .apply(RequestOptions()
                        .transform(RoundedCorners(mask))
                        .placeholder(defaultBanner)
                        .error(defaultBanner)
                )
                .into(binding.banner)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // A window feature has to be requested before the dialog's content is set, so this is
            // done as the dialog is created.
            this.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    /**
     * API-action banners fetch their link asynchronously and close through handleClickResponse.
     * Other banners open btnUrl and close at once. The analytics event is logged with btnUrl in
     * every case, even with no banner.
     */
    fun onBannerClick() {
        banner?.let { currentBanner ->
            if (currentBanner.isApiAction) {
                // The response body is unwrapped for handleClickResponse, and any stream error
                // goes to ErrorHandler.
                ZalveroApiManager.current().clickOnBanner(currentBanner.id).map { it.body() }
                        .subscribe({ handleClickResponse(it)}, {logError(it)})
            } else {
                ZalveroUtils2.openWebUrl(activity, btnUrl)
                dismiss()
            }
        }
        AnalyticsHolder.AppEvents.logBannerActionClick(btnUrl)
    }
}
