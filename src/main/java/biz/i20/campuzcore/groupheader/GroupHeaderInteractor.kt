/*
 * Mutable holder for the current group bookmark, null until set.
 */
package biz.i20.campuzcore.groupheader

import biz.i20.data.database.`object`.wrapper.ExhibitorSocial

class GroupHeaderInteractor(
    var bookmark: ExhibitorSocial? = null,
)
