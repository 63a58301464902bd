/*
 * Lists the radio's social links and contact details as a sectioned RecyclerView and turns a tap
 * on a row into the matching external intent. onStart reads RadioData, paints the background with
 * primaryColor, and builds a Contact list with "Social" and "Contato" header rows. It then
 * attaches a ContactsAdapter whose click callback picks an intent by the row's key. Fields stored
 * as empty strings are left out of the list.
 */
package br.com.telvolix.radiobahianafm.Controller.Contacts

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.telvolix.radiobahianafm.Adapter.ContactsAdapter
import br.com.telvolix.radiobahianafm.Controller.Configuration.Configuration
import br.com.telvolix.radiobahianafm.Model.Contact
import br.com.telvolix.radiobahianafm.R

class ContactsFragment : Fragment() {
    companion object {
        fun newInstance(): ContactsFragment {
            return ContactsFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_contacts, container, false)
    }

    /**
     * Runs on every start, so the list and adapter are rebuilt each time the fragment becomes
     * visible and pick up any configuration saved in the meantime.
     */
    override fun onStart() {
        super.onStart()

        val dadosRadio = Configuration.getConfiguration(activity!!)
        val cor_primaria = dadosRadio.primaryColor
        requireView().findViewById<ConstraintLayout>(R.id.backgroundViewContact)
            .setBackgroundColor(Color.parseColor(cor_primaria))

        // The order is fixed: social entries first, then contact entries. A section header is
        // added only before the first non-empty entry of its group, found by searching for a row
        // whose value equals the header text. For example, an empty instagram with facebook and
        // email set gives [Social header, Facebook, Contato header, E-mail]. If every field is
        // empty, the list stays empty and no header is shown.
        val contatos = ArrayList<Contact>()

        if (dadosRadio.instagram != "") {
            if (!contatos.any { it.value == "Social" }) {
                contatos.add(Contact(true, "Social", "Social"))
            }
            contatos.add(Contact(false, "Instagram", dadosRadio.instagram!!))
        }
        if (dadosRadio.facebook != "") {
            if (!contatos.any { it.value == "Social" }) {
                contatos.add(Contact(true, "Social", "Social"))
            }
            contatos.add(Contact(false, "Facebook", dadosRadio.facebook!!))
        }
        if (dadosRadio.twitter != "") {
            if (!contatos.any { it.value == "Social" }) {
                contatos.add(Contact(true, "Social", "Social"))
            }
            contatos.add(Contact(false, "Twitter", dadosRadio.twitter!!))
        }
        if (dadosRadio.whatsapp != "") {
            if (!contatos.any { it.value == "Social" }) {
                contatos.add(Contact(true, "Social", "Social"))
            }
            contatos.add(Contact(false, "Whatsapp", dadosRadio.whatsapp!!))
        }
        if (dadosRadio.youtube != "") {
            if (!contatos.any { it.value == "Social" }) {
                contatos.add(Contact(true, "Social", "Social"))
            }
            contatos.add(Contact(false, "YouTube", dadosRadio.youtube!!))
        }
        if (dadosRadio.email != "") {
            if (!contatos.any { it.value == "Contato" }) {
                contatos.add(Contact(true, "Contato", "Contato"))
            }
            contatos.add(Contact(false, "E-mail", dadosRadio.email!!))
        }
        if (dadosRadio.endereco != "") {
            if (!contatos.any { it.value == "Contato" }) {
                contatos.add(Contact(true, "Contato", "Contato"))

            }
            contatos.add(Contact(false, "Endereço", dadosRadio.endereco!!))
        }
        if (dadosRadio.telefone != "") {
            if (!contatos.any { it.value == "Contato" }) {
                contatos.add(Contact(true, "Contato", "Contato"))

            }
            contatos.add(Contact(false, "Telefone", dadosRadio.telefone!!))
        }

        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter= ContactsAdapter(contatos, context!!)

        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).adapter =
            adapter


        // Only content rows get this callback, because the adapter passes mOnclick to
        // ContentHolder alone. The adapter reads mOnclick when each row is bound, and here it is
        // set within the same onStart as the adapter, before any row is bound.
        adapter.clickItem{ contato ->
            if (contato.key == "Endereço") {
                // The address text is encoded into the maps search URL.
                val intentMapa =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.google.com/maps/search/${Uri.encode(contato.value)}")
                    );
                startActivity(intentMapa)
            } else if (contato.key == "E-mail") {
                // ACTION_SENDTO with a mailto: URI narrows the handlers to email apps, with the
                // stored address as the recipient.
                val intentEmail =
                    Intent(
                        Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", contato.value, null)
                    );
                startActivity(intentEmail)
            } else if (contato.key == "Telefone") {
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in, without
                // placing the call.
                val intentLigar =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("tel:${contato.value}")
                    )

                startActivity(intentLigar)
            } else {
                val intentBrowsable = Intent(Intent.ACTION_VIEW, Uri.parse(contato.value))
                startActivity(intentBrowsable)
            }
        }
    }
}
