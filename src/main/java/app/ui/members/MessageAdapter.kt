/*
 * A RecyclerView adapter that binds each message's sender and text into item_message rows.
 */
package app.ui.members

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talralio.scribblergame.R
import com.talralio.scribblergame.model.Message

/**
 * Lists the group's messages, each with its sender.
 */
class MessageAdapter : RecyclerView.Adapter<MessageAdapter.MessageHolder>() {
    /**
     * Callers replace or change this list directly. Nothing here calls notify, so the caller must
     * notify after a change.
     */
    var messages: MutableList<Message> = mutableListOf()

    class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val sender: TextView = view.findViewById(R.id.item_message_sender)
        val text: TextView = view.findViewById(R.id.item_message_text)
    }

    override fun getItemCount() = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MessageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false))

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        // Both views read the same position; there is one view type and no click handling.
        holder.sender.text = messages[position].sender
        holder.text.text = messages[position].message
    }
}
