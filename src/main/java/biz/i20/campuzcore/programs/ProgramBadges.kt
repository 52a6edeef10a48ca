/*
 * Shows a program's round image as a list badge or as the end drawable of a title, and opens the
 * program when a badge is clicked. Every lookup by id goes through findProgram, which memoizes
 * programs in a process-wide map. Both image paths build a round initial-letter drawable in the
 * branding font and program color, then have Glide load the circle-cropped program image.
 * bindTitle keeps one pending Glide target per title view, so a rebind clears the earlier load
 * before starting the next.
 */
package biz.i20.campuzcore.programs

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.access.EntityRepository
import app.view.dpToPx
import app.view.setVisibleOrGone
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.branding.BrandingSource
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.linkspan.SizeTransform
import biz.i20.campuzcore.stream.showInActivity
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.data.database.entity.wrapper.program.Program
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.lang.ref.WeakReference
import java.util.WeakHashMap

object ProgramBadges {
    // Programs by id; ids without a program are cached as null
    private val badgeCache = HashMap<Int,Program?>()

    // The pending title image load for each title view
    private val titleTargets = WeakHashMap<TextView, CustomTarget<Drawable>>()

    /**
     * A null id returns null without touching the cache. getOrPut treats a stored null as missing,
     * so ids without a program hit EntityRepository on every call.
     */
    fun findProgram(id: Int?): Program? {
        if(id == null) return null
        return badgeCache.getOrPut(id) {
            EntityRepository
                    .findEntity("program", id)
                    ?.let { Program(it) }
        }
    }

    fun loadBadge(id: Int?, imageView: ImageView) {
        val ctx = imageView.context
        val program = findProgram(id)
        if(program!=null) {

            // A program with an empty name gets a blank space as its letter.
            val initial = program.name().firstOrNull()?:' '
            val generator = com.amulyakhare.textdrawable.TextDrawable.builder()
            generator
                    .beginConfig()
                    .useFont(androidx.core.content.res.ResourcesCompat.getFont(ctx, BrandingSource.Default.current().getFontResource(ctx)))
                    .endConfig()

            val drawable = generator.buildRound(initial.toString(), program.colorOf())

            // Glide ties this request to the ImageView, so a later load into the same view
            // replaces it; the letter drawable shows while the image loads.
            Glide.with(imageView.context)
                    .load(program.imageUrl())
                    .apply(RequestOptions().apply {
                        transform(CircleCrop())
                        placeholder(drawable)
                    })
                    .into(imageView)
        }
        // Hides the badge when the id is null or no program exists; no image request starts then.
        imageView.setVisibleOrGone(program!=null)
    }

    /**
     * Uses the program's own color override when set, otherwise a bubble color derived from its
     * id, the same rule ListProgramVm applies.
     */
    fun Program.colorOf()  = colorOverride()
            ?: ZalveroUtils2.getBubbleColor(id())

    fun bindTitle(ctx: Context, id: Int?, title: TextView) {
        // Clears the earlier load for this view first, so an image from a previous binding cannot
        // land on a reused title.
        titleTargets.remove(title)?.let { Glide.with(title.context.applicationContext).clear(it) }
        val program = findProgram(id)
        if(program==null) {
            // Removes any drawable that a previous binding set, so the title shows no badge.
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            return
        }
        val initial = program.name().firstOrNull()?:' '
        val generator = com.amulyakhare.textdrawable.TextDrawable.builder()
        generator
                .beginConfig()
                .useFont(androidx.core.content.res.ResourcesCompat.getFont(ctx, BrandingSource.Default.current().getFontResource(ctx)))
                .toUpperCase()
                .endConfig()

        val drawable = generator.buildRound(initial.toString(), program.colorOf())
        // The image is resized to this size by SizeTransform, then circle-cropped.
        val size = 16.dpToPx()

        titleTargets[title] = Glide.with(ctx)
                .load(program.imageUrl())
                .apply(RequestOptions()
                        .transform(SizeTransform(size),CircleCrop())
                        .placeholder(drawable))
                .into(object: CustomTarget<Drawable>() {
                    // Holds the view weakly so that a pending load does not keep a detached title
                    // alive.
                    private val titleRef = WeakReference(title)

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // The image goes into the end slot, and the start, top and bottom slots
                        // are left empty.
                        titleRef.get()?.setCompoundDrawablesWithIntrinsicBounds(null,null, resource, null)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        // the drawable is removed from the title
                        titleRef.get()?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    }
                })
    }

    fun isActive(id: Int?): Boolean {
        // Returns false for a null id or an unknown program as well as for an inactive one.
        return findProgram(id)?.isActive()?:false
    }

    fun setBadgeClick(activity: Activity, id: Int?, badgeView: View) {
        // The id is captured here, but the entity lookup waits until the click.
        badgeView.setOnClickListener {
            onBadgeClick(id, activity, it)
        }
    }

    fun setupBadgeClick(c: BaseComponent, id: Int?, badgeView: View) {
        setBadgeClick(c.activity, id, badgeView)
    }

    /**
     * Reads EntityRepository directly rather than badgeCache; a null id or missing entity makes the
     * click do nothing.
     */
    private fun onBadgeClick(id: Int?, activity: Activity, _view: View) {
        val entity = if(id==null) null else
            EntityRepository
                    .findEntity("program", id)
        if (entity == null) return
        ActionFactory
                .entityAction(entity)
                .showInActivity(activity)
    }

}
