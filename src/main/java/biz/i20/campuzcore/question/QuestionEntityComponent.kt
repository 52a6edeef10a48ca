/*
 * Presents a form for name, theme and comment and, on a valid send, creates a discussion through
 * ZalveroApiManager and then launches the channel action for this page's entity. createView fills
 * the name from the signed-in user's profile and locks the field, or else uses the name saved in
 * preferences. onBindView adds a send icon to the top bar that calls trySend. trySend blocks
 * double sends with isSending, runs validateInput, then disables the inputs and shows progress;
 * the request's doFinally re-enables the inputs and clears the flag.
 */
package biz.i20.campuzcore.question

import timber.log.Timber
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.auth.session.TagManager
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.feature.attach.menu.request.DiscussionRequest
import biz.i20.campuzcore.feature.attach.menu.response.DiscussionResponse
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.paging.unwrapResponse
import biz.i20.campuzcore.databinding.ComponentQuestionEntityBinding
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.view.alert.showError
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.education.UserProfile
import io.reactivex.android.schedulers.AndroidSchedulers
import app.prefs.PreferencesWrapper
import app.prefs.StringOption
import ui.viewext.FabHelper
import java.util.regex.Pattern

class QuestionEntityComponent(obj: DataObject<*, *>, parent: BaseComponent?) :
    BaseEntityPage(obj, parent) {
    /**
     * The property is delegated to StringOption over the private shared-preferences file
     * questionUserName, under a key of the same name; saveUserName writes it and savedUserName
     * reads it.
     */
    private var questionUserName: String by StringOption(
        PreferencesWrapper(appContext().getSharedPreferences("questionUserName", Context.MODE_PRIVATE)),
        "questionUserName",
        ""
    )

    // Latin or Cyrillic letters, followed by letters, spaces or dots
    private val namePattern: Pattern =
        Pattern.compile("^[A-Z\u0410-\u042f\u0401][A-Z\u0410-\u042f\u0401\\s\\.]*$", Pattern.CASE_INSENSITIVE)
    /**
     * This is a whole-string match: optional leading whitespace, one non-whitespace character,
     * then at most one more line break, since the dot does not match newlines; "a\nb" matches, but
     * "a\nb\nc" does not.
     */
    private val textPattern: Pattern = Pattern.compile("\\s*\\S(.*\\n|.*).*")
    /**
     * trySend sets this before validation and clears it when validation fails or in the request's
     * doFinally, so a second tap while a request runs does nothing.
     */
    private var isSending = false
    /**
     * True when the name belongs to the signed-in user and must stay read-only.
     */
    private var isNameLocked = false

    private val savedUserName: String
        get() {
            return questionUserName
        }

    private fun onCreateDiscussionError(error: Throwable) {
        Timber.e(error)
        showError(this, error)
    }

    private fun onDiscussionCreated(response: DiscussionResponse) {
        val data = response.discussion
        // The new discussion's id and its message id are stored as tags before the channel action
        // is launched.
        TagManager.getCurrent().setTag("discussion", data.id, "DISCUSSION_LAST_MESSAGE_ID", data.message.id)
        launchPick(ActionFactory.channelAction(entity))
    }

    private fun saveUserName(name: String) {
        questionUserName = name
    }

    private fun sendCreateDiscussion(
        content: String,
        databaseId: Int,
        authorId: String,
        email: String,
    ) {
        val request = DiscussionRequest.create(content, databaseId, authorId, email)

        val sendMessage =
            ZalveroApiManager.current().sendCreateDiscussionRequest(
                request
            ).unwrapResponse().observeOn(AndroidSchedulers.mainThread()).doFinally {
                // This runs on success and on error; re-enabling the form is posted to the root
                // view's queue, while isSending is cleared at once.
                binding.root.post {
                    setUiState2(true)
                }
                isSending = false
            }.subscribe(::onDiscussionCreated, ::onCreateDiscussionError)
        sendMessage.isDisposed
    }

    fun validateInput(): Boolean {
        var validated = false
        var errorMsg = 0

        val nameText = binding.nameInput.text.toString()
        val themeText = binding.themeInput.text.toString()
        val commentText = binding.commentInput.text.toString()

        // Two or more empty fields give the fill-all message. With one empty field, the checks
        // below report the first failing field in the order name, theme, comment; for example,
        // name "Ann", an empty theme and comment "x" give question_need_fill_theme.
        val emptyError = listOf(nameText, themeText, commentText).filter {
            it.isEmpty()
        }
        if (emptyError.size >= 2) {
            errorMsg = R.string.need_fill_all_fields
        } else {
            val nameMatcher = namePattern.matcher(nameText)
            val themeMatcher = textPattern.matcher(themeText)
            val commentMatcher = textPattern.matcher(commentText)
            if (nameText.isNotEmpty() && nameMatcher.matches()) {
                // The name is saved as soon as it matches, even when the theme or comment then
                // fails.
                saveUserName(nameText)
                if (themeText.isNotEmpty() && themeMatcher.matches()) {
                    if (commentText.isNotEmpty() && commentMatcher.matches()) {
                        validated = true
                    } else {
                        errorMsg = R.string.question_need_fill_text
                    }
                } else {
                    errorMsg = R.string.question_need_fill_theme
                }
            } else {
                errorMsg = R.string.question_need_validate_name
            }
        }
        if (!validated) {
            showMessageRes(errorMsg)
        }
        return validated
    }

    private fun setUiState2(state: Boolean) {
        with(binding) {
            // A locked name stays disabled even when the form is re-enabled.
            nameInput.isEnabled = state && !isNameLocked
            themeInput.isEnabled = state
            commentInput.isEnabled = state
        }
        if (state) {
            ViewHelper.hideContentProgressBar()
        } else {
            ViewHelper.showContentProgressBar()
        }
    }

    private fun trySend() {
        if (!isSending) {
            isSending = true
            FabHelper.hideKeyboard(activity)
            if (validateInput()) {
                setUiState2(false)
                val name = binding.nameInput.text.toString()
                val theme = binding.themeInput.text.toString()
                val comment = binding.commentInput.text.toString()
                sendCreateDiscussion(theme, this@QuestionEntityComponent.entity.id, name, comment)
            } else {
                isSending = false
            }
        }
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(ctx),
            R.layout.component_question_entity, group,
            false
        )!!

        // The signed-in user's name is fixed; otherwise the last entered one is offered
        var userName = ""
        UserManager
            .current()
            .userDatabaseObject.also { entity ->
                if (entity != null) {
                    // A null profile name counts as empty, so the saved name is offered instead.
                    userName = UserProfile(entity).name ?: ""
                }
            }

        if (!userName.isBlank()) {
            binding.nameInput.isEnabled = false
            isNameLocked = true
        } else {
            userName = savedUserName
        }

        if (!userName.isBlank()) {
            binding.nameInput.setText(userName)
        }

        return binding.root
    }

    override fun onBindView(v: View) {
        super.onBindView(v)

        val topButton = cache3.topBar

        // When there is no top bar, no send icon is added.
        topButton?.addActionIcon(R.drawable.ic_send_black_24dp, ::trySend, "send_message")
    }

    lateinit var binding: ComponentQuestionEntityBinding

    companion object
}
