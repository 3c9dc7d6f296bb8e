/*
 * Converts the three game models to and from the plain maps that Firestore stores. Each fromMap
 * overwrites its receiver in place and returns it, so it can be chained on a newly built model. A
 * value of the wrong type is treated like a missing one and keeps the receiver's value. Only
 * GameGroup and Member have a toMap, which writes every field under its own name.
 */
@file:JvmName("ModelMappers")

package com.talralio.scribblergame.model

/**
 * Document maps and models. The field names are the document field names. Firestore hands
 * numbers back as Long, so they are read through Number; a missing field keeps the model's value.
 */
fun GameGroup.fromMap(data: Map<String, Any?>): GameGroup = apply {
    groupId = data["groupId"] as? String ?: groupId
    drawnImage = data["drawnImage"] as? String ?: drawnImage
    // A stored Long 90 becomes Int 90 through Number. A Double 90.7 would truncate to 90.
    gameTime = (data["gameTime"] as? Number)?.toInt() ?: gameTime
    gameRounds = (data["gameRounds"] as? Number)?.toInt() ?: gameRounds
    currentText = data["currentText"] as? String ?: currentText
    // Any list is accepted and each element is turned into its string, so [1, "a"] becomes ["1",
    // "a"] and a null element becomes "null".
    winnerForRounds = (data["winnerForRounds"] as? List<*>)?.map { it.toString() } ?: winnerForRounds
    // The as? Boolean check means a stored string "true" does not count, and the old value stays.
    restart = data["restart"] as? Boolean ?: restart
    startGame = data["startGame"] as? Boolean ?: startGame
    membersCount = (data["membersCount"] as? Number)?.toInt() ?: membersCount
    activeMember = data["activeMember"] as? String ?: activeMember
}

fun Member.fromMap(data: Map<String, Any?>): Member = apply {
    memberId = data["memberId"] as? String ?: memberId
    memberName = data["memberName"] as? String ?: memberName
    memberScore = (data["memberScore"] as? Number)?.toInt() ?: memberScore
    isActive = data["isActive"] as? Boolean ?: isActive
    memberAvatar = (data["memberAvatar"] as? Number)?.toInt() ?: memberAvatar
    status = (data["status"] as? Number)?.toInt() ?: status
    // toLong keeps a millisecond time whole; toInt would overflow above about 2.1 billion.
    dateTime = (data["dateTime"] as? Number)?.toLong() ?: dateTime
}

fun Message.fromMap(data: Map<String, Any?>): Message = apply {
    sender = data["sender"] as? String ?: sender
    senderId = data["senderId"] as? String ?: senderId
    message = data["message"] as? String ?: message
    messageDateTime = (data["messageDateTime"] as? Number)?.toLong() ?: messageDateTime
}

/**
 * Every field is in the map, null values included, so a write built from it never leaves a group
 * field out.
 */
fun GameGroup.toMap(): Map<String, Any?> = mapOf(
    "groupId" to groupId, "drawnImage" to drawnImage, "gameTime" to gameTime,
    "gameRounds" to gameRounds, "currentText" to currentText, "winnerForRounds" to winnerForRounds,
    "restart" to restart, "startGame" to startGame, "membersCount" to membersCount,
    "activeMember" to activeMember
)

/**
 * dateTime is written as the model's Long and read back through Number in fromMap.
 */
fun Member.toMap(): Map<String, Any?> = mapOf(
    "memberId" to memberId, "memberName" to memberName, "memberScore" to memberScore,
    "isActive" to isActive, "memberAvatar" to memberAvatar, "status" to status, "dateTime" to dateTime
)
