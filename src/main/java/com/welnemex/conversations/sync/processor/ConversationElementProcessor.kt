/*
 * Merges four kinds of pending sync work into one time-ordered list and routes each item back to
 * the processor it came from. fetchItems wraps each source's entries in an Element variant,
 * concatenates them and sorts by each entry's own timestamp, while processItem unwraps the variant
 * and delegates. combineLatest emits nothing until all four sources have emitted at least once.
 */
package com.welnemex.conversations.sync.processor

import io.reactivex.Completable
import io.reactivex.Flowable

class ConversationElementProcessor(
    private val messageProcessor: SenderMessageProcessor,
    private val nounProcessor: SendNounProcessor,
    private val readMarkerProcessor: ConversationReadMarkerProcessor,
    private val uploadAttachmentProcessor: UploadAttachmentProcessor
) : DatabaseItemProcessor<Element> {
  override fun fetchItems(): Flowable<List<Element>> {
    // Any new emission from any source rebuilds and re-sorts the whole combined list.
    return Flowable.combineLatest(
        messageProcessor.fetchItems().map { messages -> messages.map { it.Element_message() } },
        nounProcessor.fetchItems().map { nouns -> nouns.map { it.Element_noun() } },
        readMarkerProcessor.fetchItems().map { readMarkers -> readMarkers.map { it.Element_conversation() } },
        uploadAttachmentProcessor.fetchItems().map { attachments -> attachments.map { it.Element_attachment() } }
    ) { messages, nouns, readMarkers, attachments ->
      val now = System.currentTimeMillis()
      (attachments + nouns + messages + readMarkers).sortedBy {
        // sortedBy is stable, so equal keys keep concatenation order: attachments, then nouns,
        // messages, read markers; e.g. a message dated 1000 with now at 5000 sorts before a read
        // marker.
        when (it) {
          is Element_Message -> it.value.date.time
          is Element_Noun -> it.value.timestamp.time
          is Element_Attachment -> it.value.timestamp.time
          // Read markers have no timestamp of their own, so they sort as of now
          is Element_Conversation -> now
        }
      }
    }
  }

  /**
   * Each variant goes to the processor whose fetchItems produced it, so sort order is also
   * processing order.
   */
  override fun processItem(item: Element): Completable {
    return when (item) {
      is Element_Message -> messageProcessor.processItem(item.value)
      is Element_Noun -> nounProcessor.processItem(item.value)
      is Element_Conversation -> readMarkerProcessor.processItem(item.value)
      is Element_Attachment -> uploadAttachmentProcessor.processItem(item.value)
    }
  }
}
