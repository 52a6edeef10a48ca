/*
 * Hosts the access picker screen: it rebuilds an access model from its component data and lets
 * three row controllers and an operator presenter edit that one shared model. The result is
 * returned as a single record. Controllers change the model only through modify, which
 * re-evaluates whether the toolbar's done icon is enabled. The companion's pickAccess is the entry
 * point for callers: it packs the current model and the allowed operators into a query, starts the
 * pick, and turns the picked records back into a model.
 */
package biz.i20.campuzcore.accesspicker

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.permission.Permission
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.databinding.PickAccessBinding
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.EntityQuery
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter

class PickAccessView(obj: DataObject<*, *>, parent: BaseComponent) :
    BaseObjectComponent(obj, parent) {
    /**
     * Colon-separated machine names, the same format pickAccess writes. Names that fromMachineName
     * maps to null are dropped, so a string with one unrecognized name keeps only the others.
     */
    private val operators = dataObject.getString("operators")
        .split(":")
        .map { Permission.fromMachineName(it) }
        .filterNotNull()

    private val model = loadModel(operators)

    /**
     * The controllers below all receive model, so it must be initialized above them.
     */
    private val actionTypeController =
        OperatorAccessPresenter(
            this,
            Permission.fromMachineName(model.operation),
            operators
        )
    private val byRoleController = RoleAccessController(this, model)
    private val byUserController = UserAccessPresenter(this, model)
    private val byGroupController = GroupAccessController(this, model)

    private fun loadModel(operators: List<Permission>): RolePickerAccessModel {
        var model: RolePickerAccessModel? = null
        val modelJson = componentObject.getString("model")
        if (modelJson != null) {
            model = ZalveroUtils.gson.fromJson(
                modelJson,
                RolePickerAccessModel::class.java
            )
        }
        // Without stored JSON, the model is built from the first allowed operator, or from null
        // when the operator list is empty.
        return model ?: RolePickerAccessModel.fromOperation(operators.firstOrNull()?.machineName)
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        binding = DataBindingUtil.inflate(
            ctx.inflater,
            LayoutIds.view_pick_access,
            group,
            false
        )
        binding.host = this
        actionTypeController.bind(binding.actionTypePicker)
        byRoleController.bind(binding.byRole)
        byUserController.bind(binding.byUser)
        byGroupController.bind(binding.byGroup)
        return binding.root
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        cache3.topBar?.addActionIcon(
            DrawableRes.ic_done,
            ::onDoneClick,
            tag = DONE_ICON_TAG
        )
        refreshToolbarIcon()
    }

    private fun refreshToolbarIcon() {
        cache3.topBar?.setIconEnabled(model.hasAccess(), DONE_ICON_TAG)
    }

    private fun onDoneClick() {
        // The whole result is handed back as a one-element list on the entity list's result
        // subject before the pick is launched.
        val entity = model.toRecord()
        entityList.resultSubject.onNext(mutableListOf(entity))
        launchPick(createRoot())
    }

    fun modify(modifier: (RolePickerAccessModel) -> Unit) {
        modifier(model)
        refreshToolbarIcon()
    }

    /**
     * Assigned in createView; reading it earlier throws.
     */
    private lateinit var binding: PickAccessBinding

    companion object {
        private val DONE_ICON_TAG = "ICON_DONE_TAG"
        private val ALL_OPERATORS = Permission.values().toList()

        fun getOperators(): List<Permission> = ALL_OPERATORS

        // Opens the access picker and maps the first picked entity back to a model.
        fun pickAccess(
            invoker: BaseComponent,
            model: RolePickerAccessModel?,
            availableOperators: List<Permission>
        ): Maybe<RolePickerAccessModel> {
            val entityQuery = EntityQuery()
            entityQuery.type = "PICK_ACCESS_COMPONENT"
            if (model != null) {
                entityQuery.putValue("model", ZalveroUtils.gson.toJson(model))
            }
            entityQuery.putValue(
                "operators",
                availableOperators.joinToString(":") { it.machineName }
            )
            val action = ActionFactory.templateAction(entityQuery)
            val initialEntities = mutableListOf<EntityObject>()
            if (model != null) {
                // When a model is given, its record is passed as the initial entity list.
                initialEntities.add(model.toRecord())
            }
            // Each emitted list becomes at most one model; see emitEntity.
            return invoker.goPick(action, initialEntities)
                .flatMapMaybe(::createEntityMaybe)
                .map { RolePickerAccessModel.fromRecord(it) }
        }

        private fun createEntityMaybe(entityObjects: List<EntityObject>) =
            Maybe.create<EntityObject>({ emitEntity(entityObjects, it) })

        private fun emitEntity(
            entityObjects: List<EntityObject>,
            emitter: MaybeEmitter<EntityObject>
        ) {
            // An empty pick completes without a value, so the caller's Maybe stays empty.
            // Otherwise only the first entity is used and any others are ignored.
            if (entityObjects.isEmpty()) {
                emitter.onComplete()
            } else {
                emitter.onSuccess(entityObjects[0])
            }
        }
    }
}
