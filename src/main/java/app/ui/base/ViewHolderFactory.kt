package app.ui.base

import android.content.Context
import android.view.View
import android.view.ViewGroup

abstract class ViewHolderFactory<out V: BaseScreen> {
    abstract fun inflateView(ctx: Context, parent: ViewGroup?) : View

    abstract fun bindView(view: View) : V

    /**
     * Inflation always happens before binding. A null parent is passed straight through to
     * inflateView.
     */
    open fun createAndBind(ctx: Context, parent: ViewGroup? = null) : V {
        return bindView(inflateView(ctx, parent))
    }
}
