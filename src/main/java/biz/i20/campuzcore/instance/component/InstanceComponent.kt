package biz.i20.campuzcore.instance.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.auth.session.SessionController
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.databinding.DateItemBinding
import biz.i20.campuzcore.databinding.InstanceComponentBinding
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.saas.SaasInstance
import biz.i20.campuzcore.saas.datasource.SaasDataSource
import biz.i20.campuzcore.saas.datasource.SaasRemoteDataSource
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.util.extensions.epochSecondToZonedDateTime
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Region
import biz.i20.data.database.entity.Screen
import app.view.setHtmlWithLinks
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Full-screen page for one instance. It reads the entity node built by toContent and lets the user
 * switch the session to that instance.
 */
class InstanceComponent(
    obj: DataObject<*, *>, parent: BaseComponent
) :
    BaseEntityPage(obj, parent) {

    private val provider: SaasDataSource = SaasRemoteDataSource.getInstance()
    private lateinit var binding: InstanceComponentBinding
    /**
     * createView assigns this field. onBindView and acceptInstance read it, so they must not run
     * before createView, or the lateinit access throws.
     */
    private lateinit var instance: ZalveroInstanceInfo

    private fun bindDateRange(
        binding: InstanceComponentBinding,
        instance: ZalveroInstanceInfo
    ) {
        // A null, zero or negative start counts as unset, and its date block is hidden.
        val dateTimeStart = instance.getTimeStartMillis()?.takeIf {
            it > 0
        }?.epochSecondToZonedDateTime()
        val dateTimeEnd = instance.getTimeEndMillis()?.takeIf { it > 0 }?.epochSecondToZonedDateTime()

        val includeStart = binding.dateWrapper.dateStart
        val includeEnd = binding.dateWrapper.dateEnd

        includeStart.root.setVisibleOrGone(dateTimeStart != null)
        includeEnd.root.setVisibleOrGone(dateTimeEnd != null)
        // The divider shows only when both ends exist. The whole wrapper is hidden only when
        // neither exists.
        binding.dateWrapper.timeDivider.setVisibleOrGone(dateTimeStart != null && dateTimeEnd != null)
        binding.dateWrapper.dateWrapper.setVisibleOrGone(!(dateTimeStart == null && dateTimeEnd == null))

        includeStart.label.setText(R.string.component_instance_time_start)
        includeEnd.label.setText(R.string.component_instance_time_end)

        dateTimeStart?.let {
            setDateText(includeStart, it)
        }

        dateTimeEnd?.let {
            setDateText(includeEnd, it)
        }
    }

    /**
     * Both patterns come from string resources, so date and time formats can change without
     * touching this code.
     */
    private fun setDateText(binding: DateItemBinding, date: LocalDateTime) {
        val context = binding.contextOf()

        val formatDate =
            DateTimeFormatter.ofPattern(context.resources.getString(R.string.zalvero_instance_date_format))
        val formatTime =
            DateTimeFormatter.ofPattern(context.resources.getString(R.string.normal_time_format))

        binding.date.text = formatDate.format(date)
        binding.time.text = formatTime.format(date)
    }

    /**
     * If the default instance is already this one, the session is kept and the page only navigates
     * back. Otherwise the session restarts with this instance.
     */
    fun acceptInstance() {
        //restart session
        //check if we are in same instance already
        //if yes navigate back
        if (provider.getDefaultInstance()?.instanceId == instance.instanceId) {
            ScreenNavigator.navigateBack(activity)
            return
        }

        SessionController.obtainInstance().restartSession(instance)
    }

    /**
     * Keys must match the ones written in toContent. If a key is renamed on only one side, that
     * field no longer survives the trip through the entity node.
     */
    private fun mapToInstance(entity: EntityNode): ZalveroInstanceInfo {

        return ZalveroInstanceInfo(
            instanceId = entity.id,
            serverUrl = entity.getString("PARAM_SERVER_URL"),
            apiKey = entity.getString("PARAM_SERVER_API_KEY"),
            name = entity.getString("PARAM_NAME"),
            description = entity.getString("PARAM_DESCRIPTION"),
            timeStart = entity.getLongOrNull("PARAM_TIME_START"),
            timeEnd = entity.getLongOrNull("PARAM_TIME_END"),
            place = entity.getString("PARAM_PLACE"),
            image = entity.getString("PARAM_IMAGE"),
            logo = entity.getString("PARAM_LOGO")
        )
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        // Mapping happens before inflation and setComponent, so both lateinit fields are set by
        // the time onBindView runs.
        instance = mapToInstance(entity)
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.component_instance, group, false)

        binding.setComponent(this)

        return binding.root
    }

    override fun onBindView(view: View) {
        super.onBindView(view)
        bindDateRange(binding, instance)
        binding.title.setTextOrGone(instance.name)
        val location = instance.place
        binding.labelLocation.setVisibleOrGone(!location.isNullOrBlank())
        binding.location.setTextOrGone(location)

        binding.description.setHtmlWithLinks(instance.description)

        Glide.with(view.context).load(
            instance.image
        ).apply(RequestOptions().placeholder(R.drawable.zalvero_saas_bg))
            .into(binding.backgroundImage)

        ThemeManager.getCurrent().let {
            val colorType = ThemeManager.ThemeColorKey.BUTTON_EVENT_COLOR
            val view = binding.acceptBtn
            // The event button colour is used only when the theme defines it. Otherwise the
            // general button tint applies.
            if (!it.isColorSet(colorType)) {
                it.applyButtonTint(view)
            } else {
                it.applyTintByType(view, colorType)
            }
        }
    }

    companion object {

        /**
         * Builds a "content_fullscreen" screen whose single "content" region holds one "INSTANCE"
         * query around a node carrying this instance's fields.
         */
        fun toContent(instance: ZalveroInstanceInfo): Screen {
            val node = EntityNode().apply {
                id = instance.instanceId

                putValue("PARAM_SERVER_URL", instance.serverUrl)
                putValue("PARAM_SERVER_API_KEY", instance.apiKey)
                putValue("PARAM_NAME", instance.name)
                putValue("PARAM_DESCRIPTION", instance.description)
                // Times are written only when present. A null start or end leaves the key out of
                // the node entirely.
                instance.timeStart?.let {
                    putValue("PARAM_TIME_START", it)
                }
                instance.timeEnd?.let {
                    putValue("PARAM_TIME_END", it)
                }
                putValue("PARAM_PLACE", instance.place)
                putValue("PARAM_IMAGE", instance.image)
                putValue("PARAM_LOGO", instance.logo)
            }
            val query = EntityQuery(node).apply {
                type = "INSTANCE"

            }
            return Screen("content_fullscreen").apply {
                addRegion(Region("content").apply {
                    addComponent(query)
                })
            }
        }
    }

}
