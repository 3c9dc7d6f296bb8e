package com.talralio.scribblergame.model

import androidx.annotation.Keep
import java.util.Date

/**
 * Holds one chat message and its sender; the timestamp defaults to creation time in milliseconds.
 */
@Keep
data class Message(
    var sender: String = "",
    var senderId: String = "",
    var message: String = "",
    var messageDateTime: Long = Date().time
)
