package biz.i20.campuzcore.consent

import android.content.Context
import android.view.ViewGroup

import biz.i20.campuzcore.view.EventAdapter
import app.view.setVisibleOrGone

/**
 * Блок согласий.
 * Хранит состояние (`state`), выставляет его в чекбоксы холдера
 * и передаёт холдеру список незаполненных пунктов для раскраски.
 */
class AgreementsItem : EventAdapter<AgreementsViewHolder>(AgreementsViewHolder.Factory) {

    /**
     * Created once per item, so checked values outlive any holder built from it.
     */
    private val state = ConsentState.create()

    private fun holder() = getRequiredView()

    /**
     * При создании холдера выставляем состояние в чекбоксы.
     */
    override fun createView(ctx: Context, group: ViewGroup?): AgreementsViewHolder {
        val vh = super.createView(ctx, group)

        // This runs after the holder's init, so here required-ness overrides the link-based
        // visibility for the checkbox only; the text view keeps its init visibility.
        vh.agreementCb.setVisibleOrGone(state.agreement.required)
        // Listeners are still no-ops here, so restoring the box does not echo back into state.
        vh.agreementCb.isChecked = state.agreement.checked

        vh.policyCb.setVisibleOrGone(state.policy.required)
        vh.policyCb.isChecked = state.policy.checked

        return vh
    }

    override fun bind(v: AgreementsViewHolder) {
        super.bind(v)
        // These also fire for programmatic toggles, including taps on the text view.
        v.agreementListener = this::onAgreementCheckChanged
        v.policyListener = this::onPolicyCheckChanged
    }

    /**
     * Builds a fresh holder inside the container (a recreated screen gets a new one); the checked
     * values come back from [state] in createView.
     */
    fun attachTo(container: ViewGroup) {
        container.addView(attachView(createView(container.context, container)).itemView)
    }

    /**
     * Колбэк из VH: пользователь поставил/снял первый чекбокс.
     * Храним состояние в `state` и перекрашиваем обводку.
     * Сам чекбокс в VH уже отображает нужное значение (жест сначала меняет чекбокс).
     */
    private fun onAgreementCheckChanged(checked: Boolean) {
        state.agreement.checked = checked
        // Clears the error tint as soon as the box is checked; unchecking it again restores red
        // while the last validation result still lists it.
        holder().refreshTints()
    }

    /** Колбэк из VH: пользователь поставил/снял второй чекбокс. */
    private fun onPolicyCheckChanged(checked: Boolean) {
        state.policy.checked = checked
        holder().refreshTints()
    }

    /**
     * Проверка согласий; список незаполненных пунктов передаётся в VH.
     * Сообщение и раскраску показывает VH.
     */
    fun validate(): Boolean {
        // Null means every required item is checked; the holder also gets null and drops its error
        // tints.
        val missing = state.getUncheckedRequiredIds()
        holder().showMissing(missing)
        return missing == null
    }

}
