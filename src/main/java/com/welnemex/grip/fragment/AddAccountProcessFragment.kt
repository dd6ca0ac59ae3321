/*
 * Lets the user pick an institution, enter a username and password, and connect it, following the
 * connection over the bus. The search adapter and the fragment are registered on the bus only
 * between onStart and onStop. connect posts a create-account event tagged with a fresh operation
 * id. The task id that comes back for that id is kept, and later task events are matched against
 * it. Security questions become one text field each, and their answers go to the answer use case.
 * Handlers change a few fields and call render, which sets every visibility and enabled state from
 * those fields.
 */
package com.welnemex.grip.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import arrow.core.Either
import com.squareup.otto.Subscribe
import com.welnemex.android.account.usecase.CreateAccountErrorEvent
import com.welnemex.android.account.usecase.CreateAccountEvent
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.network.event.TaskIdReceivedEvent
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.task.model.AccountsCreatedEvent
import com.welnemex.android.task.model.LoginFailedEvent
import com.welnemex.android.task.model.LoginQuestionsReceivedEvent
import com.welnemex.android.task.model.TaskEndedEvent
import com.welnemex.android.verification.usecase.AnswerLoginQuestionsErrorEvent
import com.welnemex.android.verification.usecase.AnswerLoginQuestionsEvent
import com.welnemex.android.verification.usecase.AnswerLoginQuestionsUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.adapter.InstitutionSearchAdapter
import com.welnemex.grip.module.FragmentComponent
import java.util.UUID
import javax.inject.Inject

/**
 * The add-account process the account process container starts: the user finds another
 * institution, signs in to it, and its accounts are connected. The search and the connection go on
 * the session's bus (InstitutionModel, AccountModel); the connection's task tells how it ended,
 * or asks the institution's security questions, whose answers go back to the task.
 */
class AddAccountProcessFragment : BaseFragment() {

    /**
     * Filled in by inject through the fragment component, and used only to send security-question
     * answers.
     */
    @Inject
    lateinit var answerLoginQuestionsUseCase: AnswerLoginQuestionsUseCase

    /**
     * Built on first use, either when onViewCreated sets it on the list or when onStart registers
     * it on the bus, and injected from the application component. Choosing a row calls
     * onInstitutionChosen.
     */
    private val institutions by lazy {
        InstitutionSearchAdapter(::onInstitutionChosen).also { GripApplication.injectableComponent.inject(it) }
    }

    /**
     * Null shows the search; once set, the credentials form for that institution shows instead.
     */
    private var chosen: Institution? = null
    /**
     * Set by connect for each attempt and cleared by finish, so non-null means a connection is
     * under way.
     */
    private var operationId: UUID? = null
    /**
     * The task id reported for the current operation; task events carrying another id are ignored.
     */
    private var taskId: String? = null
    /**
     * Once true it stays true, which locks the credentials and shows done.
     */
    private var connected = false
    /**
     * Non-null while the task waits for answers to these questions.
     */
    private var questions: List<String>? = null

