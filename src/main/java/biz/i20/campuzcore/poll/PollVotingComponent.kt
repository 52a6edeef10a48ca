/*
 * Shows a poll's choices as a selectable entity list and records vote state in the local database.
 * The poll is looked up lazily from the component's POLL_TYPE and POLL_ID values. The list
 * generator emits the first related entity of each choice and stamps each one with poll and choice
 * fields. Selecting an item stamps it again and subscribes to voteOn; when that succeeds on the
 * main thread, the poll, the matching choice and the entity are marked voted and the model is
 * refreshed. createInterceptionRequest builds a query carrying the same two keys that computePoll
 * reads.
 */
package biz.i20.campuzcore.poll

import app.access.EntityRepository as EntityStore
import app.realm.repository.EntityRepository
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.getBooleanOr
import biz.i20.data.database.model.EntityModel as RealmEntity
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm
import timber.log.Timber
import app.subscription.Trackable.Defaults.addDisposable

// POLL_TYPE & POLL_ID
class PollVotingComponent(obj: EntityQuery, parent: BaseComponent?) :
    EntityListComponent(obj, parent) {

    /**
     * The first access runs computePoll, which throws when the poll is missing, so selection,
     * generation or recording can all raise that error on first use.
     */
    val poll: EntityObject by lazy(this::computePoll)

    override fun isSelectable(listItem: ListItem): Boolean {
        val entity = listItem.entity
        // Matches the entity's choice_id against each choice's key. If no choice matches, nothing
        // is stamped, but voteOn still runs.
        val choice = poll.choices.firstOrNull { it.getString("key") == entity.getString("choice_id") }
        if (choice != null) {
            recordVote(entity, choice)
        }
        voteOn(listItem.entity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onEntityVoted(entity, it) }, Timber::e)
                .also { addDisposable(it) }

        // Returns true immediately, whatever the outcome of the vote request.
        return true
    }

    override fun createModelFlow(): CollectionModel {
        val generator: EntityGenerator = object : EntityGenerator {
            override fun generate(params: Unit): Observable<List<EntityObject>> {
                val collection: MutableList<EntityObject> = ArrayList()

                // Choices without a related entity are skipped, and only the first related entity
                // of each choice is listed and stamped.
                for (entity in poll.choices) {
                    val related = entity.allRelated().firstOrNull()
                    if (related != null) {
                        recordVote(related, entity)
                        collection.add(related)
                    }
                }
                // Emits the whole list once and then completes.
                return Single.just<List<EntityObject>>(collection).toObservable()
            }
        }

        return CollectionDataModel.createDefault(this, generator = generator)
    }

    private fun recordVote(entity: EntityObject, choice: EntityObject) {
        // Copies the poll id, the poll's voted flag, the choice key and the choice's voted flag
        // onto the stored entity, so list items carry their vote state.
        EntityRepository().updateExisting(entity) { realm: Realm, item: RealmEntity ->
            item.putValue(realm, "poll_id", poll.id)
            item.putValue(realm, "POLL_VOTED", poll.getBooleanOr("voted"))
            item.putValue(realm, "choice_id", choice.getString("key"))
            item.putValue(realm, "voted", choice.getBooleanOr("voted"))
        }
    }

    private fun computePoll(): EntityObject {
        val pollId = componentObject.getInt("POLL_ID")
        val pollType = componentObject.getString("POLL_TYPE")
        return EntityStore.instance.findEntity(pollType, pollId) ?: throw RuntimeException(getStringRes(StringRes.vote_not_found))
    }

    private fun onEntityVoted(entity: EntityObject, key: String) {
        // The poll, the choice and the entity are updated separately, then refreshModel reloads
        // the list so it sees the new flags.
        EntityRepository().updateExisting(poll) { realm, actual ->
            actual.putValue(realm, "voted", true)
        }
        // The key emitted by voteOn selects the choice. An unknown key leaves the choices
        // untouched, but the poll and entity are still marked.
        val choice = poll.choices.firstOrNull { it.getString("key") == key }
        if (choice != null) {
            EntityRepository().updateExisting(choice) { realm, actual ->
                actual.putValue(realm, "voted", true)
                actual.putValue(realm, "POLL_VOTED", true)
            }
        }
        EntityRepository().updateExisting(entity) { realm, actual ->
            actual.putValue(realm, "voted", true)
            actual.putValue(realm, "POLL_VOTED", true)
        }

        refreshModel()

    }

    companion object {

        fun createInterceptionRequest(poll: EntityObject): EntityQuery {
            return EntityQuery().apply {
                type = "ENTITY_VOTE_INTERCEPTION_LIST"
                putValue("POLL_ID", poll.id)
                putValue("POLL_TYPE", poll.type)
            }
        }

    }
}
