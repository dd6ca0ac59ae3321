/*
 * Reads transfer rows from an Android Cursor and turns them into Transfer domain objects. Each
 * getter reads one TransferTable column of the current row through BaseCursor and converts raw
 * strings and ints into ids, amounts, flags and types, and transfer assembles them all. Frequency
 * fields go through a nested provider that reads the same cursor at the moment TransferFrequency
 * asks for them.
 */
package com.welnemex.android.database.transfer;

import android.database.Cursor;

import arrow.core.None;
import arrow.core.Option;

import com.welnemex.android.database.framework.BaseCursor;
import com.welnemex.android.transfer.legacy.model.Transfer;
import com.welnemex.android.transfer.legacy.model.TransferFrequency;
import com.welnemex.android.transfer.legacy.model.TransferId;
import com.welnemex.android.transferaccount.model.TransferAccountId;
import com.welnemex.android.transferaccount.model.TransferType;

import java.math.BigDecimal;

public class TransferCursor extends BaseCursor {

  public TransferCursor(Cursor cursor, ColumnNameModifier columnNameModifier) {
    super(cursor, columnNameModifier);
  }

  /**
   * The two factories differ only in the ColumnNameModifier given to BaseCursor; forView builds
   * its modifier from the supplied table.
   */
  public static TransferCursor forTable(Cursor cursor) {
    return new TransferCursor(cursor, new TableColumnNameModifier());
  }

  public static TransferCursor forView(Cursor cursor, TransferTable table) {
    return new TransferCursor(cursor, new ViewColumnNameModifier(table));
  }

  public TransferId getId() {
    return new TransferId(getString(TransferTable.WELNEMEX_ID));
  }

  public Option<TransferAccountId> getFromTransferAccountId() {
    return getOptionString(TransferTable.FROM_TRANSFER_ACCOUNT_ID).map(id -> new TransferAccountId(id));
  }

  public Option<TransferAccountId> getToTransferAccountId() {
    return getOptionString(TransferTable.TO_TRANSFER_ACCOUNT_ID).map(id -> new TransferAccountId(id));
  }

  public BigDecimal getAmount() {
    // The amount is stored as text and parsed by BigDecimal, so a non-numeric value throws
    // NumberFormatException instead of losing precision.
    return new BigDecimal(getString(TransferTable.AMOUNT));
  }

  public long getStartDate() {
    return getLong(TransferTable.START_DATE);
  }

  public Option<Long> getNextTransferDate() {
    return getOptionLong(TransferTable.NEXT_TRANSFER_DATE);
  }

  public TransferFrequency getFrequency() {
    return TransferFrequency.create(new FrequencyValueProvider(this));
  }

  public TransferType getTransferType() {
    return MappersKt.toTransferType(getInt(TransferTable.TRANSFER_TYPE));
  }

  public boolean getActive() {
    // Flags are stored as integers: only 1 reads as true, so 0 or any other value reads as false.
    return getInt(TransferTable.ACTIVE) == 1;
  }

  public boolean getReadOnly() {
    return getInt(TransferTable.READ_ONLY) == 1;
  }

  public boolean getCanDelete() {
    return getInt(TransferTable.CAN_DELETE) == 1;
  }

  /**
   * Reads every column of the current row once per call; the final constructor argument is always
   * None.INSTANCE.
   */
  public Transfer transfer() {
    return new Transfer(
        getId(),
        getFromTransferAccountId(),
        getToTransferAccountId(),
        getAmount(),
        getStartDate(),
        getNextTransferDate(),
        getFrequency(),
        getTransferType(),
        getActive(),
        getReadOnly(),
        getCanDelete(),
        None.INSTANCE
    );
  }

  /**
   * Holds the cursor, not copied values, so each getter reads whatever row the cursor is on when
   * TransferFrequency calls it.
   */
  private static class FrequencyValueProvider implements TransferFrequency.FrequencyValueProvider {

    private TransferCursor mCursor;

    public FrequencyValueProvider(TransferCursor cursor) {
      mCursor = cursor;
    }

    @Override
    public String getUnit() {
      return mCursor.getString(TransferTable.FREQUENCY_UNIT);
    }

    @Override
    public Option<Integer> getDayOne() {
      return mCursor.getOptionalInt(TransferTable.FREQUENCY_DAY_ONE);
    }

    @Override
    public Option<Integer> getDayTwo() {
      return mCursor.getOptionalInt(TransferTable.FREQUENCY_DAY_TWO);
    }

    @Override
    public Option<Integer> getInterval() {
      return mCursor.getOptionalInt(TransferTable.FREQUENCY_INTERVAL);
    }
  }
}
