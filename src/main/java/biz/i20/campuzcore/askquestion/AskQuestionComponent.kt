/*
 * Builds an ask-question form from a list-backed component. Addressee choice goes to
 * AddresseePresenter and the text inputs go to AskQuestionForm. Loaded entities reach the
 * presenter as targets through proceedDataFlowChain. createView inflates the binding and
 * onBindView wires both helpers to it, so createView must run first. On send, the form is
 * validated, the addressee's feedback channel is fetched, and the question is posted to it, after
 * which the form is reset.
 */
package biz.i20.campuzcore.askquestion

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.subscription.addTo
import app.view.setVisibleOrGone
import biz.i20.campuzcore.component.BaseComponent as ComponentHost
import biz.i20.campuzcore.R
import biz.i20.campuzcore.alert.error.reportError
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.partials.BaseComponent
import biz.i20.campuzcore.ng.engine.component.parts.text.TextRow
import biz.i20.campuzcore.databinding.ComponentAskQuestionBinding
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.question.AskQuestionHelper
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.util.extensions.unwrapResponse as throwErrorsIfExists
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode as EntityObject
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber
import ui.viewext.FabHelper as KeyboardUtils

class AskQuestionComponent(obj: DataObject<*, *>, parent: ComponentHost?) :
    BaseListPresenter(obj, parent) {

    /**
     * Set in createView. Reading it earlier, for example from onBindView or sendQuestion, throws.
     */
    private lateinit var binding: ComponentAskQuestionBinding

    private val presenter = AddresseePresenter(this)

    private val helper = AskQuestionForm(this)


    /**
     * The missing-addressee message is shown, but validate still runs so input errors also
     * surface. The request goes out only when both checks pass.
     */
    fun onSendClicked() {
        val addressee = presenter.selectedAddressee
        if (addressee == null) {
            showErrorRes(R.string.component_ask_question_choose_addressee)
        }
        val isInputValid = helper.validate()
        if (addressee != null && isInputValid) {
            sendQuestion(addressee, helper.getThemeText(), helper.getQuestionText(), helper.isAnonymous())
                .addTo(this)
        }
    }



    private fun loadParticipants(): List<*>? {
        // Participants are stored as a JSON string, and the default "[]" parses to an empty list,
        // which is returned as null. So the request receives null rather than an empty list.
        val participantsStr = componentObject.getStringOr("participants", "[]")
        val token = object : TypeToken<List<*>>() {}.type
        val participants: List<*>? = ZalveroUtils.gson.fromJson(participantsStr, token)
        return if (participants.isNullOrEmpty()) null else participants
    }

    // Looks up the addressee's feedback channel, then posts the question to it.
    private fun sendQuestion(
        addressee: EntityObject,
        theme: String,
        question: String,
        anonymous: Boolean
    ): Disposable {
        val root = binding.root
        // The keyboard is hidden and a loader in the theme's loader color at 0.25 alpha appears
        // before the request starts.
        helper.focus()
        KeyboardUtils.hideKeyboard(root)
        ZalveroViewUtil.showProgressBarDelayedWithColor(
            root,
            ColorHelper.getColorWithAlpha(
                ThemeManager.ThemeColorKey.LOADER_COLOR, 0.25f
            )
        )



        // The response is unwrapped into an error if it carries one. Its data is then parsed as a
        // "channel" entity, wrapped, and used as the destination for the question.
        return ZalveroApiManager.current()
            .getFeedbackChannelCustom(addressee.type,
                addressee.id,
                loadParticipants())
            .throwErrorsIfExists()
            .map {
                val channel =
                    ZalveroNgWrapper.current().parseEntityOutside("channel", it.data)
                EntityObject(channel)
            }
            .flatMap {
                AskQuestionHelper.askQuestion(it, theme, question, anonymous)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { ZalveroViewUtil.hideProgressBar(root) }
            .subscribe({ onQuestionSent2() }, {
                Timber.d(it)
                reportError(it)
            })
    }

    private fun onQuestionSent2() {
        helper.reset()
        showErrorRes(R.string.component_event_entity_ask_question_success)
    }

    override fun proceedDataFlowChain(list: List<EntityObject>): Completable {
        // Targets are updated before the chain continues, so the picker sees the new list.
        presenter.setTargets(list)
        return super.proceedDataFlowChain(list)
    }

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        // Also exposes this component to the layout's binding expressions.
        binding = DataBindingUtil
            .inflate<ComponentAskQuestionBinding>(ctx.inflater,
                R.layout.component_ask_question,
                parent,
                false)
            .also { it.component = this }

        return binding.root
    }

    override fun onBindView(view: View) {
        super.onBindView(view)
        ColorHelper.applyTheme(binding.addresseeContainer.addAdresseeBtn)
        ColorHelper.applyTheme(binding.sendBtn)

        presenter.bind(binding.addresseeContainer)
        helper.bind(binding)
        val textRow: BaseComponent = TextRow(this, null, text = componentObject.getString("info"))
        // The info area is shown only when attachTo reports that the text row was attached.
        binding.infoWrapper.setVisibleOrGone(textRow.attachTo(binding.infoWrapper))
    }

    companion object
}
