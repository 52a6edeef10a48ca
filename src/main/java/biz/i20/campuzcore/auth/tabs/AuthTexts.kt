package biz.i20.campuzcore.auth.tabs

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.view.setTextOrGone
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.id as ViewIds

/**
 * Обертка для вывода текста на страничках авторизации. Позволяет задать
 * текст под заголовком и надписи под полями ввода
 */
class AuthTexts(private val textOnTop: String?, private val textOnBottom: String?) {

    /**
     * Both ids must be present in v, because bindTexts takes non-null views.
     */
    fun bindViews(v: View) {
        val textTopView = v.findViewById<TextView>(ViewIds.text_on_top)
        val textBottomView = v.findViewById<TextView>(ViewIds.text_on_bottom)
        bindTexts(textTopView, textBottomView)
    }

    /**
     * Вывести тексты для этой авторизации в указанные вью
     * @param textOnTopView текстовое поле для вывода надписи под заголовком
     * @param textOnBottomView текстовое поле для вывода надписи под ним
     */
    fun bindTexts(textOnTopView: TextView, textOnBottomView: TextView) {
        val context = textOnTopView.context
        textOnTopView.setTextOrGone(textOnTop)
        textOnBottomView.setTextOrGone(textOnBottom)

        // Задаем цвет
        ColorRes.text_dark_secondary.let { textDarkSecondary ->
            textOnTopView.setTextColor(ContextCompat.getColor(context, textDarkSecondary))
            textOnBottomView.setTextColor(ContextCompat.getColor(context, textDarkSecondary))
        }
    }

    companion object {
        /**
         * Создать из фрагмента
         */
        fun fromFragment(fragment: Fragment): AuthTexts {
            // Missing fragment arguments are treated as an empty bundle, so both texts are null.
            val bundle = fragment.arguments ?: Bundle()
            return AuthTexts(bundle.getString("textOnTop"), bundle.getString("textOnBottom"))
        }
    }
}
