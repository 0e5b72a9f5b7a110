/*
 * Shows an array of MultistateInfoResponseDTO items as a single-choice list, where each row shows
 * the item's state text and an on/off indicator image. A tap sends the item to the caller's
 * callback, records that row as selected and rebinds the whole list, so only the recorded row gets
 * the selected background and image.
 */
package com.talrolin.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrolin.api.multistate_info.MultistateInfoResponseDTO
import com.talrolin.winin.pr.R

class BundlesAdapter(
    private val itemList: Array<MultistateInfoResponseDTO>,
    private val onItemClick: ((MultistateInfoResponseDTO) -> Unit)
) : RecyclerView.Adapter<BundlesAdapter.ItemViewHolder>() {

    /**
     * Starts at NO_POSITION, so no row looks selected until the first tap.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.textStates)
        val radioButton: ImageView = itemView.findViewById(R.id.radioButton)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.bundles_text_view, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = itemList[position]
        holder.textView.text = item.state

        if (position == selectedPosition) {
            holder.textView.setBackgroundResource(R.color.colorSelected)
            holder.radioButton.setImageResource(R.drawable.ellipse_on)
        } else {
            holder.textView.setBackgroundResource(R.color.colorUnselected)
            holder.radioButton.setImageResource(R.drawable.ellipse_off)
        }

        holder.textView.setOnClickListener {
            onItemClick.invoke(item)
            // The position is read at tap time, not taken from the bind argument, so it matches
            // the row's current place in the adapter.
            selectedPosition = holder.bindingAdapterPosition
            // Rebinds every row, so the previously selected row goes back to the unselected look.
            notifyDataSetChanged()
            holder.textView.setBackgroundResource(R.color.colorSelected)
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }
}
