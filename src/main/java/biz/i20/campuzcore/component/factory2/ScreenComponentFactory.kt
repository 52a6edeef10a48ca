/*
 * Maps a screen record to the screen component that renders it inside a ScreenActivity. create
 * first asks the plugin provider for a factory. It falls through to the built-in switch on the
 * screen's type string only when no factory is returned or the factory yields null. The switch
 * either builds a dedicated screen class or builds a generic ScreenComponent. A generic component
 * is built from a layout name ("content" or "content_fullscreen") together with either the screen
 * record or just its type. Unlisted types get the plain content layout, so an unknown type still
 * yields a component.
 */
package biz.i20.campuzcore.component.factory2

import biz.i20.campuzcore.R
import biz.i20.campuzcore.app.plugin.ScreenFactoryProvider
import biz.i20.campuzcore.component.NoteScreenComponent
import biz.i20.campuzcore.auth.tabs.AuthComponent
import biz.i20.campuzcore.broadcast.LiveBroadcastComponent
import biz.i20.campuzcore.channel.create.ChannelCreateScreen
import biz.i20.campuzcore.channel.post.ChannelPostScreen
import biz.i20.campuzcore.comments.CommentsScreenComponent
import biz.i20.campuzcore.entity.screen.EntityFormScreen
import biz.i20.campuzcore.geomap.PlaceMapScreen
import biz.i20.campuzcore.instance.component.InstanceListScreen
import biz.i20.campuzcore.instance.component.SaasMenuComponent
import biz.i20.campuzcore.fireto.events.PlaylistComponent
import biz.i20.campuzcore.app.ui.component.media.stream.FireMediaBoxListComponent
import biz.i20.campuzcore.usercontacts.MyContactsScreen
import biz.i20.campuzcore.userpoints.qr.PointSearchByQrScreen
import biz.i20.campuzcore.points.rating.vote.UserPointRateScreenComponent
import biz.i20.campuzcore.userpoint.PointSearchDataSetup
import biz.i20.campuzcore.poll.VoteScreenComponent
import biz.i20.campuzcore.profile.edit.ScreenObjectItem
import biz.i20.campuzcore.screen.components.FireChooseEventScreen
import biz.i20.campuzcore.screen.components.FireScreen
import biz.i20.campuzcore.screen.components.RightNowScreen
import biz.i20.campuzcore.screen.components.SendQuestionScreen
import biz.i20.campuzcore.app.ui.component.screen.note.NoteScreen
import biz.i20.campuzcore.screen.component.template.ScreenComponent
import biz.i20.campuzcore.language.SettingsComponent
import biz.i20.campuzcore.slider.SliderComponent
import biz.i20.campuzcore.web.ContentScreenComponent
import biz.i20.campuzcore.ng.engine.component.access.AccessScreenComponent
import biz.i20.campuzcore.ng.engine.component.meeting.CreateMeetingUsersComponent
import biz.i20.campuzcore.ng.engine.component.meeting.MeetingListComponent
import biz.i20.campuzcore.ng.engine.component.meeting.create.MeetingComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.util.ScreenRules
import biz.i20.data.database.entity.Screen

object ScreenComponentFactory {

    fun create(obj: Screen, screenActivity: ScreenActivity): ScreenComponent {
        // A registered factory for this screen takes precedence over the built-in types
        val viewFactory = ScreenFactoryProvider.createComponent(obj)

        // For example, if the provider returns no factory for a "map" screen, createByType builds
        // a PlaceMapScreen.
        return viewFactory?.createHolder(obj, screenActivity)
            ?: createByType(obj, screenActivity)
    }

