/*
 * Shows an about screen for a static entity: a web text block, a media group and an optional extra
 * part, with the app footer below them. The entity is picked in a fixed order. First comes the
 * static id from the component's "about" key or from settings, looked up in the repository. Next
 * comes JSON stored in help doc preferences, and last the parent's default pick. The view wraps
 * the inherited content in its own layout, so that the footer view in that layout can be bound
 * through the AboutBinder.
 */
package biz.i20.campuzcore.about

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.FrameLayout
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.SynopsisBasicFragment
import biz.i20.campuzcore.helpdoc.HelperDocPrefs
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.app.ui.component.part.ComponentPart as ContentPart
import biz.i20.campuzcore.media.asset.MediaGroupPart
import biz.i20.campuzcore.app.ui.component.part.web.WebContentItem
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import app.realm.repository.EntityRepository
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Create static entity
 * { "about": <static_id> }
 */
class AboutComponent(obj: EntityQuery, parent: BaseComponent) : SynopsisBasicFragment(obj, parent) {
  companion object

  /**
   * Built when the component is constructed, so it takes the activity's context at that point.
   */
  private val footerBinder = AboutBinder(activity)

  private fun buildStaticEntity(): EntityNode? {
    // A value of 0 or less counts as unset, so the id stored in settings is used instead.
    var aboutStaticId = componentObject.getInt("about")
            .takeIf { it > 0 } ?: SettingsManager.getInstance().aboutStaticId
    return EntityRepository().findModelByTypeAndId("static", aboutStaticId)
  }
  /**
   * Each step returns null if the stored JSON is absent or does not parse into an entity, and the
   * pick then falls through to super.
   */
  private fun loadStaticEntity(): EntityNode? = HelperDocPrefs().aboutStaticJson
          ?.let { Gson().fromJson(it, JsonObject::class.java)}
          ?.let { EntityParser.getInstance().parseEntity("static", it)}
          ?.let { EntityNode(it) }


  /**
   * Elvis chain: the repository lookup wins, then the stored JSON, then the inherited choice from
   * the list.
   */
  override fun pickEntity(entities: MutableList<EntityNode>): EntityNode? =
          buildStaticEntity() ?: loadStaticEntity()
          ?: super.pickEntity(entities)

  override fun buildComponents(entity: EntityNode): MutableList<ContentPart> {

    val entityComponent = BaseObjectComponent(EntityQuery(entity), this)
    // Only entities of these types go into the media group.
    val allowedEntityTypes = listOf(
      "assetGallery",
      "document",
      "audio",
      "assetAudio",
      "video",
      "assetVideo"
    )
    val infoText = resolveInfoText(entity)
    // listOfNotNull drops the extra part when createExtraComponent returns null, leaving two
    // parts.
    return listOfNotNull(
            WebContentItem(this, infoText) { wv ->
              wv.settings.cacheMode = WebSettings.LOAD_NO_CACHE
              // Caching is turned off so that the info text is always loaded fresh rather than
              // from the WebView cache.
              wv.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            },
            MediaGroupPart(entityComponent, allowedEntityTypes),
            createExtraComponent(entity)
    ).toMutableList()
  }

  override fun createView(ctx: Context, group: ViewGroup?): View {
    val inflater = LayoutInflater.from(ctx)
    // The wrapper layout holds both text_container and the footer, which onBindView looks up
    // later.
    val themedView = inflater.inflate(R.layout.view_about_component, group, false)

    // The container is passed only as the parent for layout params; the next line attaches the
    // result.
    val view = super.createView(ctx, themedView.findViewById<FrameLayout>(R.id.text_container))
    themedView.findViewById<FrameLayout>(R.id.text_container).addView(view)
    return themedView
  }

  override fun onBindView(v: View) {
    super.onBindView(v)
    // Needs the wrapper view returned by createView, because the footer id is looked up inside it.
    footerBinder.bindView(v.findViewById<View>(R.id.footer))
  }
}
