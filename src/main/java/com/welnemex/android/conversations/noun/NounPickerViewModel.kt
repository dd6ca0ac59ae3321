package com.welnemex.android.conversations.noun

import androidx.lifecycle.ViewModel
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.attachable.model.asAttachable
import com.welnemex.conversations.attachable.model.getAttachableId
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase
import com.welnemex.conversations.attachable.usecase.GetAttachablesUseCase
import com.welnemex.conversations.attachable.usecase.RemoveAttachableUseCase
import com.welnemex.conversations.common.usecase.execute
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.noun.model.NounInfo
import kotlinx.coroutines.flow.Flow

/** The nouns of one kind on offer, the ids of those already in the conversation's draft, and whether they are still syncing. */
data class NounPickerViewState(
    val nouns: List<NounInfo>,
    val attachedIds: Set<String>,
    val isSyncing: Boolean,
)

/**
 * Offers the user's accounts or payments as nouns for one conversation's draft: a tap attaches a
 * noun, a second tap takes it off again.
 */
abstract class NounPickerViewModel(
    private val conversationId: ConversationId,
    nouns: Flow<List<NounInfo>>,
    private val isOfKind: (NounInfo) -> Boolean,
    private val getAttachablesUseCase: GetAttachablesUseCase,
    private val addAttachableUseCase: AddAttachableUseCase,
    private val removeAttachableUseCase: RemoveAttachableUseCase,
    dispatchers: DispatcherProvider,
) : ViewModel() {

    val viewState = NonNullMutableLiveData(NounPickerViewState(emptyList(), emptySet(), false))

    init {
        nouns.observeWithViewModel(this, dispatchers) { list -> viewState.update { it.copy(nouns = list) } }
        execute(getAttachablesUseCase, conversationId) { attachables ->
            val ids = attachables.mapNotNull { attachable -> attachable.swap().orNull()?.takeIf(isOfKind)?.referenceId }
            viewState.update { it.copy(attachedIds = ids.toSet()) }
        }
    }

    fun onNounClicked(nounInfo: NounInfo) {
        if (nounInfo.referenceId in viewState.value.attachedIds) {
            execute(removeAttachableUseCase, RemoveAttachableUseCase.Params(conversationId, nounInfo.asAttachable().getAttachableId()))
        } else {
            execute(addAttachableUseCase, AddAttachableUseCase.Params(conversationId, listOf(nounInfo.asAttachable())))
        }
    }

    protected fun onSyncingChanged(isSyncing: Boolean) {
        viewState.update { it.copy(isSyncing = isSyncing) }
    }

    override fun onCleared() {
        super.onCleared()
        getAttachablesUseCase.clear()
        addAttachableUseCase.clear()
        removeAttachableUseCase.clear()
    }
}
