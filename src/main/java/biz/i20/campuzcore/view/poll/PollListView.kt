/*
 * Shows the polls and quizzes of a section, or of the whole app when no section type is set, as a
 * list split into active and finished groups. The model's generator calls fetchSection, then
 * buildSectionItems turns the response into entity nodes, and groupEntities hands them to
 * PollResultsGrouper. The list reloads on a fixed timer and whenever a "pollWasVoted" event
 * reaches onEvent, which pushes into refreshSubject; both sources feed emptyOutput.
 */
package biz.i20.campuzcore.view.poll

import android.view.View
import app.util.types.CollectionType
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.feature.attach.menu.response.QuizzesAndPollsResponse
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.topbar.ToolbarIcons
import biz.i20.campuzcore.util.extensions.unwrapResponse
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.wrapper.Quiz
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import biz.i20.data.database.entity.getBooleanOr

class PollListView(obj: EntityQuery, parent : BaseComponent?) : EntityListComponent(obj, parent) {
    companion object {
        /**
         * This is read once, when the companion is first used, so later changes to the setting do
         * not change the timer of any list.
         */
        private val refreshInterval = SettingsManager.current().pollRefreshInterval

        /**
         * Both section values are stored only when both are given; otherwise neither is stored, so
         * a half-given pair never reaches the query.
         */
        fun createListParams(sectionId: Int?, sectionType: String?) : EntityQuery {
            val params = EntityQuery()

            params.type = "list_poll"

            if(sectionId != null && sectionType != null) {
                params.setValue("PARAM_SECTION_ID", sectionId)
                params.setValue("PARAM_SECTION_TYPE", sectionType)
            }

            return params
        }


        fun filterAvailablePolls(pollsList: List<EntityNode>): List<EntityNode> {
            return pollsList.filter {
                val active = it.getBooleanOr("active")
                val voted = it.getBooleanOr("voted")
                val hasVotes : Boolean = it.getInt("votes") != 0

                // && binds before ||, so a poll is kept when it is closed with at least one vote,
                // or when the user voted in it. Example: active=false, votes=3, voted=false is
                // kept; active=true, votes=3, voted=false is dropped.
                !active && hasVotes || voted
            }.onEach {
                // Every kept poll is marked so that voting is not offered; the same node objects
                // from the input list are changed.
                it.setValue("PARAM_OPEN_VOTE", false)
            }
        }

    }

    /**
     * Emits once per vote event; as a PublishSubject, it reaches only the subscribers present at
     * the moment of the emission.
     */
    private val refreshSubject = PublishSubject.create<Unit>()

    private val sectionId : Int get() = componentObject.getInt("PARAM_SECTION_ID")
    private val sectionType : String get() = componentObject.getString("PARAM_SECTION_TYPE")

    private fun fetchSection(): Single<QuizzesAndPollsResponse> {
        val sType = sectionType
        val id = sectionId
        val api = ZalveroApiManager.current()
        // A blank section type asks the API for every poll and quiz; otherwise the type and id
        // select one entity's set.
        val observable = if (sType.isBlank()) {
            api.getPollsAndQuizzes()
        } else {
            api.getPollsAndQuizzesForEntity(sType, id)
        }

        return observable.unwrapResponse()
    }

    private fun buildSectionItems(response: QuizzesAndPollsResponse): List<EntityNode> {
        val sType = sectionType
        val id = sectionId

        val parser = EntityParser.current()
        val polls = parser.parseEntitiesOutside(response.polls, "poll", false)
        val quizzes = parser.parseEntitiesOutside(response.quizzes, "quiz", false).onEach { quiz ->
            quiz.setDynamicField("status", quiz.getString("status") ?: quiz.getString("quiz_status"))
            quiz.setDynamicField("quiz_status", quiz.getString("quiz_status") ?: quiz.getString("status"))
            quiz.setDynamicField("active", Quiz(EntityNode(quiz)).isOpen)
            quiz.setDynamicField("question", quiz.getString("name"))
        }

        // Polls come before quizzes, and each item is tagged with the section it was loaded for.
        return listOf(polls, quizzes).flatten().map { EntityNode(it) }.onEach {
            it.setValue("PARAM_SECTION_ID", id)
            it.setValue("PARAM_SECTION_TYPE", sType)
        }
    }

    override val emptyOutput: Observable<Unit>
        get() = Observable.merge(Observable.interval(refreshInterval, TimeUnit.SECONDS).map { Unit },
                refreshSubject, super.emptyOutput)

    override fun createModelFlow(): CollectionDataModel {
        val generator = object : EntityGenerator {
            override fun getCollectionType() = super.getCollectionType()
            // Always reports more data. Any failed fetch or parse becomes an empty list, so the
            // stream does not end in an error.
            override fun hasMore() = true
            override fun generate(params: Unit): Observable<List<EntityNode>> {
                return fetchSection()
                        .map { buildSectionItems(it) }
                        .onErrorResumeNext( Single.just(emptyList()))
                        .toObservable()
            }
        }
        return CollectionDataModel.FACTORY.create(this, generator = generator)
    }

    override fun onEvent(eventObject: Event) {
        if (eventObject.eventType == "pollWasVoted") {
            refreshSubject.onNext(Unit)
        } else {
            super.onEvent(eventObject)
        }
    }


    override fun emptyMessage(): String = getStringRes(StringRes.section_has_no_active_votes)


    override fun onBindView(v: View) {
        super.onBindView(v)

        if (FeatureFlags.current().isQuestionsEnabled()) {
            cache3.topBar?.addIconItem(v.context, ToolbarIcons.createQuestionIconOptions())
        }
    }
    override fun groupEntities(data: List<EntityNode>): List<EntityGroup> = PollResultsGrouper().group(data)
}
