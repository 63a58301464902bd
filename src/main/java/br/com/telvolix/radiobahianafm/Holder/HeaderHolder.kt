/*
 * Binds a contact-list section header: the constructor inflates header_contact without attaching
 * it to the parent, and bindHeaders writes the Contact's value, not its key, into the title view.
 */
package br.com.telvolix.radiobahianafm.Holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.telvolix.radiobahianafm.Model.Contact
import br.com.telvolix.radiobahianafm.R

class HeaderHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    constructor(parent: ViewGroup) : this(LayoutInflater.from(parent.context).inflate(R.layout.header_contact, parent, false))

    fun bindHeaders(viewHolder: HeaderHolder,  contact:Contact){
        val title = viewHolder.itemView.findViewById<TextView>(R.id.titleTextView)

        title.text = contact.value
    }
}
