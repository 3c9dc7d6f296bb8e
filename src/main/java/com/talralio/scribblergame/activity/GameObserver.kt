/*
 * Observes member LiveData for GameActivity. With index 0 it stores each non-null value as
 * activeMember. With index 1 it stores it as currentMember and switches the screen between the
 * drawing tools and the received drawing according to isActive. Null values are ignored, and any
 * other index throws NullPointerException.
 */
package com.talralio.scribblergame.activity

import android.view.View

import androidx.lifecycle.Observer

import com.talralio.scribblergame.model.Member

/**
 * T is Member in practice, since non-null values are cast to Member, and owner must be a
 * GameActivity.
 */
class GameObserver<T>(private val index: Int, private val owner: Any) : Observer<T?> {

    override fun onChanged(value: T?) {
        when(index) {
            // activeMemberData
            0 -> {
                if (value != null) {
                    val member = value as Member
                    (owner as GameActivity).activeMember = member
                }
            }

            // currentMemberData
            1 -> {
                if (value != null) {
                    val member = value as Member
                    (owner as GameActivity).currentMember = member

                    // Set draw visibility based on isActive
                    if (member.isActive) {
                        owner.setDrawVisibility(View.VISIBLE, View.GONE) // Drawing tools visible, received drawing hidden
                    } else {
                        owner.setDrawVisibility(View.GONE, View.VISIBLE) // Drawing tools hidden, received drawing visible
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
