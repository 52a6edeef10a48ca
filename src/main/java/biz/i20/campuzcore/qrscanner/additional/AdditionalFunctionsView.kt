package biz.i20.campuzcore.qrscanner.additional

import android.widget.LinearLayout

/**
 * The row of extra scanner controls.
 */
class AdditionalFunctionsView(val view: LinearLayout)
