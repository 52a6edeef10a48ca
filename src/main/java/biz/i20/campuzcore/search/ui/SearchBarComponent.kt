/*
 * Runs a text search bar whose input, after a pause in typing, is published as search text on the
 * output context's filter set, using the minTextLength from the component's object. createView
 * inflates the layout and hands it this component for data binding. It wires either the root
 * node's action or a keyboard-hiding focus listener, starts the text subscription and tints the
 * background.
 */
package biz.i20.campuzcore.search.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.jakewharton.rxbinding3.widget.textChanges

import ui.viewext.FabHelper as KeyboardUtils

import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.SearchBarBinding
import biz.i20.campuzcore.observable.BooleanField
import biz.i20.campuzcore.view.alert.error
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.util.ViewUtils
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class SearchBarComponent(obj: DataObject<*, *>, parentComponent: BaseComponent?) : BaseEntityPage(obj, parentComponent) {

    /**
     * True while the text is non-blank; it is set on every keystroke, before the debounce, so it
     * reacts at once.
     */
    val clearVisible = BooleanField()
    private lateinit var binding: SearchBarBinding

    private val minTextLength = obj.getInt("minTextLength")


    /**
     * Throws if called before createView assigns binding. The empty text flows through the text
     * subscription, so clearVisible becomes false and an empty search is published after the
     * debounce.
     */
    fun clearText(){
        binding.searchView.setText("")
    }

    private fun postSearchEvent(s: CharSequence){
        val filterSet = fetchOutputContext().filterSet
        filterSet.searchTextWithMinLength(s.toString(), minTextLength)
        filterSet.publish()
    }

    private fun subscribeToTextChanges() : Disposable {
        // skipInitialValue drops the text present at subscription, so no search is published on
        // creation. debounce waits for 333 ms without a change, so typing "abc" quickly yields one
        // search for "abc". It emits off the main thread, hence observeOn.
        return binding.searchView.textChanges()
                .skipInitialValue()
                .doOnNext { query -> clearVisible.set(query.isNotBlank()) }
                .debounce(SEARCH_DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ postSearchEvent(it) }, ::error)
    }

    private fun bindAction(searchBinding: SearchBarBinding, action: Action) {
        searchBinding.setActionClickListener {
            launchPick(action)
        }
    }

    private fun bindFocusListener(searchBinding: SearchBarBinding) {
        searchBinding.setFocusChangeListener { view, hasFocus ->
            if (!hasFocus) KeyboardUtils.hideKeyboardForActivity(activity, view)
        }
    }

    override fun onStop() {
        super.onStop()
        KeyboardUtils.hideKeyboard(activity)
    }

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(ctx), LayoutIds.component_search_bar, parent, false) as SearchBarBinding
        binding.setComponent(this)

        // With an action, its click launches the pick; without one, losing focus hides the
        // keyboard.
        val action = componentObject.rootNode().action
        if (action == null){
            bindFocusListener(binding)
        }else{
            bindAction(binding, action)
        }

        addToComposite(subscribeToTextChanges())
        val tintColor = ViewUtils.colorOf(ThemeManager.ThemeColorKey.TINT_COLOR)
        val c = ColorHelper.applyAlpha(tintColor, 0.30f);
        ColorHelper.applyBackgrounds(c, binding.searchBackground)

        return binding.root
    }

    companion object {
        private const val SEARCH_DEBOUNCE_MILLIS = 333L
    }

}
