package com.talralio.scribblergame.model

import androidx.annotation.Keep

@Keep
data class GameGroup(
    var groupId: String = "",
    var drawnImage: String = "",
    var gameTime: Int = 0,
    var gameRounds: Int = 0,
    var currentText: String = "",
    var winnerForRounds: List<String> = arrayListOf(),
    var restart: Boolean = false,
    var startGame: Boolean = false,
    var membersCount: Int = 0,
    var activeMember: String = ""
)
