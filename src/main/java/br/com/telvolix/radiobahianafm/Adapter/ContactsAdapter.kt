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
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        return if (contacts.get(parent.childCount).isHeader) {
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
