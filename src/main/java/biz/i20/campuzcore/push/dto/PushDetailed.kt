/*
 * Holds an editable push notification, turns it into a CreateOrUpdatePushRequest, and answers the
 * draft, recipient and validity checks. Emails and tokens are kept as single comma-separated
 * strings and split when read. The fixed date is stored as epoch seconds and converted through the
 * system default time zone in both directions. Blank strings and empty lists stand for unset
 * values, and toRequest maps them to null.
 */
package biz.i20.campuzcore.push.dto

import biz.i20.data.database.wrapper.PushMessage.NotificationStatus
import com.google.gson.annotations.SerializedName
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

data class PushDetailed(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("status")
    val status: NotificationStatus? = NotificationStatus.PLANNED,
    @SerializedName("message")
    var message: String = "",
    @SerializedName("fixedDate")
    var fixedDateSeconds: Long = 0, // epoch time in seconds
    @SerializedName("schedules")
    var schedules: List<*> = arrayListOf<Any>(),
    @SerializedName("emails")
    var emails: String = "",
    @SerializedName("tokens")
    var tokens: String = "",
    @SerializedName("uids")
    var uids: List<Int> = arrayListOf<Int>(),
    @SerializedName("rids")
    var rids: List<Int> = arrayListOf<Int>(),
    @SerializedName("postChannelId")
    var postChannelId: Int = 0,
    @SerializedName("postChannelText")
    var postChannelText: String = ""
) {

    /**
     * Splits only on a comma plus a space, so "a@x, b@y" gives two entries but "a@x,b@y" stays
     * one, and blank text gives an empty list.
     */
    val emailList get() = emails.trim().let { if (it.isBlank()) emptyList() else it.split(", ") }
    val tokenList get() = tokens.trim().let { if (it.isBlank()) emptyList() else it.split(", ") }

    /**
     * Both zero and the -1 written by setFixedDate map to null.
     */
    val fixedDateTime: LocalDateTime?
        get() = if (fixedDateSeconds <= 0) null else LocalDateTime.ofInstant(Instant.ofEpochSecond(fixedDateSeconds), ZoneId.systemDefault())

    fun setFixedDate(dateTime: LocalDateTime?) {
        // null is stored as -1
        fixedDateSeconds = dateTime?.let { it.toInstant(ZoneId.systemDefault().rules.getOffset(it)).epochSecond } ?: -1
    }

    /**
     * New push, or one without emails, tokens and schedules whose fixed date is already in the past
     */
    fun isDraft(): Boolean {
        if (id == 0) return true
        if (emails.isNotEmpty() || tokens.isNotEmpty() || schedules.isNotEmpty()) return false
        // A fixed date of 0 or -1 falls in 1970, so such a push counts as a draft.
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(fixedDateSeconds), ZoneId.systemDefault()).isBefore(LocalDateTime.now())
    }

    /**
     * True when neither emails, tokens, uids nor rids are set
     */
    fun hasNoRecipients(): Boolean {
        return emails.isBlank() && uids.isEmpty() && rids.isEmpty() && tokens.isBlank()
    }

    /**
     * A cleared date (-1) or a message made only of spaces fails here.
     */
    fun isValid(): Boolean = fixedDateSeconds > 0 && message.isNotBlank() && !(!hasNoRecipients() &&
            emails.isBlank() && uids.isEmpty() && rids.isEmpty() && tokens.isBlank())

    fun toRequest(): CreateOrUpdatePushRequest {
        return CreateOrUpdatePushRequest(
            id = id,
            message = message.trim().ifBlank { null },
            fixedDate = fixedDateSeconds,
            pushAll = hasNoRecipients(),
            emails = emails.ifBlank { null },
            tokens = tokens.ifBlank { null },
            uids = uids.ifEmpty { null },
            rids = rids.ifEmpty { null },
            postChannelId = postChannelId.takeIf { it > 0 },
            postChannelText = postChannelText.ifBlank { null } ?: message.trim().ifBlank { null },
        )
    }

    companion object
}
