/*
 * Fills a quiz header binding. bind shows the local entity's data at once; for quiz entities it
 * then fetches the quiz from the server and rebinds on the main thread with the fresh name and
 * info. bindTo sets the title, description, related items and header visibility together, so each
 * rebind replaces what the previous one showed. The server subscription is registered with the
 * parent component.
 */
package biz.i20.campuzcore.ng.engine.component.vote.state.header

import app.subscription.addTo
import app.view.setHtmlOrHide
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import biz.i20.campuzcore.databinding.ComponentQuizHeaderBinding
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.ng.engine.component.access.EntityResponse
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.poll.QuizComponent
import biz.i20.campuzcore.auth.session.ComponentFactory
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.util.extensions.unwrapResponse as throwErrorsIfExists
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class QuizHeaderPresenter(private val parent: QuizComponent, private val quiz: EntityNode) {

    private lateinit var binding: ComponentQuizHeaderBinding

    fun bind(binding: ComponentQuizHeaderBinding) {
        // Stored first because bindTo and the later server callback both write through this
        // binding.
        this.binding = binding
        binding.handler = this

        val headerData = QuizHeaderData.fromEntity(quiz)
        bindTo(headerData)

        if (quiz.isType("quiz")) {
            updateQuizFromServer(headerData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::bindTo, Timber::e)
                    .addTo(parent)
        }
    }

    private fun bindTo(headerData: QuizHeaderData) {
        binding.title.setTextOrGone(headerData.title)
        binding.description.setHtmlOrHide(headerData.description)
        bindRelated(headerData.related)
        binding.header.setVisibleOrGone(!headerData.hasNoContent())
    }

    private fun bindRelated(list: List<EntityNode>) {
        // Cleared so that a second bindTo does not append the related items twice.
        binding.relatedContainer.removeAllViews()
        list.forEach {
            // Each related entity is rendered by a component built for it: first its view, then
            // its view holder, then the data binding, and only then is the view added.
            val component = ComponentFactory.createComponent(EntityQuery(it), null)
            val view = component.createItemView(binding.contextOf(), binding.relatedContainer)
            val listener = component.createViewHolder(view)
            component.bindData(view.context, listener, null, false)

            binding.relatedContainer.addView(view)
        }
    }

    private fun updateQuizFromServer(headerData: QuizHeaderData): Single<QuizHeaderData> {
        return ZalveroApiManager.current().getQuiz(headerData.entity.id)
                .throwErrorsIfExists()
                .map(EntityResponse<JsonObject>::data)
                .map { json ->
                    headerData.copy(
                            title = json["name"]?.asString ?: "",
                            description = json["info"]?.asString ?: ""
                    )
                }
    }
}
