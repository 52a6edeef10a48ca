/*
 * Provides a shared dialog frame: onCreateView inflates a container layout, fills its title from
 * getDialogTitle, tints it, and adds the subclass's createContentView result into the container's
 * content area. onCreateDialog turns off the window's own title bar, so only the container's title
 * shows.
 */
package biz.i20.campuzcore.dialog

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.databinding.DialogContainerBinding
import biz.i20.campuzcore.util.ColorHelper

abstract class BaseDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: DialogContainerBinding = DataBindingUtil.inflate(inflater, LayoutIds.dialog_container, container, false)
        val root = binding.root as ViewGroup

        binding.title.text = getDialogTitle(root.resources)
        binding.title.setBackgroundTintList(ColorHelper.getThemeColorStateList())

        // The inflated root is passed as parent so the subclass can use it for layout params; the
        // returned view must have no parent yet, or addView throws.
        binding.content.addView(createContentView(inflater, root))

        return root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also { dialog ->
            dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    protected abstract fun createContentView(inflater: LayoutInflater, parent: ViewGroup): View

    /**
     * Subclasses override this to change the heading; the String? return type allows null.
     */
    protected open fun getDialogTitle(resources: Resources): String? {
        return resources.getString(StringRes.dialog_fragment_title)
    }

}
