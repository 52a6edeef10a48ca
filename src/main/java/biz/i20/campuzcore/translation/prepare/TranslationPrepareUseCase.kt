/*
 * Decides what opening a broadcast should do, and returns it as a Single of an Event. The checks
 * run in order: ended (unless watching after the end is allowed), then paused, then not yet
 * started. Each failed check yields an ErrorEvent at once. Otherwise the video source chooses the
 * result. Embedded code is passed through. Comdi code may get login and registration attributes
 * injected. YouTube either resolves URL metadata into an ActivityItem or opens the link directly.
 * Every other source is an error.
 */
package biz.i20.campuzcore.translation.prepare

import biz.i20.campuzcore.translation.event.EmbedPlayer
import biz.i20.campuzcore.translation.event.ErrorEvent
import biz.i20.campuzcore.translation.event.Event
import biz.i20.campuzcore.translation.event.OpenActivity
import biz.i20.campuzcore.translation.event.OpenYoutube
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.data.database.`object`.wrapper.Broadcast
import biz.i20.data.database.education.UserProfile
import biz.i20.fire_android.api.endpoints.ContentApiImpl
import biz.i20.fire_android.feature.actscreen.gap.PlayerGapError
import biz.i20.fire_android.activity.FireBundle
import biz.i20.fire_android.activity.ActivityItem
import io.reactivex.Single
import org.threeten.bp.ZonedDateTime

/**
 * Yayını açan logic.
 *
 * Ready, Pause, End gibi bilgilere de burada karar verecek.
 */
class TranslationPrepareUseCase(private val translation: Broadcast) {
    private val zalveroService = SettingsManager.instance()
    private val apiManager = ZalveroApiManager.current()

    /**
     * @return Yayın bittiğinde yayına abone olan kullanıcılara herhangi bir video linki döndürülmeyecek.
     * Burada yalnızca kullanıcılara bu yayının artık aktif olmadığı bilgisi döndürülebilir.
     */
    private fun isTranslationOver(translation: Broadcast): Boolean {
        // Elvis binds tighter than &&, so this reads (dateEnd check, or false when dateEnd is
        // null) && !watchAfterEnd.
        return this.translation.dateEnd?.isBefore(ZonedDateTime.now()) ?: false && !this.translation.watchAfterEnd
    }

    /**
     * For a profile with name A and surname B this gives data-login='A B'; the ${"'"} pieces
     * insert the single quotes.
     */
    private fun buildLoginAttribute(profile: UserProfile): String {
        // data-login='<ad> <soyad>'
        return "data-login=${"'"}${profile.name} ${profile.surName}${"'"}"
    }

    /**
     * Wraps a JSON object in single quotes, holding the id number, an empty company, the name and
     * the surname.
     */
    private fun buildRegistrationAttribute(profile: UserProfile): String {
        //data-registration='{"idnumber":"<kimlik no>","company":"","name":"<ad>","surname":"<soyad>"}'
        return "data-registration=${"'"}{\"idnumber\":\"${profile.idNumber}\",\"company\":\"\",\"name\":\"${profile.name}\",\"surname\":\"${profile.surName}\"}${"'"}"
    }

    /**
     * Injects both attributes just before the first "src=". This happens only when the broadcast
     * has the "enableComdiAutoAuth" flag and a signed-in profile exists; otherwise, or when "src="
     * is absent, the code is returned unchanged.
     */
    private fun tryToInterceptComdiAuthEmbedCode2(embedCode: String): String {
        var newEmbedCode = embedCode
        // Null when UserManager has no user object, which turns off the injection.
        val profile = UserManager.instance().userDatabaseObject?.run { UserProfile(this) }
        if (this.translation.hasFlag("enableComdiAutoAuth") && profile != null) {
            val registration = buildRegistrationAttribute(profile)
            val login = buildLoginAttribute(profile)
            val indexOfSrc = embedCode.indexOf("src=")
            if (indexOfSrc >= 0) {
                val leftHalfOfString = embedCode.substring(startIndex = 0, endIndex = indexOfSrc)
                val rightHalfOfString = embedCode.substring(startIndex = indexOfSrc)
                // For <iframe src="x"> the left half is "<iframe " with its trailing space, so the
                // result is <iframe data-login='A B' data-registration='{...}' src="x">.
                val stringsArray = arrayOf(leftHalfOfString, login, " ", registration, " ", rightHalfOfString)
                newEmbedCode = stringsArray.asList().joinToString("")
            }
        }
        return newEmbedCode
    }

    /**
     * Fetches metadata for broadcastLink and maps it to an ActivityItem; if the bundle has no act,
     * the !! in toActExtendedInfo throws inside map, and the Single errors.
     */
    private fun toActResult(translation: Broadcast): Single<ActivityItem> {
        return ContentApiImpl().getUrlMetadata(translation.broadcastLink)
          .map {
            return@map toActExtendedInfo(it)
        }
    }




    /**
     * Only the YouTube path with act enabled does network work; every other branch returns an
     * already-completed Single.just.
     */
    fun prepare(): Single<out Event> {
        if (isTranslationOver(translation)) {
            return Single.just(ErrorEvent(PlayerGapError.TRANSLATION_IS_OVER))
        }
        if (translation.status == Broadcast.BroadcastStatus.PAUSED) {
            return Single.just(ErrorEvent(PlayerGapError.TRANSLATION_IS_PAUSED))
        }
        val dateStart = translation.dateStart
        // A future start is rejected only when the status is not IS_LIVE, so a broadcast marked
        // live before its scheduled start still plays.
        if (dateStart != null && dateStart.isAfter(ZonedDateTime.now())) {
            if (translation.status !== Broadcast.BroadcastStatus.IS_LIVE) {
                return Single.just(ErrorEvent(PlayerGapError.TRANSLATION_IS_NOT_STARTED))
            }
        }

        return when (translation.source) {
            Broadcast.VideoSource.EMBEDDED -> Single.just(EmbedPlayer(translation.embeddedPlayerUrl))
            Broadcast.VideoSource.COMDI -> Single.just(EmbedPlayer(tryToInterceptComdiAuthEmbedCode2(translation.embeddedPlayerUrl)))
            Broadcast.VideoSource.YOUTUBE -> {

                // When act is enabled the link is never checked for blank; the metadata request
                // decides the outcome.
                if(zalveroService.isActEnabled()){
                    toActResult(translation).map { activityItem ->
                        OpenActivity(activityItem)
                    }
                }else {
                    val url = translation.broadcastLink

                    // Blank covers an empty link and one made only of whitespace.
                    if (url.isBlank()) {
                        Single.just(ErrorEvent(PlayerGapError.TRANSLATION_NO_URL))
                    } else {
                        Single.just(OpenYoutube(url))
                    }
                }
            }
            else -> {
                Single.just(ErrorEvent(PlayerGapError.TRANSLATION_ONLY_WEB))
            }
        }
    }

    companion object {

        private fun toActExtendedInfo(bundle: FireBundle): ActivityItem {
            val entity = bundle.act!!
            return ActivityItem(entity)
        }

    }

}
