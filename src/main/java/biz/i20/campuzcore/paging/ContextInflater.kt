package biz.i20.campuzcore.paging

import android.content.Context
import android.view.LayoutInflater

/**
 * The layout inflater of this context, as [inflaterFrom] gives it.
 */
val Context.inflater: LayoutInflater get() = inflaterFrom()
