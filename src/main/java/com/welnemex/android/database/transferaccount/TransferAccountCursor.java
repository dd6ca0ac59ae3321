/*
 * Turns the current row of an Android Cursor over TransferAccountTable into a TransferAccount
 * domain object. getTransferAccount reads the stored type code, and a visitor over
 * TransferAccountType picks one of four builders: linked, transfer-only, external or unrecognized.
 * All four share the same leading fields (id, schedule options, transfer types, target ids, the
 * to-account flag), read through the public getters, and then add type-specific columns. Every
 * value comes from BaseCursor reads, so each call reflects the row the cursor is positioned on.
 */
package com.welnemex.android.database.transferaccount;

import android.database.Cursor;

import arrow.core.Option;

import com.welnemex.android.account.model.AccountId;
import com.welnemex.android.database.framework.BaseCursor;
import com.welnemex.android.database.transfer.MappersKt;
import com.welnemex.android.institution.model.RoutingNumber;
import com.welnemex.android.transferaccount.model.ExternalTransferAccount;
import com.welnemex.android.transferaccount.model.LinkedTransferAccount;
import com.welnemex.android.transferaccount.model.TransferAccount;
import com.welnemex.android.transferaccount.model.TransferAccountId;
import com.welnemex.android.transferaccount.model.TransferAccountType;
import com.welnemex.android.transferaccount.model.TransferOnlyAccount;
import com.welnemex.android.transferaccount.model.TransferScheduleOption;
import com.welnemex.android.transferaccount.model.TransferType;
import com.welnemex.android.transferaccount.model.UnrecognizedTransferAccount;
import com.welnemex.android.utils.DatabaseMappingKt;

import java.math.BigDecimal;
import java.util.List;

public class TransferAccountCursor extends BaseCursor {
    /**
     * Private constructor: forTable is the only way to create one, so instances always use a
     * TableColumnNameModifier.
     */
    private TransferAccountCursor(Cursor cursor, ColumnNameModifier columnNameModifier) {
        super(cursor, columnNameModifier);
    }

    public static TransferAccountCursor forTable(Cursor cursor) {
        return new TransferAccountCursor(cursor, new TableColumnNameModifier());
    }

    public TransferAccountId getId() {
        return new TransferAccountId(getString(TransferAccountTable.WELNEMEX_ID));
    }

    public TransferAccountType getTransferAccountType() {
        // Maps the stored integer type code to a TransferAccountType; getTransferAccount
        // dispatches on this value.
        return MappersKt.toTransferAccountType(getInt(TransferAccountTable.TYPE));
    }

    public List<TransferScheduleOption> getTransferFromScheduledOptions() {
        // getList reads the column as a list and each element is converted by the given mapper;
        // the two schedule-option columns share the same converter.
        return getList(TransferAccountTable.FROM_SCHEDULE_OPTIONS, MappersKt::toTransferScheduleOption);
    }

    public List<TransferScheduleOption> getTransferToScheduledOptions() {
        return getList(TransferAccountTable.TO_SCHEDULE_OPTIONS, MappersKt::toTransferScheduleOption);
    }

    public List<TransferType> getTransferTypes() {
        return getList(TransferAccountTable.TRANSFER_TYPES, MappersKt::toTransferType);
    }

    public List<TransferAccountId> getToTransferAccounts() {
        return getList(TransferAccountTable.TRANSFER_TO_ACCOUNTS, id -> new TransferAccountId(id));
    }

    public boolean isTransferToAccount() {
        // Only an integer value of 1 counts as true; 0 or any other value gives false.
        return getInt(TransferAccountTable.IS_TRANSFER_TO_ACCOUNT) == 1;
    }

    public Option<String> getAccountName() {
        return getOptionString(TransferAccountTable.ACCOUNT_NAME);
    }

    public String getMaskedAccountNumber() {
        return getString(TransferAccountTable.MASKED_ACCOUNT_NUMBER);
    }

    /**
     * Carries just the shared fields, since no type-specific columns are read for an unrecognized
     * type.
     */
    private UnrecognizedTransferAccount internalGetUnrecognizedTransferAccount() {
        return new UnrecognizedTransferAccount(
                getId(),
                getTransferFromScheduledOptions(),
                getTransferToScheduledOptions(),
                getTransferTypes(),
                getToTransferAccounts(),
                isTransferToAccount()
        );
    }

