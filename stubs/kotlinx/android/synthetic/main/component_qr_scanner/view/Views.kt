// Stand-in for the Kotlin Android Extensions' synthetic view accessors of layout component_qr_scanner (generated code
// the build cannot make).
package kotlinx.android.synthetic.main.component_qr_scanner.view

import android.view.View
import kotlinx.android.synthetic.findSyntheticView
import android.view.ViewGroup
import me.dm7.barcodescanner.zxing.ZXingScannerView

val View.scanner: ZXingScannerView
    get() = findSyntheticView("scanner")

val View.additional_functions_wrapper: ViewGroup
    get() = findSyntheticView("additional_functions_wrapper")
