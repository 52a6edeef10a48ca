/*
 * Builds and checks an ask-question form made of an optional theme field, a required question
 * field and an anonymity switch. The theme and question components are created when the form is
 * constructed, from settings in the parent's componentObject. bind must then be called with the
 * inflated binding to attach them to their wrappers and wire up the switch. validate marks empty
 * fields with error messages, and getThemeText, getQuestionText and isAnonymous read what the user
 * entered; reset clears errors and text.
 */
package biz.i20.campuzcore.askquestion

import android.util.TypedValue
import android.widget.TextView
import app.view.dpToPx
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.AskQuestionBinding
import biz.i20.campuzcore.question.AskQuestionHelper
import biz.i20.campuzcore.app.ui.component.part.ComponentPart
import biz.i20.campuzcore.partials.SplitComponent
import biz.i20.campuzcore.input.layout.InputLayoutModule
import biz.i20.campuzcore.spinner.SpinnerField
import biz.i20.campuzcore.ng.engine.component.parts.text.TextRow
import biz.i20.campuzcore.ng.engine.component.parts.text.style.DefaultTextPartStyler
import biz.i20.campuzcore.auth.session.UserSession
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.data.database.education.UserProfile
import com.google.gson.reflect.TypeToken
import biz.i20.data.database.entity.getBooleanOr

class AskQuestionForm(private val parent: AskQuestionComponent) {


    /**
     * Stays null until bind runs, so the binding?. calls in bindIntent and updateViewsEnabled do
     * nothing before that.
     */
    private var binding: AskQuestionBinding? = null
    /**
     * Only updateViewsEnabled changes this, so it stays false until the switch is toggled.
     */
    private var anonymous = false
    private val activity: ScreenActivity = parent.activity
    private val themeEnabled = parent.componentObject.getBooleanOr("themeEnabled")
    private val themes = loadThemes()
    private val themeName = parent.componentObject.getStringOrNull("themeName") ?: activity.getString(R.string.theme)
    /**
     * Must be declared after themeEnabled, themes and themeName because createThemeComponent and
     * createChoiceThemeComponent read them, and Kotlin initializes properties in declaration
     * order.
     */
    private val themeComponent = createThemeComponent(themes)
    private val questionComponent: InputLayoutModule = createQuestionComponent()

    private val authorKnownAlways = parent.componentObject.getBooleanOr("feedbackAuthorIsKnownAlways")


    fun bind(binding: AskQuestionBinding) {
        this.binding = binding
        tintSwitch(binding)
        binding.anonymitySwitcher.setVisibleOrGone(AskQuestionHelper.canAskAnonymously())
        binding.anonymitySwitcher.setOnCheckedChangeListener { _, isChecked -> updateViewsEnabled(isChecked) }

        bindIntent()

        // A null theme component gives null == true, which is false, so the wrapper is hidden when
        // theming is off.
        binding.themeWrapper.setVisibleOrGone(themeComponent?.attachTo(binding.themeWrapper) == true)
        binding.questionBodyWrapper.setVisibleOrGone(questionComponent.attachTo(binding.questionBodyWrapper))
    }

    private fun bindIntent() {
        // The sender name and its label are shown only to an authorized session; the name text is
        // null when the session has no user database object.
        val session = UserSession.current()

        val loggedIn = session.isAuthorized()
        binding?.from?.setVisibleOrGone(loggedIn)
        binding?.fromLabel?.setVisibleOrGone(loggedIn)

        binding?.from?.let {
            it.text = session.userDatabaseObject?.let {
                UserProfile(it).fullName
            }
        }
    }

    /**
     * Both checks run before the results are combined, so the question error is shown even when
     * the theme is also invalid; validateTheme is skipped when theming is disabled.
     */
    fun validate(): Boolean {
        val isQuestionValid = validateQuestion()
        val isThemeValid = !themeEnabled || validateTheme()
        return isQuestionValid && isThemeValid
    }

    private fun validateQuestion(): Boolean {
        val checker = getQuestionText()
        val result = checker.isNotBlank()
        val msg = if (result) null else activity.getString(R.string.field_is_required)
        questionComponent.setError(msg)
        return result
    }

