/*
 * A RecyclerView adapter over a replaceable member list that inflates item_member rows and binds
 * avatar, name and score. The screen code given at construction decides whether scores show. On
 * every bind, clickListener, a factory that may be null or return null, supplies that row's
 * listener.
 */
package app.ui.members

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.game.GameConstants
import com.talralio.scribblergame.R
import com.talralio.scribblergame.model.Member

/**
 * Lists members with avatar, name and score. screen is 1 for the lobby, which shows no score and
 * hands each row its click listener, 2 for the game's leaderboard and 3 for the game-over ranking.
 */
class MemberAdapter(private val screen: Int) : RecyclerView.Adapter<MemberAdapter.MemberHolder>() {
    private var members: MutableList<Member> = mutableListOf()
    var clickListener: ((Member) -> View.OnClickListener?)? = null

    class MemberHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.item_member_avatar)
        val name: TextView = view.findViewById(R.id.item_member_name)
        val score: TextView = view.findViewById(R.id.item_member_score)
    }

    /**
     * Keeps the caller's list itself rather than a copy and rebinds every row. JoiningActivity
     * passes a fresh toMutableList() each time.
     */
    fun setMembers(members: MutableList<Member>) {
        this.members = members
        notifyDataSetChanged()
    }

    override fun getItemCount() = members.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MemberHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_member, parent, false))

    override fun onBindViewHolder(holder: MemberHolder, position: Int) {
        val member = members[position]
        // An avatar number missing from drawableIds falls back to resource 0, which leaves the row
        // with no image.
        holder.avatar.setImageResource(GameConstants.drawableIds[member.memberAvatar] ?: 0)
        holder.name.text = member.memberName
        holder.score.text = member.memberScore.toString()
        holder.score.visibility = if (screen == 1) View.GONE else View.VISIBLE
        // The listener is set on every bind, so a recycled row drops an earlier listener when the
        // factory is null or returns null.
        holder.itemView.setOnClickListener(clickListener?.invoke(member))
    }
}
