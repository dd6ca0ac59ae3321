/*
 * Keeps passcode lock state in preference entries: a failed-attempt counter measured against a
 * limit of five, a flag for whether the passcode screen is required, a flag for showing the user
 * selection list, and a one-shot suppression of the automatic biometric prompt. Each public method
 * reads or writes one entry directly, so observers of the counter or the passcode flag get every
 * change as a stream. The counter and the passcode flag are each reachable through both the
 * overridden interface methods and this class's own accessors, and both paths share one stored
 * value.
 */
package com.welnemex.grip.manager;

import android.content.Context;

import com.welnemex.android.persistence.PasscodeAttempt;
import com.welnemex.android.persistence.UserAuthRepository;
import com.welnemex.android.sharedpreferences.framework.SharedPreferenceEntry;
import com.welnemex.android.sharedpreferences.framework.UserScopedSharedPreferencesManager;
import com.welnemex.grip.module.ForApplication;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Named;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public class PasscodeManager extends UserScopedSharedPreferencesManager implements UserAuthRepository {
    /**
     * Failed attempts allowed before incrementAttempts returns false, and the base that
     * getRemainingAttempts subtracts the stored count from.
     */
    private static final int MAX_ATTEMPTS = 5;

    private final SharedPreferenceEntry<Integer> mAttempts;
    private final SharedPreferenceEntry<Boolean> mShouldCheckPasscode;
    private final SharedPreferenceEntry<Boolean> mShowSelectionList;
    private final SharedPreferenceEntry<Boolean> mAutoPromptBiometric;

    @Inject
    public PasscodeManager(@ForApplication Context context, @Named("localUserId") UUID localUserId) {
        super(context, localUserId);
        mAttempts = createEntry("passcodeManager.attempts", 0);
        mShouldCheckPasscode = createEntry("passcodeManager.shouldCheckPasscode", false);
        mShowSelectionList = createEntry("passcodeManager.showSelectionList", false);
        // Defaults to true, so the biometric prompt is offered unless
        // suppressInitialAutoPromptBiometric clears the flag before the next consume.
        mAutoPromptBiometric = createEntry("passcodeManager.autoPromptBiometric", true);
    }

    public boolean shouldCheckForPasscode() { return mShouldCheckPasscode.get(); }

    public void setShouldCheckForPasscode(boolean check) { mShouldCheckPasscode.set(check); }

    @Override
    public void setShowUserSelectionList(boolean shouldShowSelectionList) {
        mShowSelectionList.set(shouldShowSelectionList);
    }

    @Override
    public boolean shouldShowUserSelectionList() { return mShowSelectionList.get(); }

    public void suppressInitialAutoPromptBiometric() {
        mAutoPromptBiometric.set(false);
    }

    /**
     * Returns the stored flag and then restores it to true, so a suppression covers exactly one
     * call: suppress, then consume gives false, then consume again gives true.
     */
    public boolean consumeShouldAutoPromptBiometric() {
        final boolean shouldPrompt = mAutoPromptBiometric.get();
        mAutoPromptBiometric.set(true);
        return shouldPrompt;
    }

    public void resetAttempts() {
        setAttempts(0);
    }

    private void setAttempts(int attempts) { mAttempts.set(attempts); }

    public int getRemainingAttempts() {
        return MAX_ATTEMPTS - mAttempts.get();
    }

    /**
     * Reads, increments and stores the counter, then reports whether another try remains: a stored
     * 3 becomes 4 and returns true, while a stored 4 becomes 5 and returns false.
     */
    public boolean incrementAttempts() {
        int attempts = mAttempts.get();
        attempts++;
        setAttempts(attempts);
        return attempts < MAX_ATTEMPTS;
    }

    public boolean hasFailedAttempts() {
        return mAttempts.get() != 0;
    }

    @Override
    public Flowable<PasscodeAttempt> observePasscodeAttempts() {
        // LATEST keeps only the newest count when the subscriber lags, so intermediate counts can
        // be skipped.
        return mAttempts.observe().map(PasscodeAttempt::new).toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public int getNumberOfAttempts() {
        return mAttempts.get();
    }

    @Override
    public void setNumberOfAttempts(int numAttempts) {
        mAttempts.set(numAttempts);
    }

    @Override
    public boolean shouldShowPasscode() {
        return mShouldCheckPasscode.get();
    }

    @Override
    public Flowable<Boolean> observeShouldShowPasscode() {
        return mShouldCheckPasscode.observe().toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public void setShouldShowPasscode(boolean shouldShow) {
        mShouldCheckPasscode.set(shouldShow);
    }

    @Override
    public Flow<PasscodeAttempt> passcodeAttemptsFlow() {
        // Seen from Java, the suspend transform of FlowKt.map takes a continuation as its second
        // argument. This lambda returns the wrapped count directly without suspending.
        return FlowKt.map(mAttempts.observeFlow(), (integer, continuation) -> new PasscodeAttempt(integer));
    }
}