    fun createByType(
        obj: Screen,
        screen: ScreenActivity,
    ): ScreenComponent {
        // Types are matched as exact, case-sensitive strings, so "channel" and "CHANNEL_CREATE"
        // are distinct keys and a differently cased value falls to the default branch. The "auth"
        // screen is built from the activity alone, without the record.
        return when (obj.type) {
            "auth" -> ScreenComponent(AuthComponent.create(screen), screen)
            "web" -> ContentScreenComponent(obj, screen)
            "channel" -> ChannelPostScreen(obj, screen)
            "CHANNEL_CREATE" -> ChannelCreateScreen(obj, screen)
            "screen" -> {
                // This builds a generic screen straight from the record, with no layout name
                // chosen here.
                ScreenComponent(obj, screen)
            }

            "hamburger_menu" -> {
                // Menu content depends on the login state at the moment of creation (see
                // createDefaultComponent).
                createDefaultComponent(obj, screen)
            }
            "qrScanner" -> {
                // createForType receives only the type string, not the record, so no other field
                // of this screen reaches the component.
                ScreenComponent.createForType("content_fullscreen", obj.type, screen)
            }

            "vote" -> {
                VoteScreenComponent(obj, screen)
            }

            "note" -> {
                NoteScreen(obj, screen)
            }

            "place", "quiz", "contest", "contests" -> {
                // These types share the plain content layout, with the whole record passed
                // through.
                ScreenComponent.create("content", obj, screen)
            }

            "news" -> {
                // This overwrites any name on the record with the localized news title. It runs
                // before create so the component is built from the record that already carries the
                // new name.
                obj.putValue("name", screen.resources.getString(R.string.news_title))
                ScreenComponent.create("content", obj, screen)
            }

            "list" -> {
                // A list flagged isCurrentEvents becomes the current-events screen, and any other
                // list uses the content layout.
                if (obj.getBoolean("isCurrentEvents")) {
                    RightNowScreen(obj, screen)
                } else {
                    ScreenComponent.create("content", obj, screen)
                }
            }

            "filter" -> {
                // Like "qrScanner", this passes only the type string, but with the non-fullscreen
                // content layout.
                ScreenComponent.createForType("content", obj.type, screen)
            }

            "privateOffice_EDIT" -> {
                ScreenObjectItem(obj, screen)
            }

            "meeting", "event", "program" -> {
                // These types use the fullscreen layout and receive the full record.
                ScreenComponent.create("content_fullscreen", obj, screen)
            }

            "map" -> {
                PlaceMapScreen(obj, screen)
            }

            "organization" -> {
                EntityFormScreen(obj, screen)
            }

            "MEETING_CREATE" -> {
                MeetingComponent(obj, screen)
            }

            "MEETING_LIST" -> {
                MeetingListComponent(obj, screen)
            }

            "PHOTOS_SLIDER" -> {
                SliderComponent(obj, screen)
            }

            "fireMediaBoxList" -> {
                FireMediaBoxListComponent(obj, screen)
            }


            "fire" -> {
                FireScreen(obj, screen)
            }

            "question" -> {
                SendQuestionScreen(obj, screen)
            }

            "fire_next_event_choose" -> {
                FireChooseEventScreen(obj, screen)
            }

            "pointUserAdd" -> {
                UserPointRateScreenComponent(obj, screen)
            }

            "playlist" -> {
                PlaylistComponent(obj, screen)
            }

            "pointUserContactsList" -> {
                MyContactsScreen(obj, screen)
            }

            "broadcastLive" -> {
                LiveBroadcastComponent(obj, screen)
            }

            "settings"->{
                SettingsComponent(obj,screen)
            }

            "access_settings" -> {
                AccessScreenComponent(obj, screen)
            }
            "access_check_by_qr", "REQUIRED_INPUT_CODE", "INPUT_CODE" -> {
                // These access and code-entry types share one fullscreen layout keyed only by the
                // type string, so the record's other fields are not passed on.
                ScreenComponent.createForType(
                    "content_fullscreen",
                    obj.type,
                    screen
                )
            }

            "instance_list" -> {
                InstanceListScreen(obj, screen)
            }

            "pointUserSearch" ->{
                PointSearchDataSetup(obj,screen)
            }

            "pointUserSearchByQr" -> {
                PointSearchByQrScreen(obj, screen)
            }

            "USER_LIST_PICK_AUTHORIZED" -> {
                CreateMeetingUsersComponent(obj, screen)
            }

            "comments" -> {
                CommentsScreenComponent(obj, screen)
            }

            else -> {
                // This is the fallback for every type not listed above, so creation does not fail
                // on an unrecognised value.
                ScreenComponent.create("content", obj, screen)
            }
        }
    }


    /**
     * Logged-in users get the menu component, and everyone else gets the note screen. The check
     * runs once, when the screen is created, so a later login does not change an existing
     * component.
     */
    private fun createDefaultComponent(obj: Screen, screenActivity: ScreenActivity): ScreenComponent {
        return if (ScreenRules.isLoggedIn()) {
            SaasMenuComponent(obj, screenActivity)
        } else {
            NoteScreenComponent(obj, screenActivity)
        }
    }
}
