/*
 * Holds a row view together with its button, so binding and click hooks skip the lookup.
 */
package biz.i20.campuzcore.ng.engine.component.access.buttons

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView

class ButtonViewHolder(
    itemView: View, val button: Button
) : RecyclerView.ViewHolder(itemView)
