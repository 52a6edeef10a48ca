/*
 * Turns a push's recipients, schedule and sender into display text. Every count-based line goes
 * through formatSelectedCount, which returns null for a zero count. That lets formatSummary drop
 * empty categories with listOfNotNull and join the rest with newlines. A push with no recipients
 * gets a single "all users" string instead. Role names come from filtering the SettingsManager
 * role list by the push's role ids. All strings are resolved through appContext().
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import biz.i20.data.ng.model.server.SettingsRole
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.channel.viewmodel.ChannelVm
import biz.i20.campuzcore.push.dto.PushDetailed
import biz.i20.data.database.channel.model.Channel
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.LocalDateTime

object PushSummaryFormatter {
    fun formatAddressees(push: PushDetailed): CharSequence? = formatAddresseesCount(push.uids)

    fun formatAddresseesCount(users: List<Int>): CharSequence? =
        formatSelectedCount(StringRes.addressees_selected, users.size)

    fun formatTokens(push: PushDetailed): CharSequence? = formatTokensCount(push.tokenList)

    fun formatTokensCount(tokens: List<String>): CharSequence? =
        formatSelectedCount(StringRes.tokens_selected, tokens.size)

    fun joinRoleNames(roles: List<SettingsRole>): CharSequence? = if (roles.isNotEmpty()) {
        roles.joinToString(", ")
    } else {
        null
    }

    fun formatRoles(push: PushDetailed): CharSequence? {
        val rids = push.rids
        // Ids with no matching role in settings are dropped. The result follows the settings list
        // order, not the order of rids.
        val roles = SettingsManager.getInstance().roles.filter { role ->
            rids.contains(role.id)
        }
        return joinRoleNames(roles)
    }

    fun formatEmails(push: PushDetailed): CharSequence? = formatEmailsCount(push.emailList)

    fun formatEmailsCount(emails: List<String>): CharSequence? =
        formatSelectedCount(StringRes.email_selected, emails.size)

    // The year is left out for dates in the current year
    fun formatDateTime(date: LocalDateTime?): CharSequence = when {
        // A null date also selects the with-year formatter here, but the formatter is never used
        // for it: the null falls through to the "not selected" text below.
        date != null && LocalDateTime.now().year == date.year -> dateTimeWithoutYearFormat
        else -> dateTimeWithYearFormat
    }.let { formatter ->
        date?.run { formatter.format(this) } ?: appContext().getString(StringRes.not_selected)
    }

    fun formatScheduledTime(push: PushDetailed) = formatDateTime(push.fixedDateTime)

    fun describeSender(ctx: Context, sender: Channel?): CharSequence = when (sender) {
        null -> appContext().getString(StringRes.not_selected)
        else -> ChannelVm(ctx, sender).getPreviewText()
    }

    /**
     * Zero or a negative count yields null so callers can omit the line. For example, label
     * "Emails" and count 3 give "Emails", a non-breaking space, then "3".
     */
    fun formatSelectedCount(stringRes: Int, count: Int): CharSequence? = if (count > 0) {
        val countText = count.toString()
        val prefix = appContext().getString(stringRes) + "\u00a0"
        val full = prefix + countText

        SpannableString(full).apply {
            val spanMark = StyleSpan(Typeface.BOLD)
            // The span starts at prefix.lastIndex, which is the non-breaking space, and ends after
            // the last digit. So the space and the whole count are bold, while the label stays
            // plain.
            setSpan(spanMark, prefix.lastIndex, full.lastIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
    } else {
        null
    }

    fun formatSummary(push: PushDetailed): CharSequence = if (push.hasNoRecipients()) {
        appContext().getString(StringRes.all_users)
    } else {
        listOfNotNull(
            formatAddressees(push),
            formatRoles(push),
            formatEmails(push),
            formatTokens(push)
        ).joinToString("\n")
    }

    /**
     * These are built once and reused. ofPattern without a locale uses the default locale for
     * month names.
     */
    private val dateTimeWithoutYearFormat = DateTimeFormatter.ofPattern("d MMMM H:mm")
    private val dateTimeWithYearFormat = DateTimeFormatter.ofPattern("d MMMM yyyy H:mm")
}
