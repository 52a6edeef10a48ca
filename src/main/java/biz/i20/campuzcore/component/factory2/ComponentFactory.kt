/*
 * Turns an EntityQuery and its parent component into the matching screen or section component.
 * create first asks CustomComponentRegistry for a builder and falls back to createComponent, which
 * dispatches on the query's type string. A few types then choose a class from the parent's class,
 * a query field, the current project or the login state, and "list" is handed to
 * ListComponentSelector. The "EntityComponent" type is resolved indirectly: the referenced entity
 * is looked up in EntityRepository, a stub record is stored if it is absent, and dispatch runs
 * again on a new EntityQuery built from that entity, with the same parent. A type string that is
 * not listed yields UnknownComponent instead of an error.
 */
package biz.i20.campuzcore.component.factory2

import app.access.EntityRepository
import biz.i20.campuzcore.ng.engine.component.access.AccessCheckByQrComponent
import biz.i20.campuzcore.ng.engine.component.access.AccessCheckComponent
import biz.i20.campuzcore.ng.engine.component.access.AccessComponent as AccessSettingsComponent
import biz.i20.campuzcore.ng.engine.component.access.QrCodeView
import biz.i20.campuzcore.ng.engine.component.createsynopsiscomponent.FireConspectComponent
import biz.i20.campuzcore.ng.engine.component.meeting.MeetingListFragment
import biz.i20.campuzcore.ng.engine.component.meeting.MeetingUserListFragment
import biz.i20.campuzcore.ng.engine.component.meeting.create.MeetingCreateComponent
import biz.i20.campuzcore.ng.engine.component.meeting.detail.MeetingDetailView
import biz.i20.campuzcore.ng.engine.component.meeting.schedule.MyScheduleVm
import biz.i20.campuzcore.ng.engine.component.pushworkshop.PushWorkshopComponent
import biz.i20.campuzcore.ng.engine.component.record.RecordComponent
import biz.i20.campuzcore.ng.engine.component.record.list.RecordListScreen
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.ui.engine.component.CatalogComponent
import biz.i20.campuzcore.component.CodeInputPage
import biz.i20.campuzcore.component.EditorialSynopsisInfoFragment
import biz.i20.campuzcore.component.ImagePage
import biz.i20.campuzcore.component.LoginComponent
import biz.i20.campuzcore.component.MainSynopsisComponent
import biz.i20.campuzcore.component.MenuImageComponent
import biz.i20.campuzcore.component.NoteEditComponent
import biz.i20.campuzcore.component.NoteScreenComponent
import biz.i20.campuzcore.component.NoteViewComponent
import biz.i20.campuzcore.component.PaymentComponent
import biz.i20.campuzcore.component.SearchByHashtagComponent
import biz.i20.campuzcore.component.SearchSynopsesViewModel
import biz.i20.campuzcore.component.SendQuestionToExpertComponent
import biz.i20.campuzcore.ui.engine.component.StaticTextComponent
import biz.i20.campuzcore.component.SynopsisComponent
import biz.i20.campuzcore.component.SynopsisShowFragment
import biz.i20.campuzcore.component.TimelineComponent
import biz.i20.campuzcore.component.UnknownComponent
import biz.i20.campuzcore.list.UserFilterListScreen
import biz.i20.campuzcore.ui.engine.component.UserProfilePage
import biz.i20.campuzcore.component.VideoAssetComponent
import biz.i20.campuzcore.ui.engine.component.VideoComponent
import biz.i20.campuzcore.about.AboutComponent
import biz.i20.campuzcore.ui.engine.component.access.AccessListComponent
import biz.i20.campuzcore.access.section.CourseAccessSection
import biz.i20.campuzcore.access.section.VideoAccessSection
import biz.i20.campuzcore.accesspicker.PickAccessView
import biz.i20.campuzcore.component.userprofile.UserProfileComponent
import biz.i20.campuzcore.account.sections.ProfileInfoComponent
import biz.i20.campuzcore.account.sections.points.PointsHistoryComponent
import biz.i20.campuzcore.view.actscenes.ActScenesView
import biz.i20.campuzcore.auth.tabs.AuthComponent
import biz.i20.campuzcore.banner.FullScreenBannerComponent
import biz.i20.campuzcore.broadcast.BroadcastLiveComponent
import biz.i20.campuzcore.calendar.CalendarComponent
import biz.i20.campuzcore.carousel.CarouselComponent
import biz.i20.campuzcore.channel.create.ChannelCreateView
import biz.i20.campuzcore.channel.create.ChannelListComponent
import biz.i20.campuzcore.channel.modify.ChannelWorkshopHolder
import biz.i20.campuzcore.channel.post.ChannelFragment
import biz.i20.campuzcore.comments.CommentsComponent
import biz.i20.campuzcore.ui.engine.component.contacts.ContactsComponent
import biz.i20.campuzcore.contest.participants.ParticipantListFragment
import biz.i20.campuzcore.contest.participants.ParticipantsEditableFragment
import biz.i20.campuzcore.contest.ContestListView
import biz.i20.campuzcore.contest.registration.ContestEntryFragment
import biz.i20.campuzcore.ui.engine.component.conversation.screen.ConversationScreen
import biz.i20.campuzcore.datetabs.DatePagerComponent
import biz.i20.campuzcore.dossier.DossierComponent
import biz.i20.campuzcore.exhibit.ExhibitScreen
import biz.i20.campuzcore.eventscreen.menu.EventDetailScreen
import biz.i20.campuzcore.event.workshop.EventWorkshopComponent
import biz.i20.campuzcore.placestructure.PlaceStructureComponent
import biz.i20.campuzcore.place.entity.PlaceEntityPage
import biz.i20.campuzcore.place.entity.PlaceInformationSection
import biz.i20.campuzcore.placestructure.asset.MediaFilesComponent
import biz.i20.campuzcore.section.tabs.SectionEntityPage
import biz.i20.campuzcore.section.tabs.SectionInfoPage
import biz.i20.campuzcore.ticket.detail.TicketDetailItem
import biz.i20.campuzcore.favorites.FavoritesList
import biz.i20.campuzcore.filter.FilterListPresenter
import biz.i20.campuzcore.ui.engine.component.filterblock.FilterBlockComponent
import biz.i20.campuzcore.component.fire.FireComponent
import biz.i20.campuzcore.ui.engine.component.fire.FireEventAcceptRejectComponent
import biz.i20.campuzcore.component.fire.FireEventMarksComponent
import biz.i20.campuzcore.component.fire.FireNextEventChooseComponent
import biz.i20.campuzcore.footer.ListFooterComponent
import biz.i20.campuzcore.footer.WideBannerFooterComponent
import biz.i20.campuzcore.ui.engine.component.gallery.album.AssetGalleryComponent
import biz.i20.campuzcore.discussion.gallery.GalleryComponent
import biz.i20.campuzcore.ui.engine.component.gallery.album.GalleryPhotoListComponent
import biz.i20.campuzcore.ui.engine.component.generalquestions.GeneralQuestionsComponent
import biz.i20.campuzcore.group.tabs.GroupEntityComponent
import biz.i20.campuzcore.ui.engine.component.guide.tree.FireGuideComponent
import biz.i20.campuzcore.ui.engine.component.guide.tree.GuideComponent
import biz.i20.campuzcore.ui.engine.component.guide.tree.QuestionGuideComponent
import biz.i20.campuzcore.helpdoc.HelpDocumentList
import biz.i20.campuzcore.instance.component.InstanceCodeItem
import biz.i20.campuzcore.instance.component.InstanceComponent
import biz.i20.campuzcore.instance.component.InstanceListComponent
import biz.i20.campuzcore.instance.component.SaasMenuImageComponent
import biz.i20.campuzcore.ui.engine.component.instance.SaasMenuListComponent
import biz.i20.campuzcore.ui.engine.component.list.EducationListComponent
import biz.i20.campuzcore.list.NoteListScreen
import biz.i20.campuzcore.ui.engine.component.list.QuestionListScreen
import biz.i20.campuzcore.list.TicketListScreen
import biz.i20.campuzcore.list.grouped.HeaderGroupedListComponent
import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.ui.engine.component.list.item.product.ProductComponent
import biz.i20.campuzcore.ui.engine.component.list.pending.UnknownTypeComponent
import biz.i20.campuzcore.view.poll.PollListView
import biz.i20.campuzcore.section.component.EventsSectionListComponent
import biz.i20.campuzcore.section.component.WatchAllComponent
import biz.i20.campuzcore.sponsor.list.SponsorList
import biz.i20.campuzcore.ui.core.component.list.grouped.GroupedEntityListComponent
import biz.i20.campuzcore.geomap.GeoMapComponent
import biz.i20.campuzcore.indoor.IndoorComponent
import biz.i20.campuzcore.news.view.NewsComponent
import biz.i20.campuzcore.news.attach.NewsWorkshopComponent
import biz.i20.campuzcore.ui.engine.component.organization.OrganizationComponent
import biz.i20.campuzcore.pdf.PdfComponent
import biz.i20.campuzcore.channelpicker.ChannelPicker
import biz.i20.campuzcore.channelpicker.PickerComponent
import biz.i20.campuzcore.fireto.events.FireEventsView as PlaylistComponent
import biz.i20.campuzcore.currentevent.CurrentEventsVm
import biz.i20.campuzcore.ui.engine.component.playlist.mediabox.FireMediaBoxList
import biz.i20.campuzcore.profile.edit.EditProfileScreen
import biz.i20.campuzcore.programs.ProgramListPage
import biz.i20.campuzcore.programs.ProgramScreen
import biz.i20.campuzcore.ui.engine.component.push.PushManagerComponent
import biz.i20.campuzcore.ng.engine.component.access.QrScannerComponent
import biz.i20.campuzcore.question.QuestionEntityComponent
import biz.i20.campuzcore.comments.compose.QuestionComposeComponent
import biz.i20.campuzcore.search.ui.ExpandingSearchComponent
import biz.i20.campuzcore.search.ui.SearchBarComponent
import biz.i20.campuzcore.ui.engine.component.sectionheader.SectionHeaderComponent
import biz.i20.campuzcore.language.LanguageComponent
import biz.i20.campuzcore.slider.view.ViewPagerComponent
import biz.i20.campuzcore.photoslider.PhotoSliderFragment
import biz.i20.campuzcore.component.synergyauth.SynergyAuthComponent
import biz.i20.campuzcore.hashtag.SynopsisEditFragment
import biz.i20.campuzcore.item.viewmode.ViewModeAdapter
import biz.i20.campuzcore.topbar.TopBarComponent
import biz.i20.campuzcore.ui.engine.component.translation.act.ActComponent
import biz.i20.campuzcore.broadcast.list.BroadcastListPage
import biz.i20.campuzcore.ui.engine.component.translation.pager.BroadcastItemComponent
import biz.i20.campuzcore.translation.pager.ChatScreen
import biz.i20.campuzcore.translation.pager.fire.FireTranslationComponent
import biz.i20.campuzcore.translation.info.TranslationInfoComponent
import biz.i20.campuzcore.ui.engine.component.userpoint.add.UserPointAddComponent
import biz.i20.campuzcore.usercontacts.UserContactsList
import biz.i20.campuzcore.userpoints.qr.UserPointSearchByQrComponent
import biz.i20.campuzcore.leaderboard.LeaderBoardList
import biz.i20.campuzcore.ui.engine.component.userpoint.rating.RatingComponent
import biz.i20.campuzcore.userpoint.UserPointSearchComponent
import biz.i20.campuzcore.videosetlist.VideoSetListComponent
import biz.i20.campuzcore.ui.engine.component.vote.PollComponent
import biz.i20.campuzcore.ui.engine.component.vote.VoteInterceptionListComponent
import biz.i20.campuzcore.ui.engine.component.vote.VoteResultComponent
import biz.i20.campuzcore.web.WebComponent
import biz.i20.campuzcore.ui.engine.custom.CustomComponentRegistry
import biz.i20.campuzcore.ui.engine.editor.note.CreateNoteComponent
import biz.i20.campuzcore.navigation.broadcast.BroadcastFragment
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.ScreenRules
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.getBooleanOr
import biz.i20.data.database.model.EntityRecord

