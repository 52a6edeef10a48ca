/*
 * Supplies a fixed, ordered list of drawable resource ids for menu icons, with the social network
 * icons placed first and the general menu icons after them.
 */
package biz.i20.campuzcore.util

import biz.i20.campuzcore.R

/**
 * Holds no state; the list is not cached, so each lookup allocates.
 */
object MenuIconRegistry {

    /**
     * Builds a new read-only list on every call, so callers can hold the result without sharing it
     * with later calls.
     */
    fun getMenuIconIds(): List<Int> {
        // Entries come back in the listed order, so inserting or removing one shifts every later
        // position, which matters to any code that picks an icon by index rather than by id; each
        // id is a resource constant and must name a drawable that exists in the module.
        return listOf(
            R.drawable.social_fb_menu,
            R.drawable.social_ig_menu,
            R.drawable.social_ok_menu,
            R.drawable.social_tw_menu,
            R.drawable.social_vk_menu,
            R.drawable.social_yt_menu,
            R.drawable.social_yzn_menu,
            R.drawable.social_fb_menu,
            R.drawable.social_tg_menu,
            R.drawable.social_menu,
            R.drawable.draw_map_menu,
            R.drawable.account_menu,
            R.drawable.accreditation_menu,
            R.drawable.active_vote_menu,
            R.drawable.application_menu,
            R.drawable.auth_menu,
            R.drawable.city_menu,
            R.drawable.company_menu,
            R.drawable.conspects_menu,
            R.drawable.contacts_menu,
            R.drawable.conversation_menu,
            R.drawable.eat_menu,
            R.drawable.experts_menu,
            R.drawable.exponents_menu,
            R.drawable.exposition_menu,
            R.drawable.faq_menu,
            R.drawable.file_menu,
            R.drawable.filters_menu,
            R.drawable.fire_menu,
            R.drawable.fly_menu,
            R.drawable.headset_menu,
            R.drawable.home_menu,
            R.drawable.hotel_menu,
            R.drawable.important_menu,
            R.drawable.indoor_menu,
            R.drawable.indoor_menu2,
            R.drawable.info_menu,
            R.drawable.library_menu,
            R.drawable.list_menu,
            R.drawable.logistics_menu,
            R.drawable.mail_menu,
            R.drawable.main_menu,
            R.drawable.manager_menu,
            R.drawable.map_menu,
            R.drawable.message_menu,
            R.drawable.my_list_menu,
            R.drawable.my_schedule_menu,
            R.drawable.networking_menu,
            R.drawable.news_menu,
            R.drawable.newspaper_menu,
            R.drawable.note_menu,
            R.drawable.now_menu,
            R.drawable.participant_menu,
            R.drawable.participants_menu,
            R.drawable.partner_menu,
            R.drawable.path_menu,
            R.drawable.press_people_menu,
            R.drawable.program_menu,
            R.drawable.question_menu,
            R.drawable.record_menu,
            R.drawable.reward_menu,
            R.drawable.scene_menu,
            R.drawable.search_menu,
            R.drawable.settings_menu,
            R.drawable.stream_menu,
            R.drawable.survey_menu,
            R.drawable.sport_menu,
            R.drawable.ticket_menu,
            R.drawable.transport_menu,
            R.drawable.video_menu,
            R.drawable.vote_menu,
            R.drawable.workshops_menu,
            R.drawable.buy_menu,
            R.drawable.next_menu
        )
    }
}
