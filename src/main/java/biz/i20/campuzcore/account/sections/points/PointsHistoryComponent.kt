/*
 * Shows a user's points history as a summary of grouped sections above a child list of
 * transactions. The summary is built once, at construction, from the points stored on the view
 * object's first entity. It is grouped per loyalty when the query carries a loyalty id. The list
 * is filled by the collection model: fetched points are filtered, turned into entities and pushed
 * into the child controller. createView must run before onBindView, since it sets the binding that
 * the total text reads.
 */
package biz.i20.campuzcore.account.sections.points

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.databinding.ComponentPointsHistoryBinding
import biz.i20.campuzcore.leaderboard.UserPointsDistributor as UserPointsInteractor
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.loyalty.points.view.PointsHistoryView
import biz.i20.campuzcore.paging.inflaterOf
import biz.i20.campuzcore.points.rating.PointsCategoryFilter
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.education.PointsTransaction as Points
import biz.i20.data.database.education.UserProfile
import biz.i20.data.database.entity.EntityQuery
import app.data.points.PointRecord
import app.util.types.CollectionType
import app.util.types.SingleCollectionType
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList

/**
 * Компонент, который распределяет очки, полученные пользователем и отображает их
 */
class PointsHistoryComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseListPresenter(obj, parent) {

    /**
     * Child list for the fetched transactions; it is registered in init and fed entities in
     * proceedDataFlowChain.
     */
    private val pointsController = EntityListComponent(EntityListComponent.createListQuery(), this)

    private lateinit var binding: ComponentPointsHistoryBinding

    /**
     * These three initializers run in declaration order, each using the one above; viewObj must
     * already hold an entity, since first() throws on an empty list.
     */
    private val rawPoints = loadPoints()
    private val sections = toSections(rawPoints)
    private val summaryView = PointsHistoryView.create(sections)

    init {
        addChild(pointsController)
    }

    companion object Factory {
        /**
         * The user becomes the query's first entity, which both loadPoints and the generator read.
         */
        fun createForUser(user: EntityObject): EntityQuery {
            val query = EntityQuery()
            query.setType("POINTS_HISTORY")
            query.addEntity(user)
            return query
        }

        /**
         * Adds the loyalty id that loyaltyId() reads, switching the summary to loyalty grouping.
         */
        fun createForLoyalty(user: EntityObject, loyaltyId: Int): EntityQuery {
            val query = createForUser(user)
            query.putValue(
                    "EXTRA_LOYALTY_ID",
                    loyaltyId
            )
            return query
        }
    }

    /**
     * With fewer than two sections only the plain amount string is returned; otherwise section
     * points are summed, so sections of 10 and 25 give 35 for general_points_amount.
     */
    private fun buildTotalText(list: List<PointsHistorySection>): String {
        val resources = binding.inflaterOf().context.resources
        if (list.size < 2) {
            return resources.getString(R.string.points_amount)
        }
        var total = 0
        list.forEach {
            total += it.points
        }
        return resources.getString(R.string.general_points_amount, total)
    }

    /**
     * A non-null loyalty id selects loyalty grouping; otherwise points are grouped generally.
     */
    private fun toSections(
            list: List<PointRecord>
    ) = loyaltyId()?.let { PointsHistoryView.groupLoyaltyPoints(list, it) } ?: PointsHistoryView.groupPoints(list)


    private fun loadPoints(): List<PointRecord> {
        return UserProfile(viewObj.getEntities().first()).userPoints
    }

    private fun loyaltyId() = viewObj.getIntOrNull("EXTRA_LOYALTY_ID")

    override fun createModelFlow(): CollectionModel = CollectionDataModel.FACTORY.create(this, generator = object : EntityGenerator {

        private fun toEntities(transactions: List<Points>): List<EntityObject> {
            val list = ArrayList<EntityObject>(transactions.size)
            for (points in transactions) {
                list.add(points.entity)
            }
            return list
        }

        // Fetches points by the first entity's id, filters them by category, maps each transaction
        // to its entity in order and delivers results on the main thread.
        override fun generate(params: Unit): Observable<List<EntityObject>> {
            return UserPointsInteractor()
                    .getUserPointsForUser(viewObj.getEntities().first().id)
                    .map(PointsCategoryFilter::filterPoints)
                    .map(::toEntities)
                    .observeOn(AndroidSchedulers.mainThread())
                    .toObservable()
        }

        override fun getCollectionType(): CollectionType {
            return SingleCollectionType("points")
        }

        override fun hasMore(): Boolean {
            return true
        }
    })

    /**
     * Gives the child controller its own mutable copy of the entities and refreshes it before the
     * parent chain continues.
     */
    override fun proceedDataFlowChain(entities: List<EntityObject>): Completable {
        pointsController.viewObj.setEntities(entities.toMutableList())
        pointsController.refreshModel()
        return super.proceedDataFlowChain(entities)
    }

    override fun onRestoreState(bundle: Bundle?) {
        super.onRestoreState(bundle)
        // Passes the same bundle on so the child list restores its own state.
        pointsController.onRestoreState(bundle)
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(ctx), R.layout.component_points_history, group, false
        )
        val pointsList = binding.pointsList
        pointsList.addView(pointsController.inflateView(ctx, pointsList))

        val summaryList = binding.pointsSummary
        summaryList.addView(summaryView.createView(ctx, summaryList))

        return binding.root
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        // Binds the child list to the view it inflated in createView.
        pointsController.onBindView(pointsController.requiredView)
        summaryView.refresh()
        binding.summaryText.text = buildTotalText(sections)
    }
}
