/*
 * Binds one contact row of a RecyclerView. The secondary constructor inflates contact_item into
 * the parent without attaching it, and bindItems fills the row's label and icon from a Contact and
 * routes the row's click to a caller-supplied callback. The contact's key picks the icon; for
 * e-mail, address and phone it also replaces the label text.
 */
package br.com.telvolix.radiobahianafm.Holder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.telvolix.radiobahianafm.Model.Contact
import br.com.telvolix.radiobahianafm.R

class ContentHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    constructor(parent: ViewGroup) : this(
        LayoutInflater.from(parent.context).inflate(
            R.layout.contact_item,
            parent,
            false))

    fun bindItems(viewHolder: ContentHolder,  contact:Contact, mOnclick: ((Contact)-> Unit)?){
        val icon = viewHolder.itemView.findViewById<ImageView>(R.id.iconImage)
        val label = viewHolder.itemView.findViewById<TextView>(R.id.descriptionLabel)

        //Set do texto com a Key do Item
        label.text = contact.key
        label.setTextColor(Color.parseColor("#0d1b36"))

        //Coloca o ícone correspondente ao tipo de item
        icon.setColorFilter(Color.parseColor("#0d1b36"))
        // Keys match exactly and case-sensitively; a key matching none of these leaves the icon
        // the row already had, which on a recycled row is the previous contact's icon.
        if(contact.key == "Instagram"){ icon.setImageResource(R.mipmap.instagramicon) }
        else if(contact.key == "Facebook"){ icon.setImageResource(R.mipmap.facebookicon) }
        else if(contact.key == "Twitter"){ icon.setImageResource(R.mipmap.twittericon) }
        else if(contact.key == "Whatsapp"){ icon.setImageResource(R.mipmap.whatsappicon) }
        else if(contact.key == "YouTube"){ icon.setImageResource(R.mipmap.youtubeicon) }
        else if (contact.key == "E-mail"){
            label.text = "Envie-nos um email"
            icon.setImageResource(R.mipmap.mailicon)
        }
        else if (contact.key == "Endereço"){
            label.text =  contact.value
            icon.setImageResource(R.mipmap.addressicon)
        }
        else if(contact.key == "Telefone"){
            label.text = "Ligue para nós"
            icon.setImageResource(R.mipmap.phoneicon)
        }

        //Ao clicar chama a Action da classe View Externa
        viewHolder.itemView.setOnClickListener { mOnclick?.invoke(contact) }
    }
}
