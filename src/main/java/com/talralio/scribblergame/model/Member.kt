package com.talralio.scribblergame.model

import androidx.annotation.Keep
import java.util.Date

/**
 * Holds one player's record. status defaults to -1, and dateTime defaults to the creation time in
 * epoch milliseconds.
 */
@Keep
data class Member(
    var memberId: String = "",
    var memberName: String = "",
    var memberScore: Int = 0,
    var isActive: Boolean = false,
    var memberAvatar: Int = 0,
    var status: Int = -1,
    var dateTime: Long = Date().time
)
