/*
 * Checks which row class ComponentFactory picks for an entity by its type alone: a poll and a quiz
 * both get PollListItem. The test runs on a plain Application, so the app's delegate is started by
 * hand before each test.
 */
package biz.i20.campuzcore.auth.session

import android.app.Application
import biz.i20.campuzcore.application.ZalveroApplication
import biz.i20.campuzcore.listitem.TagListItem
import biz.i20.campuzcore.poll.list.PollListItem
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComponentFactoryTest {

    // The app delegate's first start step, as ru.zalvero.ZalveroApplication runs it.
    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        ZalveroApplication(app).initialize(app)
    }

    // A list row is built from the stored entity alone, as EntityListComponent.toComponents does.
    private fun rowFor(type: String) =
        ComponentFactory.createComponent(EntityQuery(EntityNode().setType(type).apply { id = 7 }), null)

    @Test
    fun storedEntityGetsTheRowClassOfItsType() {
        assertEquals(PollListItem::class.java, rowFor("poll").javaClass)
        assertEquals(PollListItem::class.java, rowFor("quiz").javaClass)
        // An unmatched type such as "no-such-type" falls back to TagListItem; it does not throw.
        assertEquals(TagListItem::class.java, rowFor("no-such-type").javaClass)
    }
}
