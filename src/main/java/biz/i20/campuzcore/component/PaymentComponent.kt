/*
 * Loads a configured web page and, once it finishes loading, fetches the user's profile and fills
 * the page's form by running generated JavaScript. Control flows from createView to
 * onPageFinished, then to loadUserInfo2, onUserInfoLoaded and fillForm. From there
 * buildFillScript, which uses parsePhone, produces the script and evaluateJavascript runs it. A
 * failed request or an unsuccessful response shows an alert instead of filling anything.
 * loadingState is bound to the layout through binding.component and follows page starts and
 * finishes.
 */
package biz.i20.campuzcore.component

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import biz.i20.data.ng.model.server.UserInfoResponse
import biz.i20.campuzcore.R
import biz.i20.campuzcore.observable.BooleanField
import biz.i20.campuzcore.databinding.ComponentPaymentBinding
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.view.alert.showAlert
import biz.i20.data.database.entity.DataObject
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import retrofit2.Response

class PaymentComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {
    private lateinit var binding: ComponentPaymentBinding
    private lateinit var url: String


    /**
     * True from onPageStarted until onPageFinished for each page load.
     */
    val loadingState = BooleanField()

    private fun fillForm(info: UserInfoResponse?) {
        if (info != null) {
            val ui = info.data
            if (ui != null) {
                // Trimmed name and surname are joined with a single space, and blank parts are
                // dropped, so " Ann " with an empty surname gives "Ann".
                val strings = listOf(ui.name.orEmpty().trim(), ui.surName.orEmpty().trim()).filter {
                    it.isNotBlank()
                }
                val name = strings.joinToString(" ")
                val email = ui.email.orEmpty()
                val phone = ui.phone.orEmpty()
                val jsFill = buildFillScript(name, email, phone)
                binding.webView.evaluateJavascript("javascript:$jsFill", null)
            }
        }
    }

    // Escapes a value for use inside a double-quoted JavaScript string literal
    private fun jsEscape(value: String?): String = value.toString()
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")

    private fun buildFillScript(name: String, email: String, phone: String): String {
        val sb=StringBuilder()
        sb.append("document.getElementsByName(\"firstname\")[0].value = \"")
        sb.append(jsEscape(name))
        sb.append("\";\n")
        sb.append("document.getElementsByName(\"email\")[0].value = \"")
        sb.append(jsEscape(email))
        sb.append("\";\n")

        val parsed = parsePhone(phone)
        // Only name and e-mail decide "all filled"; the phone is judged separately below.
        val allFilled = listOf(name, email).all { it.isNotBlank() }
        // Phone fields are written only when parsing succeeded and code, area code and number are
        // all non-blank; an area code length of 0 yields an empty area code, so no phone fields
        // are written.
        val hasPhone = parsed != null && parsed.all { it.isNotBlank() }
        if(hasPhone){
          val code = parsed!![0]
          val region = parsed[1]
          val num = parsed[2]
            // The country code comes from parsePhone as digits only, so "+" is prepended here.
            sb.append("document.getElementsByName(\"phone_country_code\")[0].value = \"+")
            sb.append(jsEscape(code))
            sb.append("\";\n")
            sb.append("document.getElementsByName(\"phone_code\")[0].value = \"")
            sb.append(jsEscape(region))
            sb.append("\";\n")
            sb.append("document.getElementsByName(\"phone\")[0].value = \"")
            sb.append(jsEscape(num))
            sb.append("\";")
        }

        // Submits the form only when the phone is filled in but the name or e-mail is blank,
        // otherwise scrolls to the first name field
        sb.append(
            if (allFilled || !hasPhone) {
                "var element = document.getElementsByName(\"firstname\")[0];\nvar alignWithTop = true;\nelement.scrollIntoView(alignWithTop);"
            } else """document.getElementsByClassName("btn_yellow xlarge request-form__submit js-request-form-submit")[0].click();"""
        )

        return sb.toString()


    }

    /**
     * Errors are printed and reported with the same alert as an unsuccessful response.
     */
    private fun loadUserInfo2() = ZalveroApiManager.current().getUserInfo()
            .subscribe(this::onUserInfoLoaded) {
                it.printStackTrace()
                onUserInfoError()
            }


    private fun onUserInfoError() {
        showAlert(R.string.user_info_is_unavailable)
    }

    private fun onUserInfoLoaded(response: Response<UserInfoResponse>) {
        if (response.isSuccessful) {
            // A successful response with a null body reaches fillForm, which then does nothing.
            fillForm(response.body())
        } else {
            onUserInfoError()
        }
    }

    // Splits the number into country code, area code and the rest of the number
    private fun parsePhone(number: String): Array<String>? {
        // A blank phone returns null, so buildFillScript skips the phone fields.
        if (number.isBlank()) {
            return null
        }
        val phoneUtil= PhoneNumberUtil.createInstance(activity)
        // Numbers without an international prefix are read with "RU" as the default region.
        val numberProto=phoneUtil.parse(number,"RU")
        val codeNumber = numberProto.countryCode.toString()
        val codeLen=codeNumber.length
        val areaCodeLen=phoneUtil.getLengthOfNationalDestinationCode(numberProto)
        // Offsets count digits of the parsed national significant number: first the area code,
        // then the remaining number. With a 3-digit area code, the area code is characters 0 to 2
        // and the number starts at 3.
        val national = phoneUtil.getNationalSignificantNumber(numberProto)
        // minOf keeps both substrings in range if the reported area code length exceeds the
        // national number.
        val nextStart=minOf(areaCodeLen, national.length)
        val region = national.substring(0,nextStart)
        val phone = national.substring(nextStart)

        return arrayOf(codeNumber,region,phone)
    }

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        val inflater = LayoutInflater.from(ctx)
        binding = DataBindingUtil.inflate(inflater, R.layout.component_payment, parent, false)
        // Lets the layout bind to loadingState.
        binding.component = this;
        url = componentObject.getString("url")

        val webSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true

        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.builtInZoomControls = true
        webSettings.setSupportZoom(true)
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true

        // The client is installed before loadUrl, so the first page's start and finish events are
        // seen.
        binding.webView.webViewClient= object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)
                loadingState.set(false)

                // The match runs both ways, so the profile is also requested for the configured
                // URL with a query string added or a prefix of it. Each such finish adds a new
                // subscription to the composite.
                if (url.contains(this@PaymentComponent.url) || this@PaymentComponent.url.contains(url)) {
                    addToComposite(loadUserInfo2())
                }
            }


            override fun onPageStarted(view: WebView?, url1: String?, favicon: Bitmap?) {
                loadingState.set(true)
            }
        }
        binding.webView.loadUrl(url)
        binding.webView.webChromeClient = WebChromeClient()
        return binding.root
    }


}