    private lateinit var search: View
    private lateinit var credentials: View
    private lateinit var institutionName: TextView
    private lateinit var username: EditText
    private lateinit var password: EditText
    private lateinit var submit: View
    private lateinit var questionFields: ViewGroup
    private lateinit var answer: View
    private lateinit var progress: View
    private lateinit var message: TextView
    private lateinit var done: View

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_add_account_process, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        search = ViewCompat.requireViewById(view, R.id.add_account_process_search)
        credentials = ViewCompat.requireViewById(view, R.id.add_account_process_credentials)
        institutionName = ViewCompat.requireViewById(view, R.id.add_account_process_institution)
        username = ViewCompat.requireViewById(view, R.id.add_account_process_username)
        password = ViewCompat.requireViewById(view, R.id.add_account_process_password)
        submit = ViewCompat.requireViewById(view, R.id.add_account_process_submit)
        questionFields = ViewCompat.requireViewById(view, R.id.add_account_process_questions)
        answer = ViewCompat.requireViewById(view, R.id.add_account_process_answer)
        progress = ViewCompat.requireViewById(view, R.id.add_account_process_progress)
        message = ViewCompat.requireViewById(view, R.id.add_account_process_message)
        done = ViewCompat.requireViewById(view, R.id.add_account_process_done)
        ViewCompat.requireViewById<RecyclerView>(view, R.id.add_account_process_institutions).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = institutions
        }
        // The query is trimmed and blank ones are dropped, so "  bank " searches for "bank", and
        // clearing the field keeps the last results.
        ViewCompat.requireViewById<EditText>(view, R.id.add_account_process_query).doAfterTextChanged { query ->
            query?.toString()?.trim()?.takeIf { it.isNotEmpty() }?.let(institutions::search)
        }
        // Re-renders on every keystroke, so submit is enabled only while both fields hold
        // non-blank text.
        listOf(username, password).forEach { it.doAfterTextChanged { render() } }
        submit.setOnClickListener { connect() }
        answer.setOnClickListener { answerQuestions() }
        done.setOnClickListener { findNavController().popBackStack() }
        render()
    }

    override fun onStart() {
        super.onStart()
        // Registered here and unregistered in onStop, so bus events reach the fragment and the
        // adapter only while it is started.
        mBus.register(this)
        mBus.register(institutions)
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateTitle(R.string.add_account.asStringProvider())
    }

    override fun onStop() {
        mBus.unregister(institutions)
        mBus.unregister(this)
        super.onStop()
    }

    private fun onInstitutionChosen(institution: Institution) {
        chosen = institution
        render()
    }

    private fun connect() {
        // Does nothing until an institution is chosen. Each attempt gets a new operation id and
        // drops the old task id, so late events from an earlier attempt no longer match.
        val institution = chosen ?: return
        val operation = UUID.randomUUID()
        operationId = operation
        taskId = null
        message.text = null
        mBus.post(CreateAccountEvent(Either.Left(institution.id), operation, username.text.toString(), password.text.toString(), false))
        render()
    }

    @Subscribe
    fun onTaskStarted(event: TaskIdReceivedEvent) {
        // Only the task id answering this fragment's current operation is kept.
        if (event.operationId == operationId) taskId = event.taskId
    }

    @Subscribe
    fun onAccountsCreated(event: AccountsCreatedEvent) {
        if (event.taskId != taskId) return
        // Set before finish, so the render that finish triggers already shows done and locks the
        // fields.
        connected = true
        finish(getString(R.string.add_account_process_connected, chosen?.name.orEmpty()))
    }

    @Subscribe
    fun onLoginFailed(event: LoginFailedEvent) {
        // The task's own message is shown when it has one; otherwise the generic failure text is
        // shown.
        if (event.taskId == taskId) finish(event.message ?: getString(R.string.add_account_process_failed))
    }

    /** The institution asks its security questions (again, after a wrong answer): one field each. */
    @Subscribe
    fun onLoginQuestions(event: LoginQuestionsReceivedEvent) {
        if (event.taskId != taskId) return
        questions = event.questions
        // Old fields are removed first, so a second round of questions replaces the first instead
        // of adding to it.
        questionFields.removeAllViews()
        event.questions.forEach { question ->
            questionFields.addView(EditText(requireContext()).apply { hint = question; doAfterTextChanged { render() } })
        }
        // The wrong-answer notice shows only when the task says the last answers were wrong;
        // otherwise the message is cleared.
        message.text = if (event.lastAnsweredIncorrectly) getString(R.string.add_account_process_wrong_answers) else null
        render()
    }

    private fun answerQuestions() {
        val task = taskId ?: return
        // Answers are read in child order, which is the order the questions were added in, so the
        // task gets them matched one to one.
        val answers = questionFields.children.map { (it as EditText).text.toString() }.toList()
        // Clearing questions hides the fields and brings the progress back, because the operation
        // is still running.
        questions = null
        message.text = null
        // A failed call is posted as an answer error on the bus, and onAnswersRefused turns it
        // into a failure for this task.
        answerLoginQuestionsUseCase.execute(AnswerLoginQuestionsEvent(task, answers)) { result ->
            if (result is TaskResult.Error) mBus.post(AnswerLoginQuestionsErrorEvent(task))
        }
        render()
    }

    @Subscribe
    fun onAnswersRefused(event: AnswerLoginQuestionsErrorEvent) {
        if (event.taskId == taskId) finish(getString(R.string.add_account_process_failed))
    }

    @Subscribe
    fun onTaskEnded(event: TaskEndedEvent) {
        // A task that ends after accounts were created has already finished; a task that ends
        // without them counts as failed.
        if (event.taskId == taskId && !connected) finish(getString(R.string.add_account_process_failed))
    }

    @Subscribe
    fun onConnectionRefused(event: CreateAccountErrorEvent) {
        // No ids are compared here: any create-account error that arrives while an operation waits
        // for its task id ends that operation as failed.
        if (operationId != null && taskId == null) finish(getString(R.string.add_account_process_failed))
    }

    private fun finish(text: String) {
        // Runs once per attempt: later end events for the same attempt find operationId null, so
        // the first message stays.
        if (operationId == null) return
        operationId = null
        questions = null
        message.text = text
        render()
    }

    /**
     * Worked case: with an institution chosen, an operation running and no questions, the
     * credentials and progress show. Both fields are disabled, and submit is visible but disabled.
     * The question fields, answer and done are hidden.
     */
    private fun render() {
        val institution = chosen
        search.isVisible = institution == null
        credentials.isVisible = institution != null
        institutionName.text = institution?.name
        val working = operationId != null
        val asking = questions != null
        progress.isVisible = working && !asking
        message.isVisible = !message.text.isNullOrEmpty()
        listOf(username, password).forEach { it.isEnabled = !working && !connected }
        submit.isVisible = !connected && !asking
        submit.isEnabled = !working && username.text.isNotBlank() && password.text.isNotBlank()
        questionFields.isVisible = asking
        answer.isVisible = asking
        // Answer is enabled only when every question field holds non-blank text.
        answer.isEnabled = questionFields.children.all { (it as EditText).text.isNotBlank() }
        done.isVisible = connected
    }
}

/** The add-account process, which the account process container opens for Add account. */
fun NavGraphBuilder.addAccountProcessNavigation() {
    // Registers the fragment under the add_account_process destination id.
    fragment<AddAccountProcessFragment>(R.id.add_account_process)
}
