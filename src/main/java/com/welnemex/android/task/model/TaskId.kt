package com.welnemex.android.task.model

/** The id of a server task, as the task events receive it. */
typealias TaskId = String
