/*
 * Maps an entity's type string to a concrete list item, falling back to TagListItem for any type
 * no branch matches. Matching is exact and case-sensitive, so "LEADER" and "leader" are different
 * types. Items of type "user" and "event" receive a settings object that is created once per
 * factory on first use and then shared by every such item that factory builds. The factory
 * overwrites that object's parent reference each time it builds one of these items.
 */
package biz.i20.campuzcore.component.factory

import biz.i20.campuzcore.broadcast.item.BroadcastListItem
import biz.i20.campuzcore.catalog.list.CatalogListItem
import biz.i20.campuzcore.channel.list.item.ChannelListItem
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.contest.listitem.ContestListItem
import biz.i20.campuzcore.listitem.media.AssetMediaItem
import biz.i20.campuzcore.listitem.event.EventItem
import biz.i20.campuzcore.listitem.event.EventSettings
import biz.i20.campuzcore.exhibit.list.ExhibitListItem
import biz.i20.campuzcore.group.list.GroupListItem
import biz.i20.campuzcore.list.grouped.GroupedListComponent
import biz.i20.campuzcore.listitem.LeaderItem
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.listitem.PointsListItem
import biz.i20.campuzcore.listitem.StaticListItem
import biz.i20.campuzcore.listitem.TagListItem
import biz.i20.campuzcore.listitem.asset.AssetGalleryItem
import biz.i20.campuzcore.listitem.asset.AudioItem
import biz.i20.campuzcore.listitem.asset.VideoItem
import biz.i20.campuzcore.listitems.companylist.CompanyListItem
import biz.i20.campuzcore.loyalty.list.LoyaltyQrListItem
import biz.i20.campuzcore.mediabox.list.MediaBoxItem
import biz.i20.campuzcore.news.list.NewsListItem
import biz.i20.campuzcore.place.info.list.ProductListItem
import biz.i20.campuzcore.place.list.PlaceListItem
import biz.i20.campuzcore.poll.list.PollListItem
import biz.i20.campuzcore.programs.ProgramListItem
import biz.i20.campuzcore.push.list.PushListItem
import biz.i20.campuzcore.qrscan.QrScannedItem
import biz.i20.campuzcore.record.RecordListItem
import biz.i20.campuzcore.section.SectionItem
import biz.i20.campuzcore.app.ui.component.section.SectionHeaderItem
import biz.i20.campuzcore.ticket.TicketItem
import biz.i20.campuzcore.userlist.UserListItem
import biz.i20.campuzcore.userlist.UserListSettings
import biz.i20.data.database.entity.EntityQuery
import biz.i20.campuzcore.ng.engine.component.meeting.list.MeetingListItem

class FullComponentFactory : ComponentFactory() {

    /**
     * Created when the first "user" item is built, then passed to every later "user" item from
     * this factory, so all of them hold the same instance.
     */
    private val userState : UserListSettings by lazy(::UserListSettings)

    /**
     * Has the same lifetime and sharing as userState, but serves "event" items.
     */
    private val eventGroup : EventSettings by lazy(::EventSettings)

    /**
     * Several types share an item class: "poll" and "quiz" both give PollListItem, "audio" and
     * "assetAudio" give AudioItem, and "video" and "assetVideo" give VideoItem. A new type needs a
     * branch here, or it ends up in createDefaultComponent.
     */
    override fun createComponent(compObj: EntityQuery, parent: BaseComponent?) : ListItem
        = when (compObj.type) {
            "LEADER" -> LeaderItem(compObj, parent)
            "SECTION_HEADER" -> SectionHeaderItem(compObj, parent)
            "exhibit" -> ExhibitListItem(compObj, parent)
            "points" -> PointsListItem(compObj, parent)
            "record" -> RecordListItem(compObj, parent)
            "static" -> StaticListItem(compObj, parent)
            "ticket" -> TicketItem(compObj, parent)
            "product" -> ProductListItem(compObj, parent)
            "program" -> ProgramListItem(compObj, parent)
            "menu" -> GroupedListComponent.create(compObj, parent)
            "news" -> NewsListItem(compObj, parent)
            "poll" -> PollListItem(compObj, parent)
            "push" -> PushListItem(compObj, parent)
            "quiz" -> PollListItem(compObj, parent)
            "user" -> {
                // Set before the item is built, so the shared settings point at this item's
                // parent. Building another "user" item under a different parent replaces the value
                // for the earlier items as well.
                userState.component = parent
                // The same userState object is handed to each UserListItem, so any state stored in
                // it is visible to every UserListItem this factory builds.
                UserListItem(compObj, parent, userState)
            }
            "audio" -> AudioItem(compObj, parent)
            "event" -> {
                // Same sharing as userState: parent is overwritten with each event's parent, so
                // an EventItem reading it later sees the latest parent.
                eventGroup.parent = parent
                EventItem(compObj, parent, eventGroup)
            }

            "group" -> GroupListItem(compObj, parent)
            "place" -> PlaceListItem(compObj, parent)
            "video" -> VideoItem(compObj, parent)
            "loyalty" -> LoyaltyQrListItem(compObj, parent)
            "broadcast_item" -> BroadcastListItem(compObj, parent)
            "catalog" -> CatalogListItem(compObj, parent)
            "MEDIA_BOX" -> MediaBoxItem(compObj, parent)
            "channel" -> ChannelListItem(compObj, parent)
            "document" -> AssetMediaItem(compObj, parent)
            "meeting" -> MeetingListItem(compObj, parent)
            "contest" -> ContestListItem(compObj, parent)
            "organization" -> {
                // only the access is needed here, its result is not used
                parent?.parentComponent
                CompanyListItem(compObj, parent)
            }
            "assetGallery" -> AssetGalleryItem(compObj, parent)
            "section" -> SectionItem(compObj, parent)
            "assetAudio" -> AudioItem(compObj, parent)
            "assetVideo" -> VideoItem(compObj, parent)
            "ENTITY_QR_SCANNED" -> QrScannedItem(compObj, parent)

            else -> createDefaultComponent(compObj, parent)
        }

    /**
     * Fallback for every type that no branch matches, including misspellings and case variants. It
     * returns a TagListItem built from the same query and parent.
     */
    protected open fun createDefaultComponent(compObj: EntityQuery, parent: BaseComponent?): ListItem {
        return TagListItem(compObj, parent)
    }

    companion object
}
