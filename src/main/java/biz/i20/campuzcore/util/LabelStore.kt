/*
 * Keeps a display label for each entity type in the "labels" SharedPreferences file. storeLabels
 * clears the file, then writes singular and plural labels parsed from the instance settings
 * "labels" array. getLabel reads them back by count. Keys are the entity type plus "label", or
 * plus "labelplural". getQuantityLabel is separate and reads app plural resources. Every write
 * uses commit, which is synchronous.
 */
package biz.i20.campuzcore.util

import android.content.Context
import android.content.SharedPreferences

import biz.i20.campuzcore.R
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.domain.server.instance.label.LabelSetting
import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse

object LabelStore {

    private fun saveSingularLabel(entityType: String?, label: String) {
        // entityType must be non-null here, because !! throws otherwise. For example, "user" is
        // stored under "userlabel".
        this.getPreferences("labels").edit().putString(entityType!! + "label", label).commit()
    }

    private fun savePluralLabel(entityType: String?, label: String) {
        this.getPreferences("labels").edit().putString(entityType + "labelplural", label).commit()
    }

    private fun saveInstanceLabels(labelSetting: LabelSetting) {
        val single = labelSetting.singular
        val plural = labelSetting.plural
        val entityType = labelSetting.entityType
        // Blank labels are skipped, so no key is written and getLabel returns null for that form.
        if (!single.isBlank()) {
            saveSingularLabel(entityType, single)
        }

        if (!plural.isBlank()) {
            savePluralLabel(entityType, plural)
        }

    }

    fun getQuantityLabel(entityType: String?, n: Int): String {
        var strId = 0
        var name = ""

        if (entityType != null) {
            // Only "user" has a plural resource. Any other or null type returns an empty string.
            when (entityType) {
                "user" -> strId = R.plurals.participants
            }
        }

        if (strId != 0) {
            name = appContext().resources.getQuantityString(strId, n)
        }

        return name
    }


    fun getLabel(entityType: String, n: Int): String? {
        var label: String? = null

        val prefs = this.getPreferences("labels")
        val singleLabelKey = entityType + "label"

        // Only n == 1 reads the singular key. Any other count, including 0 or a negative number,
        // reads the plural key; for "user" that is "userlabelplural". There is no fallback between
        // the two forms.
        if (n == 1) {
            if (prefs.contains(singleLabelKey)) {
                label = prefs.getString(singleLabelKey, null)
            }
        } else {
            val pluralLabelKey = singleLabelKey + "plural"
            if (prefs.contains(pluralLabelKey)) {
                label = prefs.getString(pluralLabelKey, null)
            }
        }

        return label
    }

    fun storeLabels(instance: InstanceResponse) {
        // The file is wiped first, so labels from an earlier instance are removed even when the
        // new settings have no "labels" array.
        this.getPreferences("labels").edit().clear().commit()
        // Each array element is parsed into a LabelSetting by ZalveroUtils.gson.
        val labels = instance.data?.settings?.getAsJsonArray("labels")?.map { ZalveroUtils.gson.fromJson(it, LabelSetting::class.java) }
        if (labels != null) {
            for (label in labels) {
                this.saveInstanceLabels(label)
            }
        }

    }

    fun getPreferences(prefFile: String?): SharedPreferences {
        return appContext().getSharedPreferences(prefFile, Context.MODE_PRIVATE)
    }

}
