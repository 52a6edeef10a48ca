/*
 * Builds the local database from an InstanceResponse in a fixed sequence. It expands the raw data,
 * stores labels and the theme, and parses templates, components and content. It then parses the
 * menu, vocabulary, term and image lists and links terms, regions, components, relations and
 * actions. The parsers share one realm, one ActionParser and one EntityParser2, whose registry
 * collects the parsed items that later linking steps read and adoptAll persists. Progress is
 * reported through EntityParser.Progress as fractions rising from 0.33 to 1.0, and most steps are
 * timed with CommonUtils.measureTime.
 */
package biz.i20.campuzcore.instanceparse

import app.util.CommonUtils
import biz.i20.campuzcore.parser.ActionComponentLinker
import biz.i20.campuzcore.parser.ActionParser
import biz.i20.campuzcore.data.parser.ComponentLinker
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.parser.EntityParser2
import biz.i20.campuzcore.parser.FilterParser
import biz.i20.campuzcore.parser.JsonEntityImporter
import biz.i20.campuzcore.data.parser.MenuParser
import biz.i20.campuzcore.data.parser.RegionStore
import biz.i20.campuzcore.data.parser.RelationCreator
import biz.i20.campuzcore.data.parser.TermAdopter
import biz.i20.campuzcore.data.parser.VocabularyParser
import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.features.favorites.manager.ScheduleSync
import biz.i20.campuzcore.util.LabelStore
import com.google.gson.JsonObject
import io.realm.Realm

/**
 * Takes [InstanceResponse] as input and creates all items/global templates/components...
 */
class InstanceImporter(appInstance: AppInstance, realm: Realm): RealmHolder(realm) {

    /**
     * Templates parsed into this store become regions that componentLinker links and adoptAll
     * writes.
     */
    private val regionStore = RegionStore(realm)
    private val actionParser = ActionParser(realm)
    private val vocabularyParser = VocabularyParser(appInstance, realm)
    private val entityParser = EntityParser2(appInstance, realm, actionParser)
    private val filterParser = FilterParser(realm)
    private val menuParser = MenuParser(realm)
    /**
     * componentLinker receives the same regionStore, entityParser and actionParser instances, so
     * the components it parses can reference regions, entities and actions produced elsewhere in
     * this import.
     */
    private val componentLinker = ComponentLinker(realm, regionStore, entityParser, filterParser, menuParser, actionParser)
    private val termAdopter = TermAdopter(entityParser)
    /**
     * entityStore is the theme manager, and it is used only for the theme step below.
     */
    private val entityStore = appInstance.themeManager
    private val scheduleSync = ScheduleSync.getFor(appInstance)

    /**
     * Stores all entities registered in [entityParser] together with actions, regions and components
     */
    private fun adoptAll() {
        // The registry keys are the parsed items; they go to scheduleSync before they are written
        // to realm.
        val allEntities = entityParser.entityRegistry.keys()
        scheduleSync.syncEntityList(allEntities)
        realm.insertOrUpdate(allEntities)
        realm.insertOrUpdate(actionParser.collectActions())
        realm.insertOrUpdate(regionStore.collectRegions())
        realm.insertOrUpdate(componentLinker.collectComponents())
    }

    /**
     * Later steps read what earlier steps produced: terms are adopted after all typed lists are
     * gathered, and adoptAll runs last so it sees everything that was registered.
     */
    fun importInstance(instance: InstanceResponse) {
        val progress = EntityParser.Progress

        CommonUtils.measureTime("expandData") {
            // Runs before any part of instance.data is read.
            JsonEntityImporter.processInstance(instance)
        }
        progress.report(0.33f)

        LabelStore.storeLabels(instance)
        progress.report(0.34f)


        val remoteTheme = instance.data.theme
        // An empty theme leaves the current theme untouched; otherwise the theme is applied and
        // then saved.
        if (remoteTheme.isNotEmpty()) {
            entityStore.applyTheme(remoteTheme)
            entityStore.saveTheme(remoteTheme)
        }
        progress.report(0.37f)

        val data = instance.data

        CommonUtils.measureTime("parseTemplates") {
            regionStore.parseTemplates(data.templates)
        }

        progress.report(0.4f)

        // Collects (type, JSON list) pairs for termAdopter: first the four entity lists parsed
        // below, then one pair per content group.
        val typedItems = ArrayList<Pair</*type*/String, List<JsonObject>>>()

        val componentsJson = data.components
        val contentJson = data.content

        CommonUtils.measureTime("entire parsing") {

            CommonUtils.measureTime("components parsing (${componentsJson.size} components)") {
                componentLinker.parseComponents(componentsJson)
            }
            progress.report(0.43f)

            CommonUtils.measureTime("content parsing (${contentJson.map { it.data.size }.sum()} entities)") {
                // Content parsing reports its own progress between 0.43 and 0.7, the gap left
                // between the surrounding report calls.
                entityParser.saveEntities(contentJson, 0.43f, 0.7f)
            }

            val menuItems = entityParser.parseEntities(data.menu, "menu")
            typedItems.add(menuItems)
            progress.report(0.73f)

            val vocabularies = entityParser.parseEntities(data.vocabulary, "vocabulary")
            typedItems.add(vocabularies)
            progress.report(0.75f)

            val entityTerms = entityParser.parseEntities(data.term, "term")
            typedItems.add(entityTerms)

            progress.report(0.77f)

            val images = entityParser.parseEntities(data.image, "image")
            typedItems.add(images)
            progress.report(0.79f)
        }
        progress.report(0.81f)

        // Each content group contributes its type together with its raw data list.
        typedItems += contentJson.map { it.type to it.data }
        progress.report(0.83f)

        CommonUtils.measureTime("adoptEntities") {
            // Term entries are filtered out here because adoptTerms handles them in the next step.
            termAdopter.adoptEntities(typedItems.filter { (type, items) -> type != "term" })
        }
        progress.report(0.85f)
        CommonUtils.measureTime("adoptTerms") {
            termAdopter.adoptTerms()
        }

        progress.report(0.87f)

        CommonUtils.measureTime("createLinksBetweenRegionsAndViewComponents") {
            componentLinker.linkRegionsToComponents(componentsJson)
        }
        progress.report(0.89f)

        CommonUtils.measureTime("bindTermsWithVocabularies") {
            termAdopter.bindTermsWithVocabularies(realm)
        }
        progress.report(0.91f)

        // RelationCreator receives the registry built by all the parse steps above and is timed
        // through a method reference.
        CommonUtils.measureTime("createRelations", RelationCreator(realm, entityParser.entityRegistry)::createRelations)
        progress.report(0.93f)

        CommonUtils.measureTime("putTemplatesToComponents") {
            componentLinker.putTemplatesToComponents()
        }
        progress.report(0.95f)

        CommonUtils.measureTime("putComponentsToActions") {
            ActionComponentLinker.link(realm, actionParser, componentLinker)
        }
        progress.report(0.96f)

        CommonUtils.measureTime("addNoteRelations") {
            vocabularyParser.addNoteRelations(entityParser)
        }
        progress.report(0.97f)

        // Persisting runs only after every linking step has finished, and progress is then marked
        // complete.
        adoptAll()
        progress.report(1.0f)
    }
}
