package biz.i20.campuzcore.singlepicker

import androidx.appcompat.app.AppCompatActivity
import app.permission.Permission
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.SingleChoiceDialog
import io.reactivex.Single
import io.reactivex.SingleEmitter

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
            source: SingleEmitter<Permission>
        ) {
            SingleChoiceDialog.create(operators)
                .apply { initial?.let { checkItem(it) } }
                .setMapper { v -> ZalveroUtils2.getOperatorName(v, activity) }
                .setListener(object : SingleChoiceDialog.OnItemSelectedListener<Permission> {
                    override fun onSelected(item: Permission, index: Int) = notifySelected(source, item, index)
                })
                .show(activity.supportFragmentManager, null)
        }

        /**
         * Only the chosen item is passed to source; the position i is not forwarded.
         */
        private fun notifySelected(
            source: SingleEmitter<Permission>,
            item: Permission,
            i: Int
        ) {
            source.onSuccess(item)
        }

        fun createPicker(
            activity: AppCompatActivity,
            initial: Permission?,
            operators: List<Permission>
        ): Single<Permission> {
            return Single.create { source ->
                showPicker(operators, initial, activity, source)
            }
        }
    }
}
