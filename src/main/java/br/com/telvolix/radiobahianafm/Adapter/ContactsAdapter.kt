package br.com.telvolix.radiobahianafm.Adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.telvolix.radiobahianafm.Holder.ContentHolder
import br.com.telvolix.radiobahianafm.Holder.HeaderHolder
import br.com.telvolix.radiobahianafm.Model.Contact

/**
 * Shows a flat list where header entries (isHeader true) and content entries are mixed. The holder
 * type decides how each row binds.
 */
class ContactsAdapter(
    val contacts: ArrayList<Contact>,
    val mContext: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mOnclick: ((Contact) -> Unit)? = null

    // Headers and content rows are told apart by view type, so a recycled holder keeps its kind.
    override fun getItemViewType(position: Int): Int {
        return if (contacts[position].isHeader) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        return if (viewType == 1) {
            HeaderHolder(parent)
        } else {
            ContentHolder(parent)
        }
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        //Obter o contato com base na posição dentro da nossa lista
        if (holder is HeaderHolder) {
            holder.bindHeaders(holder, contacts[position])
        } else if (holder is ContentHolder) {
            // Only content rows receive the click callback, and it stays null until clickItem is
            // called.
            holder.bindItems(holder, contacts[position], mOnclick)
        }
    }

    fun clickItem(click: (Contact) -> Unit) {
        this.mOnclick = click
    }
}
