/*
 * Parses three users from inline JSON with the app's parser and runs InnerFilter.filter over them.
 * The checks show how a start year, an end year and education ids narrow the surnames it returns,
 * with input order kept.
 */
package biz.i20.campuzcore.list

import android.app.Application
import biz.i20.campuzcore.application.ApplicationFactory
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.data.database.entity.EntityNode
import com.chibatching.kotpref.Kotpref
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserFilterListScreenTest {

    /**
     * Initialises the app factory and Kotpref on the bare test application before parsing, then
     * wraps each parsed "user" entity in an EntityNode, the type filter() is given.
     */
    private val users = RuntimeEnvironment.getApplication().let { app ->
        ApplicationFactory.INSTANCE.create(app).initialize(app)
        Kotpref.init(app)
        ZalveroNgWrapper.current().parseEntitiesOutside(JsonParser.parseString("""[
            {"id":1,"surName":"Belova","userEducation":[{"id":11,"from":"2015","to":"2019","education":3}]},
            {"id":2,"surName":"Sorokin","userEducation":[{"id":12,"from":"2012","to":"2016","education":4}]},
            {"id":3,"surName":"Antonov","userEducation":[{"id":13,"from":"2015","to":"2017","education":4}]}]""").asJsonArray, "user")
            .map(::EntityNode)
    }

    private fun names(filter: UserFilterListScreen.InnerFilter) = filter.filter(users).map { it.getString("surName") }

    @Test
    fun participantsAreNarrowedByYearsAndEducationOfOneEntry() {
        assertEquals(listOf("Belova", "Sorokin", "Antonov"), names(UserFilterListScreen.InnerFilter.default()))
        // With 0 as the end year, Belova (2015–2019) and Antonov (2015–2017) both pass, while
        // Sorokin, who starts in 2012, drops out.
        assertEquals(listOf("Belova", "Antonov"), names(UserFilterListScreen.InnerFilter(2015, 0, mutableListOf())))
        assertEquals(listOf("Antonov"), names(UserFilterListScreen.InnerFilter(2015, 0, mutableListOf(4))))
        // Nobody matches: Sorokin starts in 2012 but ends in 2016, and Belova ends in 2019 but
        // starts in 2015, so neither user's single entry meets both years.
        assertEquals(emptyList<String>(), names(UserFilterListScreen.InnerFilter(2012, 2019, mutableListOf())))
    }
}
