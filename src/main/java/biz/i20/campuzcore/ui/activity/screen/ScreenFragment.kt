/*
 * Hosts one component inside a fragment and passes fragment callbacks, events, configuration
 * changes and activity results on to it. forComponent hands the component in directly;
 * forViewComponent stores a registry id in the arguments, which onCreate resolves through
 * ScreenHelper.findComponent before FactoryRegistry builds the component. Each call on the
 * component is null-safe, so a fragment whose lookup fails shows no view and ignores callbacks.
 */
package biz.i20.campuzcore.ui.activity.screen

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.search.ObjectRegistry
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.component.factory2.FactoryRegistry
import biz.i20.data.database.entity.EntityQuery
import biz.i20.fire_android.ui.base.BaseFragment

/**
 * A fragment that hosts a component
 */
class ScreenFragment : BaseFragment() {
    /**
     * Set before onCreate by forComponent, otherwise created in onCreate; stays null if no
     * registered object is found.
     */
    var component: BaseObjectComponent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        component.let {
            // With no preset component, the arguments are resolved; a preset component only
            // restores its state.
            if (it == null) {
                val component = ScreenHelper.findComponent(this)
                if (component != null) {
                    // The registered object must be an EntityQuery for this cast.
                    this.component = createViewComponent(component as EntityQuery).apply {
                        onRestoreState(savedInstanceState)
                    }
                }
            } else {
                it.onRestoreState(savedInstanceState)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns null when there is no component, which leaves the fragment without a view.
        return component?.inflateView(requireContext(), container)
    }

    override fun onDestroy() {
        super.onDestroy()
        component?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        component?.onStop()
    }

    override fun onResume() {
        super.onResume()
        component?.onPause()
    }

    private fun createViewComponent(compObj: EntityQuery): BaseObjectComponent =
        FactoryRegistry.create(
            compObj,
            null,
        )

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key as the activity, holding the component object's generated id.
        component?.onCreate(outState)
        component?.let {
            outState.putInt(
                "STATE_COMPONENT_GENERATED_ID",
                it.componentObject.generatedId
            )
        }
    }

    override fun onStart() {
        super.onStart()
        component?.onResume()
    }

    override fun onStop() {
        super.onStop()
        component?.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding waits until the inflated view has been created for the fragment.
        component?.bindRootView()
    }

    fun dispatchEvent(eventObject: Event) {
        component?.onEvent(eventObject)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        component?.onConfigurationChanged(newConfig)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        component?.onStart()
    }

    override fun toString(): String = super.toString()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        component?.onActivityResult(
            requestCode,
            resultCode,
            data,
            data?.getStringExtra("finishedComponent")
        )
    }

    companion object {

        /**
         * The component is kept only in the field and no arguments are set, so findComponent finds
         * nothing for such a fragment.
         */
        fun forComponent(view: BaseObjectComponent): ScreenFragment =
            ScreenFragment().also {
                it.component = (view)
            }

        /**
         * Registers the object under its hash code and passes only that key in the arguments,
         * which findComponent reads back in onCreate.
         */
        fun forViewComponent(view: EntityQuery): ScreenFragment {
            val objectId = view.hashCode()
            ObjectRegistry.instance
                .register(objectId, view)
            return ScreenFragment().also {
                it.setArguments(Bundle().apply {
                    putInt(
                        "EXTRA_VIEW_COMPONENT_OBJECT_GENERATED_ID",
                        objectId
                    )
                })
            }
        }
    }
}
