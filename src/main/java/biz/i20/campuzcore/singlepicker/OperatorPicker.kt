package biz.i20.campuzcore.singlepicker

import androidx.appcompat.app.AppCompatActivity
import app.permission.Permission
import biz.i20.campuzcore.util.ZalveroUtil
import biz.i20.campuzcore.util.SingleChoiceDialogFragment
import f.c.y
import f.c.z

class OperatorPicker {

    companion object {
        /**
         * Shows a single-choice dialog over operators with initial pre-checked, and labels each
         * option through ZalveroUtil.toDisplay for this activity.
         */
        private fun showPicker(
            operators: List<Permission>,
            initial: Permission?,
            activity: AppCompatActivity,
            source: z<Permission>
        ) {
            SingleChoiceDialogFragment.prepare(operators)
                .setChecked(initial)
                .setMapper { v -> ZalveroUtil.toDisplay(v, activity) }
                .setListener { item, i -> notifySelected(source, item, i) }
                .show(activity.supportFragmentManager, null)
        }

        /**
         * Only the chosen item is passed to source; the position i is not forwarded.
         */
        private fun notifySelected(
            source: z<Permission>,
            item: Permission,
            i: Int
        ) {
            source.b(item)
        }

        fun createPicker(
            activity: AppCompatActivity,
            initial: Permission?,
            operators: List<Permission>
        ): y<Permission> {
            return y.e { source ->
                showPicker(operators, initial, activity, source)
            }
        }
    }
}
