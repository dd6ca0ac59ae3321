package com.welnemex.zelle.core.common.persistence

/** The user's Regulation D settings: whether he has acknowledged the notice on savings transfers. */
interface RegDUserSettingsStorage {
    var regDNoticeAcknowledged: Boolean
}
