/*
 * Decides whether a freshly loaded instance can be applied as a content diff or needs a full
 * reset. resolveUpdate is the entry point: with no old instance it returns ResetDiff at once,
 * otherwise resolveDiff compares settings, theme, templates, terms, vocabularies, menu and
 * components in turn. Any change there yields ResetDiff, and only when all of them match is the
 * content compared by InstanceDiff.computeDiff. List sections are compared by pairing objects on
 * their id, so order within a list does not matter, and each report method logs the section it
 * found changed.
 */
package biz.i20.campuzcore.instance.update

import app.util.CommonUtils
import biz.i20.campuzcore.instance.update.diff.ComparisonResult
import biz.i20.campuzcore.instance.update.diff.InstanceDiff
import biz.i20.campuzcore.instance.update.diff.ResetDiff
import biz.i20.campuzcore.ng.model.server.response.instance.InstanceKey
import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse
import biz.i20.campuzcore.theme.ThemeMap
import biz.i20.campuzcore.util.getIdOrNull

import com.google.gson.JsonObject
import timber.log.Timber

//При помощи этого объекта мы должны разобраться обновлять ли инстанс, или нужно делать reset
object InstanceUpdateResolver {

    //Сравнение не является идеальным, если в старом и новом экземпляре все "отличается",
    //это не гарантирует что контент полностью изменен
    fun resolveDiff(
        newInstance: InstanceResponse,
        oldInstance: InstanceResponse
    ): ComparisonResult {
        Timber.tag("SoftUpdateStrategy").d("Сравниваем старый и новый DCInstance")
        val instanceNew = newInstance.data
        val instanceOld = oldInstance.data
        // The checks are joined with ||, so evaluation stops at the first changed section; later
        // sections are not compared and their log lines never appear. measureTime hands back the
        // lambda's boolean while recording how long it took.
        val needReset = CommonUtils.measureTime("InstanceUpdateResolver needToResetApp") {
            keysDiffer(instanceNew.settings, instanceOld.settings) ||
                    reportThemeChanged(instanceNew.theme, instanceOld.theme) ||
                    reportTemplatesChanged(instanceNew.templates, instanceOld.templates) ||
                    reportTermsChanged(instanceNew.term, instanceOld.term) ||
                    reportDictionariesChanged(
                        instanceNew.vocabulary,
                        instanceOld.vocabulary
                    ) ||
                    reportMenuChanged(instanceNew.menu, instanceOld.menu) ||
                    reportComponentsChanged(instanceNew.components, instanceOld.components)
        }

        if (needReset) {
            return ResetDiff()
        }

        // Reached only when every non-content section matched, so the content diff is the only
        // change applied.
        return CommonUtils.measureTime("InstanceUpdateResolver computeDiff") {
            InstanceDiff.computeDiff(
                instanceOld.content,
                instanceNew.content
            )
        }
    }


    /**
     * @param newInstance - Новый инстанс
     * @param dcOld - Старый инстанс
     */
    fun resolveUpdate(newInstance: InstanceResponse, dcOld: InstanceResponse?): ComparisonResult {
        if (dcOld == null) {
            Timber.tag("SoftUpdateStrategy").d("Старый инстанс отсутствует")
            return ResetDiff()
        }

        return resolveDiff(
            newInstance = newInstance,
            oldInstance = dcOld,
        )
    }

    /**
     * True when both lists hold equal objects by id, regardless of order. Example: old [A(id 1),
     * B(id 2)] and new [B(id 2), A'(id 1)] pair as (A, A') and (B, B), so the result is whether A
     * equals A'.
     */
    private fun areEquivalent(
        oldList: List<JsonObject>,
        newList: List<JsonObject>
    ): Boolean {

        if (oldList.isEmpty() && newList.isEmpty()) return true
        // Different sizes mean an object was added or removed, so no pairing is needed.
        if (oldList.size != newList.size) return false

        val pairs = oldList.pairById(newList)

        // A pair is missing when some old id has no counterpart in the new list, which counts as a
        // change even when the sizes match.
        if (pairs.size != oldList.size)
            return false

        // JsonObject equality compares contents, so any changed field in a paired object makes the
        // lists non-equivalent.
        return pairs.all { l -> l.first == l.second }
    }


    private fun reportComponentsChanged(
        old: List<JsonObject>,
        new: List<JsonObject>
    ): Boolean {

        val changed = !areEquivalent(old, new)

        if (changed) {
            Timber.tag("SoftUpdateStrategy").d("Обновились компоненты")
        }

        return changed
    }

    private fun reportMenuChanged(old: List<JsonObject>, new: List<JsonObject>): Boolean {
        val changed = !areEquivalent(old, new)

        if (changed) {
            Timber.tag("SoftUpdateStrategy").d("Обновилось меню")
        }

        return changed
    }

    /**
     * Pairs each receiver element with the first newList element that has the same id and drops
     * receiver elements with no match, so the result is never longer than the receiver.
     */
    private fun List<JsonObject>.pairById(newList: List<JsonObject>): List<Pair<JsonObject, JsonObject>> {
        val pairs = mutableListOf<Pair<JsonObject, JsonObject>>()

        this.forEach { old ->
            var new = newList.firstOrNull { it.getIdOrNull() == old.getIdOrNull() }
            if (new != null) {
                pairs.add(old to new)
            }
        }

        return pairs
    }



    private fun keysDiffer(
        newSettings: InstanceKey,
        oldSettings: InstanceKey
    ): Boolean {
        return newSettings != oldSettings
    }


    private fun reportTemplatesChanged(
        newTemplates: List<JsonObject>,
        oldTemplates: List<JsonObject>
    ): Boolean {
        val changed = !areEquivalent(newTemplates, oldTemplates)

        if (changed) {
            Timber.tag("SoftUpdateStrategy").d("Обновились шаблоны")
        }

        return changed
    }


    private fun reportTermsChanged(
        newTerms: List<JsonObject>,
        oldTerms: List<JsonObject>
    ): Boolean {

        val changed = !areEquivalent(newTerms, oldTerms)

        if (changed) {
            Timber.tag("SoftUpdateStrategy").d("Обновились термы")
        }

        return changed
    }

    private fun reportThemeChanged(
        newTheme: ThemeMap,
        oldTheme: ThemeMap
    ): Boolean {
        // The theme is compared with ThemeMap equality as a whole, not by id pairing.
        val changed = newTheme != oldTheme

        if (changed) {
            Timber.tag("SoftUpdateStrategy").d("Обновилась тема")
        }

        return changed
    }

    private fun reportDictionariesChanged(
        newVocs: List<JsonObject>,
        oldVocs: List<JsonObject>
    ): Boolean {
        val changed = !areEquivalent(newVocs, oldVocs)

        if (changed) {
            Timber.tag("SoftUpdateStrategy").d("Обновились словари")
        }

        return changed
    }

}
