/*
 * Plain holder for a contact entry: a header flag plus a key and value.
 */
package br.com.telvolix.radiobahianafm.Model

class Contact(
    val isHeader: Boolean,
    val key: String,
    val value: String

)