/**
 * The class has no fields, so one instance can serve any number of create calls; create, from
 * ComponentCreator, is its only non-private member.
 */
class ComponentFactory : ComponentCreator {

    /**
     * Reached only from create and from createEntityComponent, so a custom builder is looked up
     * once, for the caller's query, and never for a query rebuilt from an entity. Most keys call a
     * constructor with (query, parent), but "full_screen_banner" goes through
     * FullScreenBannerComponent.create and "list" through ListComponentSelector.select, so the
     * class for those two keys is chosen outside this when.
     */
    private fun createComponent(query: EntityQuery,parent: BaseComponent): BaseObjectComponent {

        // Matching is exact, case-sensitive string equality, so near spellings such as "searchBar"
        // and "searchBar2", or "list" and "list_note", are separate keys that build different
        // classes.
        val type = query.type
        // Several keys share a class: "list_discussion" and "list_channels" both give
        // ChannelListComponent, "static" and "text" give StaticTextComponent, "user" and
        // "privateOffice" give UserProfileComponent, and "poll" and "quiz" give PollComponent. For
        // "image" the first else pairs with the inner if: a NoteScreenComponent parent gives
        // SaasMenuImageComponent when ScreenRules.isLoggedIn() is true and MenuImageComponent
        // otherwise, and any other parent gives ImagePage. For "auth" the project check runs
        // before bmLogin, so in either named project SynergyAuthComponent wins whatever bmLogin
        // says. "question" gives QuestionComposeComponent only under a ConversationScreen parent.
        return when(type) {
            "timeline" -> TimelineComponent(query,parent)
            "qrScanner" -> QrScannerComponent(query,parent)
            "access_check" -> AccessCheckComponent(query,parent)
            "EntityComponent" -> createEntityComponent(query,parent)
            "SECTION_HEADER" -> SectionHeaderComponent(query,parent)
            "TICKET_LIST" -> TicketListScreen(query,parent)
            "search_conspects" -> SearchSynopsesViewModel(query,parent)
            "list_discussion" -> ChannelListComponent(query,parent)
            "SECTION_INFORMATION" -> SectionInfoPage(query,parent)
            "sponsor_list" -> SponsorList(query,parent)
            "list_education" -> EducationListComponent(query,parent)
            "editorial_synopsis_show" -> EditorialSynopsisInfoFragment(query,parent)
            "access_settings" -> AccessSettingsComponent(query,parent)
            "PARTICIPANTS_LIST_EDITABLE" -> ParticipantsEditableFragment(query,parent)
            "fire_event_marks_amount" -> FireEventMarksComponent(query,parent)
            "privateOffice_EDIT" -> EditProfileScreen(query,parent)
            "CURRENT_EVENTS" -> CurrentEventsVm(query,parent)
            "instance_list" -> InstanceListComponent(query,parent)
            "TRANSLATION_CHAT" -> ChatScreen(query,parent)
            "TRANSLATION_FIRE" -> FireTranslationComponent(query,parent)
            "TRANSLATION_INFO" -> TranslationInfoComponent(query,parent)
            "pointUserSearch" -> UserPointSearchComponent(query,parent)
            "exhibit" -> ExhibitScreen(query,parent)
            "synopsis_edit" -> SynopsisEditFragment(query,parent)
            "synopsis_show" -> SynopsisShowFragment(query,parent)
            "filter" -> FilterListPresenter(query,parent)
            "footer" ->
                if(query.getString("viewMode")=="wide_banner")
                    // Only the exact viewMode value "wide_banner" selects this footer; any other
                    // value goes to ListFooterComponent.
                    WideBannerFooterComponent(query,parent)
                else
                    ListFooterComponent(query,parent)
            "list_channels" -> ChannelListComponent(query,parent)
            "pointUserSearchByQr" -> UserPointSearchByQrComponent(query,parent)
            "list_program" -> ProgramListPage(query,parent)
            "list_menu" -> HeaderGroupedListComponent(query,parent)
            "list_note" -> NoteListScreen(query,parent)
            "list_poll" -> PollListView(query,parent)
            "list_user" -> UserFilterListScreen(query,parent)
            "list_vote" -> GroupedEntityListComponent(query,parent)
            "indoor" -> IndoorComponent(query,parent)
            "question" -> if(parent is ConversationScreen) QuestionComposeComponent(query,parent)
                          else QuestionEntityComponent(query,parent)
            "accessList" -> AccessListComponent(query,parent)
            "accessVideo" -> VideoAccessSection(query,parent)
            "fire_conspect" -> FireConspectComponent(query,parent)
            "NEWS_WORKSHOP" -> NewsWorkshopComponent(query,parent)
            "questionguide" -> QuestionGuideComponent(query,parent)
            "fire_next_event_choose" -> FireNextEventChooseComponent(query,parent)
            "VIDEO_ASSET_COMPONENT" -> VideoAssetComponent(query,parent)
            "broadcastList" -> BroadcastListPage(query,parent)
            "broadcastLive" -> BroadcastLiveComponent(query,parent)
            "rating" -> RatingComponent(query,parent)
            "record" -> RecordComponent(query,parent)
            "filterBlock" -> FilterBlockComponent(query,parent)
            "slider" -> ViewPagerComponent(query,parent)
            "static" -> StaticTextComponent(query,parent)
            "ticket" -> TicketDetailItem(query,parent)
            "topbar" -> TopBarComponent(query,parent)
            "EVENT_WORKSHOP" -> EventWorkshopComponent(query,parent)
            "payment" -> PaymentComponent(query,parent)
            "sendQuestion" -> SendQuestionToExpertComponent(query,parent)
            "searchBar2" -> ExpandingSearchComponent(query,parent)
            "CHANNEL_CREATE" -> ChannelCreateView(query,parent)
            "PROFILE_INFORMATION_SECTION" -> ProfileInfoComponent(query,parent)
            "userProfile" -> UserProfilePage(query,parent)
            "USER_LIST_PICK_AUTHORIZED" -> MeetingUserListFragment(query,parent)
            "comments" -> CommentsComponent(query,parent)
            "contacts" -> ContactsComponent(query,parent)
            "contests" -> ContestListView(query,parent)
            "MEETING_CREATE" -> MeetingCreateComponent(query,parent)
            "conspects" -> SynopsisComponent(query,parent)
            "POINTS_HISTORY" -> PointsHistoryComponent(query,parent)
            "CHANNEL_PICKER" -> ChannelPicker(query,parent)
            "product" -> ProductComponent(query,parent)
            "program" -> ProgramScreen(query,parent)
            "fireguide" -> FireGuideComponent(query,parent)
            "ENTITY_VOTE_INTERCEPTION_LIST" -> VoteInterceptionListComponent(query,parent)
            "mySchedule" -> MyScheduleVm(query,parent)
            "gallery" -> GalleryComponent(query,parent)
            "calendar" -> CalendarComponent(query,parent)
            "GALLERY_PHOTO_LIST_COMPONENT" -> GalleryPhotoListComponent(query,parent)
            "SAAS_MENU_LIST" -> SaasMenuListComponent(query,parent)
            "VIDEO_SET_LIST" -> VideoSetListComponent(query,parent)
            "\u043f\u043e\u043a\u0430_\u043d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u043e" -> UnknownTypeComponent(query,parent)
            "map" -> GeoMapComponent(query,parent)
            "pdf" -> PdfComponent(query,parent)
            "web" -> WebComponent(query,parent)
            "carousel" -> CarouselComponent(query,parent)
            "auth" -> if(ZalveroUtils2.isCurrentProject("sinergy") || ZalveroUtils2.isCurrentProject("football")) SynergyAuthComponent(query,parent)
                      else if (query.getBooleanOr("bmLogin")) LoginComponent(query,parent)
                      else AuthComponent(query,parent)
            "fire" -> FireComponent(query,parent)
            "help" -> HelpDocumentList(query,parent)
            "list" -> ListComponentSelector.select(query,parent)
            "news" -> NewsComponent(query,parent)
            "poll", "quiz" -> PollComponent(query,parent)
            "text" -> StaticTextComponent(query,parent)
            "user" -> UserProfileComponent(query,parent)
            "BROADCAST_COMPONENT" -> BroadcastFragment(query,parent)
            "about" -> AboutComponent(query,parent)
            "event" -> EventDetailScreen(query,parent)
            "group" -> GroupEntityComponent(query,parent)
            "guide" -> GuideComponent(query,parent)
            "image" -> if(parent is NoteScreenComponent) if(ScreenRules.isLoggedIn()) SaasMenuImageComponent(query,parent) else MenuImageComponent(query,parent)
                       else ImagePage(query,parent)
            "place" -> {
                // The choice rests on the stored place data read through the query's root node,
                // not on the type key, which is "place" for both outcomes.
                val location = Location(query.rootNode())
                // The place kind is computed once here, and the when below tests that single
                // result.
                when (location.kind()) {
                    // LOCALITY is the only kind that gets MediaFilesComponent; every other kind
                    // falls through else to PlaceEntityPage.
                    Location.LocationKind.LOCALITY -> MediaFilesComponent(query,parent)
                    else ->
                        PlaceEntityPage(query, parent)
                }

            }
            "video" -> VideoComponent(query,parent)
            "PLACE_EVENTS_SECTION_COMPONENT" -> EventsSectionListComponent(query,parent)
            "access_check_by_qr" -> AccessCheckByQrComponent(query,parent)
            "list_picker" -> PickerComponent(query,parent)
            "SAAS_MENU_IMAGE" -> SaasMenuImageComponent(query,parent)
            "list_question" -> QuestionListScreen(query,parent)
            "broadcast_item" -> BroadcastItemComponent(query,parent)
            "LEADER_LIST" -> LeaderBoardList(query,parent)
            "ACT_SCENES" -> ActScenesView(query,parent)
            "privateOffice" -> UserProfileComponent(query,parent)
            "catalog" -> CatalogComponent(query,parent)
            "qr_code" -> QrCodeView(query,parent)
            "channel" -> ChannelFragment(query,parent)
            "MEETING_LIST" -> MeetingListFragment(query,parent)
            "PLACE_STRUCTURE" -> PlaceStructureComponent(query,parent)
            "pushManager" -> PushManagerComponent(query,parent)
            "CHANNEL_WORKSHOP_COMPONENT" -> ChannelWorkshopHolder(query,parent)
            "PLACE_INFORMATION" -> PlaceInformationSection(query,parent)
            "meeting" -> MeetingDetailView(query,parent)
            "contest" -> ContestEntryFragment(query,parent)
            "search_by_hashtags" -> SearchByHashtagComponent(query,parent)
            "main_conspects" -> MainSynopsisComponent(query,parent)
            "pointUserContactsList" -> UserContactsList(query,parent)
            "favorite" -> FavoritesList(query,parent)
            "records" -> RecordListScreen(query,parent)
            "pointUserAdd" -> UserPointAddComponent(query,parent)
            "PICK_ACCESS_COMPONENT" -> PickAccessView(query,parent)
            "organization" -> OrganizationComponent(query,parent)
            "REQUIRED_INPUT_CODE" -> CodeInputPage(query,parent)
            "PUSH_WORKSHOP" -> PushWorkshopComponent(query,parent)
            "INSTANCE" -> InstanceComponent(query,parent)
            "generalQuestions" -> GeneralQuestionsComponent(query,parent)
            "full_screen_banner" -> FullScreenBannerComponent.create(query, parent)
            "date_changer" -> DatePagerComponent(query,parent)
            "settings" -> LanguageComponent(query,parent)
            "fire_event_accept_reject" -> FireEventAcceptRejectComponent(query,parent)
            "accessCourse" -> CourseAccessSection(query,parent)
            "noteEdit" -> NoteEditComponent(query,parent)
            "noteView" -> NoteViewComponent(query,parent)
            "timeCounter" -> ViewModeAdapter(query,parent)
            "CREATE_NOTE" -> CreateNoteComponent(query,parent)
            "voteResult" -> VoteResultComponent(query,parent)
            "ACT_COMPONENT" -> ActComponent(query,parent)
            "searchBar" -> SearchBarComponent(query,parent)
            "WATCH_ALL_COMPONENT" -> WatchAllComponent(query,parent)
            "PARTICIPANTS_LIST" -> ParticipantListFragment(query,parent)
            "dossier" -> DossierComponent(query,parent)
            "playlist" -> PlaylistComponent(query,parent)
            "PHOTOS_SLIDER" -> PhotoSliderFragment(query,parent)
            "INPUT_CODE" -> InstanceCodeItem(query,parent)
            "assetGallery" -> AssetGalleryComponent(query,parent)
            "section" -> SectionEntityPage(query,parent)
            "fireMediaBoxList" -> FireMediaBoxList(query,parent)
            else -> UnknownComponent(query,parent)
        }
    }

