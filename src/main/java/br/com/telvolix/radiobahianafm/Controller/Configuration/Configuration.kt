/*
 * Stores the radio's branding, contact, social and ad settings in the private SharedPreferences
 * file "radiodata" and rebuilds them as a RadioData. setConfiguration writes one string per field
 * and commits. getConfiguration reads the same keys back, with an empty-string default for each.
 * Some key names differ from the field and local names, and both methods must use the same key. If
 * a key is renamed in only one method, the other method silently gets an empty value. Screens that
 * parse colors from getConfiguration rely on setConfiguration having run first.
 */
package br.com.telvolix.radiobahianafm.Controller.Configuration

import android.app.Activity
import android.content.Context
import br.com.telvolix.radiobahianafm.Model.RadioData

class Configuration {
    companion object {
        /**
         * Compile-time constant for the API base address. It ends with a slash, so a relative path
         * appended to it forms a full URL.
         */
        const val urlApi = "http://panel.example/api/app/YOUR_APP_ID/"
        /**
         * Reads 37 keys and returns them as a RadioData. Any key missing from the file comes back
         * as "", so a fresh install yields empty strings rather than nulls. The constructor
         * arguments are passed by position, so their order must match RadioData's constructor.
         * Swapping two lines here would swap the fields without any compile error.
         */
        fun getConfiguration(activity: Activity): RadioData {

            // MODE_PRIVATE limits the file to this app, and setConfiguration opens the same file
            // name.
            var sharedPref = activity.getSharedPreferences("radiodata", Context.MODE_PRIVATE)
            val urlNews = sharedPref.getString("urlNews", "")
            val urlStream = sharedPref.getString("urlStream", "")
            val urlStreamStudio = sharedPref.getString("urlStreamStudio", "")
            val radioName = sharedPref.getString("radioName", "")
            val primaryColor = sharedPref.getString("primaryColor", "")
            val logoradio = sharedPref.getString("logoradio", "")
            val pausar = sharedPref.getString("pausar", "")
            val play = sharedPref.getString("play", "")
            val menuContatos = sharedPref.getString("menuContatos", "")
            val menuInicio = sharedPref.getString("menuInicio", "")
            val menuNoticias = sharedPref.getString("menuNoticias", "")
            val menuPedidos = sharedPref.getString("menuPedidos", "")
            val secondaryColor = sharedPref.getString("secondaryColor", "")

            val orderPhone = sharedPref.getString("orderPhone", "")
            val telefone = sharedPref.getString("telefone", "")
            val email = sharedPref.getString("email", "")
            val endereco = sharedPref.getString("endereco", "")
            // The stored key is "banerPlayerImage", not the local name, and setConfiguration
            // writes that same key.
            val baner_player_image = sharedPref.getString("banerPlayerImage", "")
            val baner_adsense_large =
                sharedPref.getString("banerAdSenseLarge", "")
            val baner_adsense_small =
                sharedPref.getString("banerAdSenseSmall", "")
            val instagram = sharedPref.getString("instagram", "")
            val facebook = sharedPref.getString("facebook", "")
            val youtube = sharedPref.getString("youtube", "")
            val twitter = sharedPref.getString("twitter", "")
            val whatsapp = sharedPref.getString("whatsapp", "")
            val site = sharedPref.getString("site", "")

            val admob = sharedPref.getString("admob", "")
            val admob_ios_large = sharedPref.getString("admobiOSLarge", "")
            val admob_ios_small = sharedPref.getString("admobiOSSmall", "")
            val admob_android_large = sharedPref.getString("admobAndroidLarge", "")
            val admob_android_small = sharedPref.getString("admobAndroidSmall", "")
            val exibir_botao_fechar = sharedPref.getString("exibirBotaoFechar", "")
            val link_url_video = sharedPref.getString("link_url_video", "")
            val link_url_podcast = sharedPref.getString("link_url_podcast", "")
            val link_url_portal = sharedPref.getString("link_url_portal", "")
            val link_url_noticias = sharedPref.getString("link_url_noticias", "")
            // Read from the key "urlApiMusicaAgora", which setConfiguration fills from
            // dadosRadio.urlApiMusicaAgora.
            val urlApiMusicaTocando = sharedPref.getString("urlApiMusicaAgora", "")

            return RadioData(
                urlNews,
                urlStream,
                urlStreamStudio,
                radioName,
                primaryColor,
                logoradio,
                pausar,
                play,
                menuContatos,
                menuInicio,
                menuNoticias,
                menuPedidos,
                secondaryColor,
                orderPhone,
                telefone,
                email,
                endereco,
                baner_player_image,
                baner_adsense_large,
                baner_adsense_small,
                instagram,
                facebook,
                youtube,
                twitter,
                whatsapp,
                site,
                admob,
                admob_ios_large,
                admob_ios_small,
                admob_android_large,
                admob_android_small,
                exibir_botao_fechar,
                link_url_video,
                link_url_podcast,
                link_url_portal,
                link_url_noticias,
                urlApiMusicaTocando
            )
        }

        /**
         * Writes every RadioData field through a single editor, under the exact key that
         * getConfiguration reads, and commits them together.
         */
        fun setConfiguration(activity: Activity, dadosRadio: RadioData) {
            var sharedPref = activity.getSharedPreferences("radiodata", Context.MODE_PRIVATE)

            with(sharedPref) {
                var editor = sharedPref?.edit()
                editor?.putString("urlNews", dadosRadio.urlNews);
                editor?.putString("urlStream", dadosRadio.urlStream)
                editor?.putString("urlStreamStudio", dadosRadio.urlStreamStudio)
                editor?.putString("radioName", dadosRadio.radioName)
                // Colors are saved with a '#' added in front, so "1A2B3C" becomes "#1A2B3C", the
                // form Color.parseColor accepts. A value that already starts with '#' would be
                // stored as "##1A2B3C". For that reason, a RadioData from getConfiguration cannot
                // be passed back in unchanged.
                editor?.putString("primaryColor", "#" + dadosRadio.primaryColor)
                editor?.putString("logoradio", dadosRadio.logoradio)
                editor?.putString("pausar", dadosRadio.pausar)
                editor?.putString("play", dadosRadio.play)
                editor?.putString("menuContatos", dadosRadio.menuContatos)
                editor?.putString("menuInicio", dadosRadio.menuInicio)
                editor?.putString("menuNoticias", dadosRadio.menuNoticias)
                editor?.putString("menuPedidos", dadosRadio.menuPedidos)
                // Gets the same '#' prefix as primaryColor.
                editor?.putString("secondaryColor", "#" + dadosRadio.secondaryColor)
                editor?.putString("orderPhone", dadosRadio.orderPhone)
                editor?.putString("telefone", dadosRadio.telefone)
                editor?.putString("email", dadosRadio.email)
                editor?.putString("endereco", dadosRadio.endereco)
                editor?.putString("banerPlayerImage", dadosRadio.banerPlayerImage)
                editor?.putString("banerAdSenseLarge", dadosRadio.banerAdSenseLarge)
                editor?.putString("banerAdSenseSmall", dadosRadio.banerAdSenseSmall)
                editor?.putString("instagram", dadosRadio.instagram)
                editor?.putString("facebook", dadosRadio.facebook)
                editor?.putString("youtube", dadosRadio.youtube)
                editor?.putString("twitter", dadosRadio.twitter)
                editor?.putString("whatsapp", dadosRadio.whatsapp)
                editor?.putString("site", dadosRadio.site)
                editor?.putString("admob", dadosRadio.admob)
                editor?.putString("admobiOSLarge", dadosRadio.admobiOSLarge)
                editor?.putString("admobiOSSmall", dadosRadio.admobiOSSmall)
                editor?.putString("admobAndroidLarge", dadosRadio.admobAndroidLarge)
                editor?.putString("admobAndroidSmall", dadosRadio.admobAndroidSmall)
                editor?.putString("exibirBotaoFechar", dadosRadio.exibirBotaoFechar)
                editor?.putString("link_url_video", dadosRadio.link_url_video)
                editor?.putString("link_url_podcast", dadosRadio.link_url_podcast)
                editor?.putString("link_url_portal", dadosRadio.link_url_portal)
                editor?.putString("link_url_noticias", dadosRadio.link_url_noticias)
                editor?.putString("urlApiMusicaAgora", dadosRadio.urlApiMusicaAgora)
                // commit writes to storage before returning and reports whether it succeeded,
                // whereas apply would write in the background.
                editor?.commit()
            }
        }

    }
}
