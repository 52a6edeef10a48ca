package biz.i20.campuzcore.util.imagepick

import androidx.appcompat.app.AppCompatActivity
import biz.i20.campuzcore.ui.widget.picker.ItemPickerDialogFragment
import biz.i20.campuzcore.util.imagepicker.ImageActionSource
import io.reactivex.Maybe

/**
 * Picks images for an activity: shows the source menu, asks the permissions of the chosen source
 * and runs it.
 */
class RxPaparazzoImagePicker(private val activity: AppCompatActivity) {

    fun pick(menu: ItemPickerDialogFragment, source: ImageActionSource): Maybe<out ImagePickResult> =
        ImagePickFlow(activity).pickImage(menu, source)
}
