/*
 * Checks that inflating a layout through DataBindingUtil yields its generated binding class. It
 * also checks that the binding's field is the same view found by id, and that the root view maps
 * back to that binding.
 */
package biz.i20.campuzcore

import android.app.Application
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import biz.i20.campuzcore.databinding.ChannelDateHeaderLayoutBinding
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataBinderMapperImplTest {

    @Test
    fun inflatingAMappedLayoutGivesItsBindingWithItsViewsBound() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

        // With no parent and no attaching, the binding's root is the layout's own root view.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.channel_date_header_layout, null, false)

        assertTrue(binding is ChannelDateHeaderLayoutBinding)
        val dateHeader = binding as ChannelDateHeaderLayoutBinding
        // assertSame checks identity: the field must hold the very view the layout contains, not
        // an equal one.
        assertSame(dateHeader.root.findViewById(R.id.date_text), dateHeader.dateText)
        assertSame(dateHeader, DataBindingUtil.getBinding<ViewDataBinding>(dateHeader.root))
    }
}
