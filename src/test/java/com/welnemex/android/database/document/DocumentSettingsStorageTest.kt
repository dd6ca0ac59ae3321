/*
 * Tests the document settings source, whose DAO comes from the configuration module's provider and
 * covers three tables. Per-account settings are written first, then settings for all accounts; the
 * test checks both the whole-settings read and the lookup for one account.
 */
package com.welnemex.android.database.document

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.database.DatabaseConfigurationModule
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.databaseManager
import com.welnemex.android.document.model.AccountDocumentsSettings
import com.welnemex.android.document.model.DocumentsDeliveryMethod
import com.welnemex.android.document.model.DocumentsNotificationSettings
import com.welnemex.android.document.model.DocumentsSettings
import com.welnemex.android.document.model.asDocumentsSettingsData
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The user's e-document settings stand either for all accounts or account by account, never both. */
@RunWith(RobolectricTestRunner::class)
class DocumentSettingsStorageTest {
    private val institution = InstitutionDocumentSettingsTable(TestSchedulers)
    private val perAccount = PerAccountDocumentSettingsTable(TestSchedulers)
    private val allAccounts = AllAccountsDocumentSettingsTable(TestSchedulers)
    /**
     * The module gets its own random UUID, separate from the manager's; this test only uses it to
     * build the DAO.
     */
    private val module = DatabaseConfigurationModule(RuntimeEnvironment.getApplication(), UUID.randomUUID())
    /**
     * The DAO receives the manager and all three tables, including the institution table, which
     * this test never writes.
     */
    private val settings = SqliteDocumentSettingsLocalDataSource(
        module.provideDocumentSettingsDao(
            databaseManager(UUID.randomUUID(), listOf(institution, perAccount, allAccounts)), institution, perAccount, allAccounts,
        ),
    )

    @Test
    fun settingsForAllAccountsReplaceThePerAccountOnesAndStandForEachAccount() = runBlocking {
        val checking = AccountDocumentsSettings(AccountId("a-1"), DocumentsSettings(DocumentsDeliveryMethod.ELECTRONIC, DocumentsNotificationSettings.Email("c@example.com")))
        val savings = AccountDocumentsSettings(AccountId("a-2"), DocumentsSettings(DocumentsDeliveryMethod.PAPER, null))
        settings.setPerAccountDocumentSettings(listOf(checking, savings))
        // Per-account settings read back as the data form of exactly the list that was written.
        assertEquals(listOf(checking, savings).asDocumentsSettingsData(), settings.getDocumentSettings())
        // Looking up a-2 returns its own settings, including the null notification setting.
        assertEquals(savings.settings, settings.getDocumentSettingsForAccount(savings.accountId))

        val everywhere = DocumentsSettings(DocumentsDeliveryMethod.BOTH_PAPER_AND_ELECTRONIC, DocumentsNotificationSettings.NoNotify)
        settings.setAllAccountsDocumentSettings(everywhere)

        // After the all-accounts write, the whole-settings read matches the single settings' data
        // form, so the earlier per-account entries no longer appear.
        assertEquals(everywhere.asDocumentsSettingsData(), settings.getDocumentSettings())
        // a-1 now returns the all-accounts settings, not the ELECTRONIC and email settings it was
        // given before.
        assertEquals(everywhere, settings.getDocumentSettingsForAccount(checking.accountId))
    }
}
