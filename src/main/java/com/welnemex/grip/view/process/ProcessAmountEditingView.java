/*
 * A compound amount-entry widget that shows a currency symbol beside an editable field and checks
 * each entered amount through a pluggable AmountHandler. Each text change is parsed into a
 * BigDecimal, the handler decides whether to warn, and the hint text, the payoff disclaimer button
 * and a custom validation-error drawable state are updated to match. The handler is also told
 * about every parsed amount. Taps on the disclaimer info button go to the optional Callbacks.
 */
package com.welnemex.grip.view.process;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnemex.android.common.ui.StringProvider;
import com.welnemex.android.common.ui.ViewUtil;
import com.welnemex.android.common.ui.widget.TextDrawable;
import com.welnemex.grip.R;
import com.welnemex.grip.widget.AmountEntryEditText;

import java.math.BigDecimal;

public class ProcessAmountEditingView extends ConstraintLayout {
    /**
     * Merged into the drawable state while a warning is showing, so state-aware drawables can
     * style the error.
     */
    private static final int[] STATE_VALIDATION_ERROR = new int[]{R.attr.state_validation_error};

    private AmountEntryEditText mAmount;
    private TextView mHint;
    private AmountHandler mAmountHandler;
    /**
     * Result of the last validation, read by onCreateDrawableState; it must be set before
     * refreshDrawableState is called.
     */
    private boolean mDisplayingAmountWarning;
    private CharSequence mDefaultHintText;
    private boolean mShouldShowPayoffDisclaimer;
    private View mPayoffDisclaimerInfoButton;
    private Callbacks mCallbacks;

    public ProcessAmountEditingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ProcessAmountEditingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.process_amount_editing_view_root, this, true);
        mHint = findViewById(R.id.hint_text);
        mAmount = findViewById(R.id.amount);

        Resources resources = context.getResources();
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                new int[] {R.attr.body_text_secondary_color}
        );
        // Falls back to fully transparent if the theme does not define the attribute.
        int externalCurrencySymbolColor = attributes.getColor(0, 0x00000000);
        attributes.recycle();
        // Currency symbol drawn to the left of the amount text
        Drawable externalCurrencySymbol = new TextDrawable(
                context.getString(R.string.currency_symbol),
                externalCurrencySymbolColor,
                resources.getDimensionPixelSize(R.dimen.large_text_size),
                (int) ViewUtil.dipToPixels(context, 15),
                false,
                false,
                "sans-serif-medium"
        );
        // Only the left (start-side) slot gets the symbol; the other compound drawable slots are
        // cleared.
        mAmount.setCompoundDrawables(externalCurrencySymbol, null, null, null);

        mPayoffDisclaimerInfoButton = findViewById(R.id.payoff_disclaimer_info_button);
        ViewUtil.ensureViewHitRectForTouchSize(mPayoffDisclaimerInfoButton);

        // Each text change reported by the field reruns validation, including text set through
        // setAmount.
        mAmount.addTextChangedListener(this::updateAmountValidationState);

        mPayoffDisclaimerInfoButton.setOnClickListener((v) -> {
            if (mCallbacks != null) {
                mCallbacks.onPayoffDisclaimerInfoClicked();
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        mAmount.setEnabled(enabled);
        // Also stops the field from taking focus by touch while disabled.
        mAmount.setFocusableInTouchMode(enabled);
    }

    public boolean shouldDisplayAmountWarning(@NonNull BigDecimal amount) {
        // With no handler set, no amount is ever flagged.
        return mAmountHandler != null && mAmountHandler.shouldDisplayWarning(amount);
    }

    private BigDecimal asAmount(@NonNull String amount) {
        // Empty text counts as zero and commas are stripped, so "1,250.50" becomes 1250.50; any
        // other non-numeric text makes the BigDecimal constructor throw NumberFormatException.
        return new BigDecimal(amount.length() > 0 ? amount.replace(",", "") : "0");
    }

    public BigDecimal getAmount() {
        return asAmount(mAmount.getTextString());
    }

    private void updateAmountValidationState(String amount) {
        BigDecimal parsedAmount = asAmount(amount);

        // Stored before refreshDrawableState at the end, so the error state matches the hint that
        // is shown.
        mDisplayingAmountWarning = shouldDisplayAmountWarning(parsedAmount);
        if (mDisplayingAmountWarning) {
            showAmountWarning();
            // The warning takes the place of the disclaimer button; otherwise the button follows
            // the configured flag.
            mPayoffDisclaimerInfoButton.setVisibility(GONE);
        } else {
            showDefaultHint();
            mPayoffDisclaimerInfoButton.setVisibility(mShouldShowPayoffDisclaimer ? VISIBLE : GONE);
        }

        // The handler is notified on every parse, whether or not a warning is shown.
        if (mAmountHandler != null) {
            mAmountHandler.onAmountUpdated(parsedAmount);
        }

        refreshDrawableState();
    }

    private void showAmountWarning() {
        // Reached only with a non-null handler, since the warning flag requires one; the text is
        // built from the field's current contents.
        mHint.setText(mAmountHandler.getInvalidAmountText(getAmount()).provideString(getContext()));
        mHint.setVisibility(VISIBLE);
    }

    private void showDefaultHint() {
        // A null or empty default hint hides the hint view instead of showing blank text.
        if (mDefaultHintText != null && mDefaultHintText.length() > 0) {
            mHint.setText(mDefaultHintText);
            mHint.setVisibility(VISIBLE);
        } else {
            mHint.setVisibility(GONE);
        }
    }

    public void setAmountValidator(AmountHandler stateHandler) {
        mAmountHandler = stateHandler;
    }

    /**
     * Updates the value of the amount view only if it does not yet contain an amount.
     */
    public void setAmountIfEmpty(@Nullable BigDecimal amount) {
        // Leaves any existing text untouched, so an amount the user has typed is not overwritten.
        if (mAmount.length() <= 0) {
            setAmount(amount);
        }
    }

    public void setAmount(@Nullable BigDecimal amount) {
        // A null amount clears the field, which then parses as zero.
        mAmount.setText(amount != null ? amount.toString() : "");
    }

    public void populateHintTextConfiguration(
            @Nullable CharSequence defaultHintText,
            boolean shouldShowPayoffDisclaimer) {
        mDefaultHintText = defaultHintText;
        mShouldShowPayoffDisclaimer = shouldShowPayoffDisclaimer;
        mPayoffDisclaimerInfoButton.setVisibility(shouldShowPayoffDisclaimer ? VISIBLE : GONE);
        // Revalidates the current text so the new hint settings take effect without waiting for an
        // edit.
        updateAmountValidationState(mAmount.getTextString());
    }

    public void setCallbacks(@Nullable Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserve one extra slot for the validation error state
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mDisplayingAmountWarning) {
            mergeDrawableStates(drawableState, STATE_VALIDATION_ERROR);
        }
        return drawableState;
    }

    /**
     * Dictates which amounts are acceptable and is notified of amount changes.
     */
    public interface AmountHandler {
        boolean shouldDisplayWarning(BigDecimal amount);

        StringProvider getInvalidAmountText(BigDecimal amount);

        void onAmountUpdated(BigDecimal amount);
    }

    public interface Callbacks {
        void onPayoffDisclaimerInfoClicked();
    }
}