    /**
     * A text-input theme gets its error set or cleared; for any other component kind, a blank
     * theme throws IllegalStateException via error.
     */
    private fun validateTheme(): Boolean {
        val result = getThemeText().isNotBlank()
        val comp = themeComponent
        if(result) {
            if (comp is InputLayoutModule) comp.setError(null)
        }else{
            (comp as? InputLayoutModule)?.setError(activity.getString(R.string.field_is_required))
                ?: error(R.string.theme_field_is_required)
        }
        return result
    }

    fun focus() {
        (themeComponent as? InputLayoutModule)?.clearFocus()
        questionComponent.clearFocus()
    }

    /**
     * Only a text-input theme is cleared; a spinner choice is left as it is.
     */
    fun reset() {
        (themeComponent as? InputLayoutModule)?.apply {
            setError(null)
            clearText()
        }
        questionComponent.setError(null)
        questionComponent.clearText()
    }

    /**
     * True only when the switch is on and feedbackAuthorIsKnownAlways is not set.
     */
    fun isAnonymous() = anonymous

    /**
     * A blank value, or one not wrapped in square brackets such as abc, becomes "[]", which yields
     * an empty list and leads to the free-text theme input.
     */
    private fun loadThemes(): List<String> {
        val themesListString = parent.componentObject.getString("theme").takeUnless { it.isBlank() }
            ?.takeIf { it.startsWith("[") && it.endsWith("]") } ?: "[]"


        val listType = object : TypeToken<List<ThemeItem>>() {}.type
        val themes = ZalveroUtils.gson.fromJson<List<ThemeItem>>(themesListString, listType)
        return themes.map { it.theme }
    }

    private fun createQuestionComponent() = InputLayoutModule(
        parent, hint = activity.getString(R.string.component_ask_question_question_hint)
    )

    /**
     * Gives null when theming is disabled, a free-text input when no themes are configured, and
     * otherwise a label paired with a spinner of the configured themes.
     */
    private fun createThemeComponent(themes: List<String>): ComponentPart? {
        return if (themeEnabled) {
            if (themes.isEmpty())
                createSimpleThemeComponent()
            else
                createChoiceThemeComponent()
        } else null
    }

    private fun createSimpleThemeComponent() = InputLayoutModule(
        parent, hint = themeName
    )

    private fun createChoiceThemeComponent() = SplitComponent(
        parent,
        TextRow(parent, textStyler = ThemeLabelStyler(), text = themeName),
        SpinnerField(
            parent,
            parent.getStringRes(R.string.select),
            themes
        ),
        null
    )


    private fun tintSwitch(binding: AskQuestionBinding) {
        binding.anonymitySwitcher.buttonTintList = ColorHelper.themeColorStateList
    }


    private fun updateViewsEnabled(anonymousSelected: Boolean) {
        // The sender fields are dimmed whenever the switch is on, but anonymous stays false if the
        // author must always be known.
        anonymous = anonymousSelected && !authorKnownAlways
        binding?.from?.isEnabled = !anonymousSelected
        binding?.fromLabel?.isEnabled = !anonymousSelected
    }

    fun getThemeText(): String {
        return themeTextOf(themeComponent)
    }
    /**
     * A null text becomes an empty string; the result is trimmed, so whitespace-only input fails
     * validateQuestion.
     */
    fun getQuestionText() = (questionComponent.getText() ?: "").toString().trim()

    /**
     * A SplitComponent is unwrapped through otherPart to reach its spinner. A null text, or a
     * component of any other kind (including null), falls back to the default theme string, so
     * getThemeText returns that default when theming is off.
     */
    private fun themeTextOf(v : ComponentPart?) : String{
        return (when(v){
            is InputLayoutModule -> v.getText()?.toString()
            is SpinnerField<*> -> v.selectedLabel
            is SplitComponent -> themeTextOf(v.otherPart)
            else -> null
        } ?: parent.getStringRes(R.string.ask_question_component_default_theme)).trim()
    }

    /**
     * Applies the default text style, then overrides it with 12sp text and 20dp horizontal and 8dp
     * vertical padding.
     */
    private class ThemeLabelStyler : DefaultTextPartStyler() {
        override fun applyStyle(tv: TextView) {
            super.applyStyle(tv)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            tv.setPadding(dpToPx(20), dpToPx(8), dpToPx(20), dpToPx(8))
        }
    }

    companion object {
    }

}