    /**
     * Handles the "EntityComponent" key. The query is swapped for one built from the stored entity
     * it points to, and dispatch runs again with the same parent, so parent-dependent branches
     * such as "image" or "question" still see the original parent. The custom registry in create
     * is not consulted for the rebuilt query. If the rebuilt query's type is again
     * "EntityComponent", this method runs again for it.
     */
    private fun createEntityComponent(query: EntityQuery, parent: BaseComponent): BaseObjectComponent {
        // Not null at this point: a missing entity is replaced by a newly stored stub, so an
        // unknown identifier still yields a component, chosen by the type the new query reports.
        val entity = findOrCreateEntity(query)
        // The original query is not passed on, so its fields, including identifier and entityType,
        // reach the built component only through what the entity itself holds.
        return createComponent(EntityQuery(entity), parent)
    }

    // Looks the referenced entity up locally and stores a stub record for it when it is missing;
    // the record keeps the id and, as its label, the entity type
    private fun findOrCreateEntity(query: EntityQuery): EntityNode {
        // identifier is read as an Int and entityType as a String. Together they form the lookup
        // key, and they are the only data copied into a stub.
        val identifier = query.getInt("identifier")
        val entityType = query.getString("entityType")
        // A null result marks a miss and leads to the stub branch; an entity that is found is
        // returned as is, with no write.
        var entity = EntityRepository.findEntity(entityType, identifier)
        if (entity == null) {
            // The lambda's last expression is the filled-in record, and executeInRealm's result is
            // kept as record and wrapped below.
            val record = EntityRepository.executeInRealm { realm ->
                val created = EntityRecord.create(realm)
                // The stub takes the same id that was searched for, so it carries the requested
                // identifier.
                created.id = identifier
                // label receives the type string, not a title; no other field of the stub is set
                // here.
                created.label = entityType
                created
            }
            // Wrapping the record gives the miss path the same EntityNode type that a lookup hit
            // produces.
            entity = EntityNode(record)
        }
        // Both branches leave entity set, so the non-null return type holds.
        return entity
    }

    /**
     * Takes the object to build and its parent. If a registered builder returns something that is
     * not a BaseObjectComponent, the safe cast gives null and the built-in dispatch runs as if no
     * builder were registered. The custom builder receives only parent; obj is used only to find
     * it in the registry.
     */
    override fun create(obj: EntityQuery, parent: BaseComponent): BaseObjectComponent {
        // A custom builder registered for the object takes precedence over the built-in types
        val custom = CustomComponentRegistry.find(obj)?.create(parent) as? BaseObjectComponent
        // When there is no registry entry, obj goes unchanged into the type dispatch, which covers
        // the "EntityComponent" lookup as well.
        return custom ?: createComponent(obj, parent)
    }
}
