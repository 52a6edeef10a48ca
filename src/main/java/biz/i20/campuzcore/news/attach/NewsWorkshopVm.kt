/*
 * Holds the editable state of the news form. fromEntityOrDefault either copies a News or returns
 * an empty plain-text model with id 0 and UNKNOWN status. isExisting and isValid derive decisions
 * only from these fields and from NewsPermissions.
 */
package biz.i20.campuzcore.news.attach

import android.net.Uri

import androidx.core.net.toUri

import biz.i20.campuzcore.app.core.feature.news.NewsPermissions
import biz.i20.data.database.`object`.wrapper.ContentFormat
import biz.i20.data.database.`object`.model.article.Article as News

data class NewsWorkshopVm(val id: Int
                          , val status: News.Status
                          , var title: String
                          , var message: String
                          , val format: ContentFormat
                          , var publishNow: Boolean
                          , var publishDateTime: Long?
                          , var attachPreview: Uri?
                          , var attachPhoto: Uri?) {
    companion object {
        /**
         * Every model created by empty starts as plain text.
         */
        val defaultFormat = ContentFormat.PLAIN_TEXT

        private fun fromEntity(news: News): NewsWorkshopVm {
            return NewsWorkshopVm(news.id
                    , news.status
                    , news.name
                    , news.info
                    , news.format
                    , publishNow = news.publicationDate?.takeIf { it > 0 } == null
                    , publishDateTime = news.publicationDate
                    , attachPreview = news.imagePreviewUrl?.toUri()
                    , attachPhoto = news.imageUrlOrNull?.toUri())
        }

        fun empty(status: News.Status): NewsWorkshopVm {
            return NewsWorkshopVm(0
                    , status
                    , ""
                    , ""
                    , format = defaultFormat
                    , publishNow = true
                    , publishDateTime = null
                    , attachPhoto = null
                    , attachPreview = null)
        }

        fun fromEntityOrDefault(news: News?): NewsWorkshopVm {
            return when (news) {
                null -> empty(News.Status.UNKNOWN)
                else -> fromEntity(news)
            }
        }
    }
    /**
     * @return `true` if the model is "existing" an NEWS box, `false` if
     * it is new.
     */
    fun isExisting(): Boolean {
        // Ids of 0 from empty(), and negative ids, count as new.
        return id > 0
    }

    /**
     * @return `true` if the model has a value which can be
     * submitted to backend.
     */
    fun isValid(titleMaxLength: Int): Boolean {
        // Example: with a limit of 10, title "Hello" and message "x" still fail if publishNow is
        // false, the date is null and canViewStatus returns true.
        return title.isNotBlank()
                && title.length <= titleMaxLength
                && message.isNotBlank()
                && hasPendingChanges()
    }


    private fun hasPendingChanges(): Boolean {
        // Passes when canViewStatus denies this status and id, or when publishNow is set, or when
        // a publish date exists.
        return !NewsPermissions.canViewStatus(status, id)
                || publishNow
                || publishDateTime != null
    }
}
