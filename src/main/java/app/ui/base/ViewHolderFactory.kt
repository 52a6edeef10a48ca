package app.ui.base

import android.content.Context
import android.view.View
import android.view.ViewGroup

abstract class ViewHolderFactory<out V: BaseScreen> {
    /**
     * Subclasses override one of inflateView, createView or inflate, and one of bindView,
     * createHolder, createViewHolder, create or bind.
     */
    open fun inflateView(ctx: Context, parent: ViewGroup?) : View = createView(ctx, parent)

    open fun createView(ctx: Context, parent: ViewGroup?) : View = inflate(ctx, parent)

    open fun inflate(ctx: Context, parent: ViewGroup?) : View = inflateView(ctx, parent)

    open fun bindView(view: View) : V = createHolder(view)

    open fun createHolder(view: View) : V = createViewHolder(view)

    open fun createViewHolder(view: View) : V = create(view)

    open fun create(view: View) : V = bind(view)

    open fun bind(view: View) : V = bindView(view)

    /** Inflates and binds, as createAndBind does. */
    fun create(ctx: Context, parent: ViewGroup?) : V = createAndBind(ctx, parent)

    /**
     * Inflation always happens before binding. A null parent is passed straight through to
     * inflateView.
     */
    open fun createAndBind(ctx: Context, parent: ViewGroup? = null) : V {
        return bindView(inflateView(ctx, parent))
    }

    /** createAndBind under the name the screens call it by. */
    fun create(ctx: Context, parent: ViewGroup? = null) : V = createAndBind(ctx, parent)
}
