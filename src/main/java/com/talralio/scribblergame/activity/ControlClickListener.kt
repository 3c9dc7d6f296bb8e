/*
 * Carries out the chat controls of the game screen. The index given at construction picks one of
 * three actions. Each action casts owner to GameActivity and posts a Message through its
 * messageViewModel, signed with the name and ID of the activity's currentMember, so currentMember
 * must already be set when a control is clicked.
 */
package com.talralio.scribblergame.activity

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.constraintlayout.widget.ConstraintLayout

import com.talralio.scribblergame.R
import com.talralio.scribblergame.model.Message
import com.talralio.scribblergame.utils.ClearFocusEditText

/**
 * Index 0 sends the typed text, 1 the liked notice and 2 the disliked notice. An owner that is not
 * a GameActivity makes the cast in onClick throw ClassCastException.
 */
class ControlClickListener(private val index: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(index) {
            // send msg
            0 -> {
                val activity = owner as GameActivity

                val typedMessage = activity.findViewById<ClearFocusEditText>(R.id.typed_message)
                // The text is read before setText clears the field, and it is sent as typed, even
                // when it is empty.
                val message = typedMessage.text.toString()
                activity.findViewById<ClearFocusEditText>(R.id.typed_message).setText("")

                val inputManager =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Hides the soft keyboard through the window token of the root layout, with no
                // extra hide flags.
                inputManager.hideSoftInputFromWindow(
                    activity.findViewById<ConstraintLayout>(R.id.view).windowToken,
                    0
                )

                activity.messageViewModel.sendMessage(
                    Message(
                        activity.currentMember.memberName,
                        activity.currentMember.memberId, message
                    )
                )
            }

            // liked
            1 -> {
                val activity = owner as GameActivity

                activity.messageViewModel.sendMessage(
                    Message(
                        activity.currentMember.memberName,
                        activity.currentMember.memberId, activity.getString(R.string.drawing_liked)
                    )
                )
            }

            // disliked
            2 -> {
                val activity = owner as GameActivity

                activity.messageViewModel.sendMessage(
                    Message(
                        activity.currentMember.memberName,
                        activity.currentMember.memberId, activity.getString(R.string.drawing_disliked)
                    )
                )
            }
            else -> throw NullPointerException()
        }
    }
}
