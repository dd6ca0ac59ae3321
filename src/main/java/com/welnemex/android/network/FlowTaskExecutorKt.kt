package com.welnemex.android.network
