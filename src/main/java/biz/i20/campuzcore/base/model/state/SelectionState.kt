package biz.i20.campuzcore.base.model.state

import androidx.databinding.ObservableInt

/**
 * The position selected in a list, -1 while none is.
 */
class SelectionState : ObservableInt(-1)
