/*
 * Immutable display data for one video set: its id, image Uri and title.
 */
package biz.i20.campuzcore.videoset.list.model

import android.net.Uri

data class VideoSetListVm(
    val id: Int,
    val imageUri: Uri,
    val title: String
)
