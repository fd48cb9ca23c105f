/*
 * Shows one list row per SignBean, with a title, a subtitle and a status label. The label's text
 * and colours depend on the bean's complete flag. Taps are not handled here; each row reports its
 * position to the onItemClick callback. The owner changes the list and calls notifyItemChanged,
 * and rebinding then redraws the label.
 */
package com.daldevel.walking.ui.sign

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.daldevel.walking.R
import com.daldevel.walking.model.SignBean

class SignAdapter(val context: Context, val data: List<SignBean>, val onItemClick: (position: Int) -> Unit) : RecyclerView.Adapter<SignAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.sign_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = data.size

    /**
     * The listener is set again on every bind, so a recycled row reports the position it now shows
     * and never the one it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        data[position].apply {
            holder.setTitle(this.title)
            holder.setSubTitle(this.subtitle)
            holder.setComplete(this.complete)
        }
        holder.itemView.setOnClickListener {
            onItemClick(position)
        }
    }

    /**
     * It is inner so setComplete can use the adapter's context to resolve drawables, colours and
     * strings.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        fun setTitle(title: String) {
            itemView.findViewById<TextView>(R.id.sign_item_title).text = title
        }

        fun setSubTitle(subTitle: String) {
            itemView.findViewById<TextView>(R.id.sign_item_subtitle).text = subTitle
        }

        /**
         * Both branches set background, text and text colour, so a recycled row never keeps the
         * other state's look.
         */
        fun setComplete(complete: Boolean) {
            if (complete) {
                itemView.findViewById<TextView>(R.id.sign_item_complete).background = ContextCompat.getDrawable(context, R.drawable.round_gray_background_100)
                itemView.findViewById<TextView>(R.id.sign_item_complete).text = context.getString(R.string.complete)
                itemView.findViewById<TextView>(R.id.sign_item_complete).setTextColor(ContextCompat.getColor(context, R.color.colorGray))
            } else {
                itemView.findViewById<TextView>(R.id.sign_item_complete).background = ContextCompat.getDrawable(context, R.drawable.round_primary_background_100)
                itemView.findViewById<TextView>(R.id.sign_item_complete).text = context.getString(R.string.sign)
                itemView.findViewById<TextView>(R.id.sign_item_complete).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }
        }
    }

}
