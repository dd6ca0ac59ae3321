package com.welnemex.android.payment.usecase

/** The routing answer that bill pay's own sign-in must come first. */
object BillPayLogin
