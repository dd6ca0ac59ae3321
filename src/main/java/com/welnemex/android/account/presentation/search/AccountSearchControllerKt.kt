package com.welnemex.android.account.presentation.search
