/*
 * Holds a radio's settings read from one source: stream and news URLs, colors, menu labels,
 * contact details, social links, ad unit ids and link URLs. Every field is a nullable String, so
 * even colors and flags such as exibirBotaoFechar arrive as text and any of them may be missing.
 * Callers must null-check each value and parse it themselves.
 */
package br.com.telvolix.radiobahianafm.Model

class RadioData(

    val urlNews: String?,

    val urlStream: String?,

    val urlStreamStudio: String?,

    val radioName: String?,

    val primaryColor: String?,

    val logoradio: String?,

    val pausar: String?,

    val play: String?,

    val menuContatos: String?,

    val menuInicio: String?,

    val menuNoticias: String?,

    val menuPedidos: String?,

    val secondaryColor: String?,

    val orderPhone: String?,

    val telefone: String?,

    val email: String?,

    val endereco: String?,

    val banerPlayerImage: String?,

    val banerAdSenseLarge: String?,

    val banerAdSenseSmall: String?,

    val instagram: String?,

    val facebook: String?,

    val youtube: String?,

    val twitter: String?,

    val whatsapp: String?,

    val site: String?,

    val admob: String?,

    val admobiOSLarge: String?,

    val admobiOSSmall: String?,

    val admobAndroidLarge: String?,

    val admobAndroidSmall: String?,

    val exibirBotaoFechar: String?,

    val link_url_video: String?,

    val link_url_podcast: String?,

    val link_url_portal: String?,

    val link_url_noticias: String?,

    val urlApiMusicaAgora: String?


)
