/*
 * Provides a PaymentCardStatusRepository straight from the PaymentCardDi module with no other
 * inputs, so the class holds only the module.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.paymentcard.persistence.PaymentCardStatusRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentCardDi_PaymentCardStatusRepositoryFactory implements Factory<PaymentCardStatusRepository> {
  private final PaymentCardDi module;

  public PaymentCardDi_PaymentCardStatusRepositoryFactory(PaymentCardDi module) {
    this.module = module;
  }

  @Override
  public PaymentCardStatusRepository get() {
    return paymentCardStatusRepository(module);
  }

  public static PaymentCardDi_PaymentCardStatusRepositoryFactory create(PaymentCardDi module) {
    return new PaymentCardDi_PaymentCardStatusRepositoryFactory(module);
  }

  public static PaymentCardStatusRepository paymentCardStatusRepository(PaymentCardDi module) {
    // The module is called on every get(). Any single shared repository must therefore come from
    // the module itself or from something that caches this factory's result.
    return Preconditions.checkNotNullFromProvides(module.paymentCardStatusRepository());
  }
}
