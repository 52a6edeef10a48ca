/*
 * Shows one article as a vertical, scrolling page made of parts: header, bold title with bookmark,
 * date/comment/like row, an HTML body in a WebView, vote result, poll options, media, comments,
 * tags and program sharing. createView builds every part's view once. onBindView subscribes to
 * entity updates, wraps each entity in an Article and hands it to bindTo on the main thread, which
 * refreshes every part. onEvent routes flagged entity updates to the likes or bookmark part.
 * bindTo writes into body, so it relies on createView having run.
 */
package biz.i20.campuzcore.news.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import app.view.dpToPx
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.NewsHtmlLoader
import biz.i20.campuzcore.collection.model.FlaggedPortion
import biz.i20.campuzcore.entity.screen.FavoriteTitlePart
import biz.i20.campuzcore.ng.engine.component.partials.comments.CommentsPresenter
import biz.i20.campuzcore.news.datecomment.NewsDateCommentLikePresenter
import biz.i20.campuzcore.favorite.FavoriteComponentFactory
import biz.i20.campuzcore.media.asset.MediaSectionPart
import biz.i20.campuzcore.newsheader.NewsHeaderPresenter
import biz.i20.campuzcore.program.picker.ProgramPickerPresenter
import biz.i20.campuzcore.ui.list.component.partials.text.item.TextItem
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BoldTextStyler
import biz.i20.campuzcore.ui.list.component.partials.text.styler.CenteredTextStyler
import biz.i20.campuzcore.ng.engine.component.partials.text.tags.TagsPart
import biz.i20.campuzcore.vote.PollVoteComponent
import biz.i20.campuzcore.attach.Event
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.`object`.model.article.Article as News
import io.reactivex.android.schedulers.AndroidSchedulers

class NewsComponent(obj: DataObject<*, *>, parentComponent: BaseComponent?) :
    PollVoteComponent(obj, parentComponent) {
    /**
     * The vertical LinearLayout all parts are added to; set in createView.
     */
    lateinit var table: ViewGroup
    private lateinit var favoriteTitleLayout: FavoriteTitlePart
    /**
     * Starts from the constructor's entity and is replaced on every entity update.
     */
    var news = News(entity)
    /**
     * Parts are created with the component, before any view exists; createView later asks each one
     * for its view.
     */
    private val reactions = NewsHeaderPresenter.create(activity)
    private val ratings = TextItem()
    private val bookmarks = FavoriteComponentFactory.create(this, entity.id, entity.type)
    private val likes = NewsDateCommentLikePresenter.create(this)
    private val mediaGallery = MediaSectionPart(activity)
    private val comments = CommentsPresenter.create(activity)
    private val tags = TagsPart()
    private val sharing = ProgramPickerPresenter(activity)
    private lateinit var body: WebView


    /**
     * A fresh NewsEditDelegate is made on each update, so edit permission is re-checked for every
     * new version of the article.
     */
    private fun bindTo(article: News) {
        NewsEditDelegate(this, article).showEditAction()
        reactions.updateNews(article)
        ratings.text = article.name
        likes.bindNews(article)
        resultPart.text = assembleVoteStatusText(article.entity)
        optionsHelper.bindEntity(article.entity)
        with(mediaGallery) {
            // Only these four media types are attached to the gallery.
            attachMediaTypes(
                article.entity,
                "video",
                "audio",
                "assetGallery",
                "document"
            )
        }
        comments.bindEntity(article.entity)
        // Both the WebView body and the tags part are fed from article.info.
        NewsHtmlLoader.loadHtml(article.info, body)
        tags.update(article.info)
        sharing.setProgramFromEntity(article.entity)
    }

    /**
     * Each call pushes the current entity as a one-item list into entityList before deferring to
     * the parent check.
     */
    override fun hasBlockingChild(): Boolean {
        entityList.entitiesSubject.onNext(mutableListOf(news.entity))
        return super.hasBlockingChild()
    }


    /**
     * Always reports not subscribed, whatever the parent class would answer.
     */
    override fun isSubscribed(): Boolean {
        return false
    }

    /**
     * Only "SPECIAL_ENTITY_UPDATED" events whose payload matches this entity are routed here.
     * "liked" wins when both flags are present, and a match with neither flag goes to super. A
     * special update for another entity is dropped. A payload that is not a FlaggedPortion makes
     * the cast throw.
     */
    override fun onEvent(eventObject: Event) {
        if (eventObject.eventType == "SPECIAL_ENTITY_UPDATED") {
            val update = eventObject.payload as FlaggedPortion
            if (update.matches(entity)) {
                if (update.flags.contains("liked"))
                    likes.refreshView()
                else if (update.flags.contains("BOOKMARKED"))
                    bookmarks.onEvent(eventObject)
                else super.onEvent(eventObject)
            }
        } else super.onEvent(eventObject)
    }

    override fun createView(ctx: Context, container: ViewGroup?): View {

        with(LinearLayout(ctx)) {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
            // 96 dp of bottom padding; the 8 dp divider is drawn only between children, not at the
            // ends.
            setPadding(0, 0, 0, dpToPx(96))
            dividerDrawable =
                ContextCompat.getDrawable(ctx, R.drawable.divider_8dp)
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

            table = this

            favoriteTitleLayout = FavoriteTitlePart.createAndBind(ctx, table)


            // The title text part sits inside the title frame, styled bold at size 20.
            favoriteTitleLayout.titleFrame.addView(
                ratings.createView(
                    ctx,
                    favoriteTitleLayout.titleFrame
                ).also {
                    it.applyStylers(BoldTextStyler(20f))
                }.getRootView()
            )

            // The bookmark part sits in the favorite frame beside the title.
            favoriteTitleLayout.favoriteFrame.addView(
                bookmarks.createView(
                    ctx,
                    favoriteTitleLayout.favoriteFrame
                ).getRootView()
            )


            // The order of addView calls is the on-screen order from top to bottom: header, title
            // row, likes, body, result, options, media, comments, tags, sharing.
            table.addView(reactions.createView(ctx, table).getRootView())
            table.addView(favoriteTitleLayout.getRootView())

            table.addView(likes.createView(ctx, table).getRootView())
            // The WebView is kept in body so bindTo can load the article HTML into it.
            table.addView(WebView(ctx).also { body = it })
            table.addView(
                resultPart.createViewWithStylers(
                    ctx,
                    table,
                    CenteredTextStyler()
                ).getRootView()
            )
            table.addView(optionsHelper.getOrCreateHolder(ctx, table).root)
            table.addView(mediaGallery.createView(ctx, table).root)
            table.addView(
                comments.createView(
                    ctx,
                    table
                ).containerView
            )
            table.addView(tags.createView(ctx, table).containerView)
            table.addView(sharing.createView(ctx, table).getRootView())


            // Returns from createView itself. Nested scrolling is turned off on the scroll
            // container.
            return NestedScrollView(ctx).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                addView(table)
                isNestedScrollingEnabled = false
            }
        }

    }


    /**
     * doOnNext replaces news before map reads it, so bindTo always receives the freshly wrapped
     * article. Errors go to error, and track() hands the subscription over for tracking.
     */
    override fun onBindView(v: View) {
        super.onBindView(v)
        onEntityUpdated()

            .doOnNext {
                news = News(it)
            }
            .map { news }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::bindTo, ::error).track()


    }

    companion object
}
