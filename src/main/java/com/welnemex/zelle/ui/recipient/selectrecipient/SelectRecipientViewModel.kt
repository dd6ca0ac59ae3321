/*
 * Turns the typed text into a recipient search and passes the chosen contact to the flow it
 * serves. Each change of the term cancels the previous search. A blank term clears the results at
 * once. Any other term starts a coroutine that queries on the IO dispatcher, then maps the
 * contacts to row items. A term that reads as an email or a ten-digit phone number fetches at most
 * one contact; any other term filters the saved contacts by full name. A click writes the contact
 * into the shared RecipientFlowState before navigating, because the amount step reads it from
 * there.
 */
package com.welnemex.zelle.ui.recipient.selectrecipient

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.contact.domain.GetContactUseCase
import com.welnemex.zelle.core.contact.model.Contact
import com.welnemex.zelle.core.contact.model.getFullName
import com.welnemex.zelle.core.contact.network.SearchZelleContactsResult
import com.welnemex.zelle.core.contact.network.ZelleContactService
import com.welnemex.zelle.core.token.model.Token
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.extensions.STEP_QUALIFIER
import com.welnemex.zelle.ui.common.model.extensions.getFormattedValue
import com.welnemex.zelle.ui.common.viewmodels.mappers.mapToAvatarViewState
import com.welnemex.zelle.ui.recipient.selectrecipient.items.SearchContact
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

/**
 * Finds a saved recipient by the email or mobile number typed, or the saved recipients whose name
 * holds the text typed; picking one makes him the flow's recipient and goes on to the amount.
 */
internal class SelectRecipientViewModel(
    private val flow: RecipientFlowState,
    private val getContactUseCase: GetContactUseCase,
    private val userIdStorage: UserIdStorage,
    private val contactService: ZelleContactService,
    private val dispatchers: DispatcherProvider,
    val navigation: NavigationLiveEvent,
) : ViewModel() {

    /**
     * Holds the raw, untrimmed text and starts empty; trimming is applied only when the search
     * runs.
     */
    private val _term = MutableLiveData("")
    val term: LiveData<String> = _term

    private val _contacts = MutableLiveData<List<SearchContact>>(emptyList())
    val contacts: LiveData<List<SearchContact>> = _contacts

    /**
     * The search still running, if any. Cancelling it makes its withContext throw when it returns,
     * so a slow older search can never overwrite the results of a newer term.
     */
    private var search: Job? = null

    fun onSearchChanged(term: String) {
        _term.value = term
        // The job is cancelled before the blank check, so clearing the field also stops a search
        // that is in flight.
        search?.cancel()
        val token = tokenOf(term.trim())
        // A blank term never yields a token, so this is simply the empty-search case: the list is
        // cleared and no service is called.
        if (token == null && term.isBlank()) {
            _contacts.value = emptyList()
            return
        }
        search = viewModelScope.launch {
            // The assignment and the mapping to rows run after withContext returns, back in
            // viewModelScope's context rather than on the IO dispatcher.
            _contacts.value = withContext(dispatchers.io) {
                // A token search gives an empty or one-item list, because any result other than
                // Success counts as not found. A name search treats any non-Success result as no
                // contacts, then keeps names that contain the trimmed term in any letter case. For
                // example, "ann" matches "Joanne Smith".
                if (token != null) {
                    listOfNotNull((getContactUseCase.run(token) as? GetContactUseCase.Result.Success)?.contact)
                } else {
                    (contactService.getZelleContacts(userIdStorage.getUserId()) as? SearchZelleContactsResult.Success)?.contacts.orEmpty()
                        .filter { it.getFullName().contains(term.trim(), ignoreCase = true) }
                }
            }.map(::searchContact)
        }
    }

    /**
     * Clearing goes through the same path as typing an empty term: the term is reset, any running
     * search is cancelled, and the list is emptied.
     */
    fun onSearchCleared() = onSearchChanged("")

    /**
     * The contact is stored before navigating. The arguments come from the flow state, so this
     * view model serves both the send and the request flows.
     */
    fun onContactClicked(contact: Contact) {
        flow.contact = contact
        navigation.navigate(ZelleDestinations.SelectRecipientFlow.toEnterAmount, flow.enterAmountArgs)
    }

    /** An email address, or a mobile number of ten digits however it is written; else null. */
    private fun tokenOf(term: String): Token? = when {
        '@' in term -> Token(term, Token.Type.EMAIL)
        // The '@' test runs first, so any term containing '@' is treated as an email. A phone
        // needs exactly ten digits and no characters other than digits, spaces, "()-+.": "(555)
        // 123-4567" becomes "5551234567". "+1 555 123 4567" has eleven digits, so it returns null
        // and falls through to the name search.
        term.count(Char::isDigit) == 10 && term.all { it.isDigit() || it in " ()-+." } -> Token(term.filter(Char::isDigit), Token.Type.PHONE)
        else -> null
    }

    /**
     * Builds one result row. The icon is always null, and the token line is formatted with
     * getFormattedValue inside the zelle_at_arg resource.
     */
    private fun searchContact(contact: Contact) = SearchContact(
        contact = contact,
        avatar = mapToAvatarViewState(contact.avatarUrl, contact.firstName, contact.lastName),
        icon = null,
        name = contact.getFullName().asStringProvider(),
        token = stringProviderForResource(R.string.zelle_at_arg, contact.token.getFormattedValue()),
    )
}

/** Added to the dependencies of the flow the recipient is chosen for. */
fun selectRecipientModule() = Kodein.Module(allowSilentOverride = false) {
    // Bound with provider, so each lookup builds a new factory. GetContactUseCase is not bound; it
    // is built here from the same storage and service instances.
    bind<ViewModelProvider.Factory>(STEP_QUALIFIER) with provider {
        viewModelFactory {
            SelectRecipientViewModel(
                instance<RecipientFlowState>(),
                GetContactUseCase(instance<UserIdStorage>(), instance<ZelleContactService>()),
                instance<UserIdStorage>(),
                instance<ZelleContactService>(),
                instance<DispatcherProvider>(),
                instance<NavigationLiveEvent>(),
            )
        }
    }
}