    /**
     * The account id column is required here and read as a plain string, while the holder name
     * stays optional.
     */
    private LinkedTransferAccount internalGetLinkedAccount() {
        return new LinkedTransferAccount(
                getId(),
                getTransferFromScheduledOptions(),
                getTransferToScheduledOptions(),
                getTransferTypes(),
                getToTransferAccounts(),
                isTransferToAccount(),
                new AccountId(getString(TransferAccountTable.ACCOUNT_ID)),
                getOptionString(TransferAccountTable.ACCOUNT_HOLDER_NAME)
        );
    }

    /**
     * Balance is stored as text; when present it is parsed exactly with BigDecimal, and a
     * non-numeric value throws NumberFormatException.
     */
    private TransferOnlyAccount internalGetTransferOnlyAccount() {
        return new TransferOnlyAccount(
                getId(),
                getTransferFromScheduledOptions(),
                getTransferToScheduledOptions(),
                getTransferTypes(),
                getToTransferAccounts(),
                isTransferToAccount(),
                getAccountName(),
                getOptionString(TransferAccountTable.ACCOUNT_HOLDER_NAME),
                getMaskedAccountNumber(),
                getOptionString(TransferAccountTable.BALANCE).map(BigDecimal::new)
        );
    }

    private ExternalTransferAccount internalGetExternalTransferAccount() {
        // Unlike the transfer-only case, the account name is mandatory here: fold throws the
        // IllegalStateException from getAccountNameException when the option is empty. Integer
        // flags compare against 1, the type and status codes go through MappersKt converters, the
        // sync status is translated by the DAO's pendingStatusMapping, and both verification dates
        // stay optional.
        return new ExternalTransferAccount(
                getId(),
                getTransferFromScheduledOptions(),
                getTransferToScheduledOptions(),
                getTransferTypes(),
                getToTransferAccounts(),
                isTransferToAccount(),
                getAccountName()
                        .fold(() -> { throw getAccountNameException(); }, name -> name),
                getMaskedAccountNumber(),
                RoutingNumber.newInstance(getString(TransferAccountTable.ROUTING_NUMBER)),
                getOptionString(TransferAccountTable.INSTITUTION_NAME),
                getInt(TransferAccountTable.ROUTING_NUMBER_DISASSOCIATED) == 1,
                MappersKt.toExternalTransferAccountType(getInt(TransferAccountTable.EXTERNAL_TRANSFER_ACCOUNT_TYPE)),
                getOptionLong(TransferAccountTable.DEPOSIT_VERIFICATION_DATE),
                getOptionLong(TransferAccountTable.DEPOSIT_VERIFICATION_INITIATION_DATE),
                MappersKt.toDepositVerificationStatus(getInt(TransferAccountTable.DEPOSIT_VERIFICATION_STATUS)),
                getInt(TransferAccountTable.ACTIVE) == 1,
                DatabaseMappingKt.toDomain(SqliteTransferAccountDao.pendingStatusMapping,
                        getInt(TransferAccountTable.SYNC_STATUS)),
                getLong(TransferAccountTable.SYNC_TIMESTAMP)
        );
    }

    public TransferAccount getTransferAccount() {
        // The visitor's argument type is Void, so null is passed as the argument; each visit
        // method ignores it and returns the matching builder's result.
        return getTransferAccountType().accept(new TransferAccountType.Visitor<Void, TransferAccount>() {
            @Override
            public TransferAccount visitLinkedAccount(Void arg) {
                return internalGetLinkedAccount();
            }

            @Override
            public TransferAccount visitTransferOnly(Void arg) {
                return internalGetTransferOnlyAccount();
            }

            @Override
            public TransferAccount visitExternalAccount(Void arg) {
                return internalGetExternalTransferAccount();
            }

            @Override
            public TransferAccount visitNotRecognizedByClient(Void arg) {
                return internalGetUnrecognizedTransferAccount();
            }
        }, null);
    }

    /**
     * Builds but does not throw the exception, so the fold lambda in the external-account builder
     * can throw it.
     */
    private IllegalStateException getAccountNameException() {
        return new IllegalStateException("accountName cannot be null/empty");
    }
}
