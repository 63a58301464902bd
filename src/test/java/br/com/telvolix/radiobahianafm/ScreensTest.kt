/*
 * Opens the ad screen and MainActivity with settings cached by saveRadioData and checks what each
 * one shows and starts. ScreensTest covers the ad screen's close button and the tab bar: a tab is
 * visible only when its setting is filled, and switching shows one of the fragments tagged "1" to
 * "4" while hiding the rest, also after the activity is recreated. TabsTest selects one tab
 * through the bottom navigation bar, runs the looper, then inspects that tab's views and the
 * intents its clicks start.
 */
package br.com.telvolix.radiobahianafm

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.telvolix.radiobahianafm.Controller.Ad.AdActivity
import br.com.telvolix.radiobahianafm.Controller.NavigationBar.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Test
    fun adScreenCloseButtonOpensMainScreen() {
        // Only the default colours are needed for the close button to work.
        saveRadioData()
        val ad = Robolectric.buildActivity(AdActivity::class.java).setup().get()
        ad.findViewById<View>(R.id.closeButton).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(ad).nextStartedActivity.component!!.className)
    }

    @Test
    fun mainScreenHidesEmptyTabsAndSwitchesTabs() {
        saveRadioData("urlNews" to "http://panel.example/news.html")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val bar = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // Only urlNews is set, so news is shown while order and contacts, whose fields stay empty,
        // are hidden.
        assertTrue(bar.menu.findItem(R.id.news).isVisible)
        assertFalse(bar.menu.findItem(R.id.order).isVisible)
        assertFalse(bar.menu.findItem(R.id.contacts).isVisible)

        bar.selectedItemId = R.id.news
        // idleUntil { false } never ends early: it runs the looper about 100 times over roughly
        // five seconds, so the fragment transaction completes.
        idleUntil { false }
        // Tag "1" is the player tab, hidden after switching away, and tag "2" is news.
        assertTrue(main.supportFragmentManager.findFragmentByTag("1")!!.isHidden)
        assertFalse(main.supportFragmentManager.findFragmentByTag("2")!!.isHidden)

        // Recreated (e.g. a configuration change): the restored tabs, and no second copy, are switched.
        controller.recreate()
        val again = controller.get()
        again.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.player
        idleUntil { false }
        // Exactly four fragments after recreation, with only the player's shown; a second copy of
        // any tab would add entries to this list.
        assertEquals(listOf("1" to false, "2" to true, "3" to true, "4" to true),
            again.supportFragmentManager.fragments.map { it.tag to it.isHidden })
    }
}

@RunWith(RobolectricTestRunner::class)
class TabsTest {

    /**
     * Caches the given fields over the default colours, opens MainActivity and selects the tab, so
     * each test starts from fresh settings.
     */
    private fun openTab(tab: Int, vararg fields: Pair<String, String>): MainActivity {
        saveRadioData(*fields)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = tab
        idleUntil { false }
        return main
    }

    @Test
    fun newsTabLoadsPageOnPrimaryColour() {
        val main = openTab(R.id.news, "urlNews" to "http://panel.example/news.html")
        val web = main.findViewById<WebView>(R.id.webView)
        assertEquals("http://panel.example/news.html", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        // "112233" is saveRadioData's default primary colour, stored there without "#".
        assertEquals(Color.parseColor("#112233"), (main.findViewById<View>(R.id.backgroundViewNews).background as ColorDrawable).color)
    }

    @Test
    fun orderButtonOpensChatWithOrderPhone() {
        val main = openTab(R.id.order, "orderPhone" to "5571999990000")
        main.findViewById<View>(R.id.orderButton).performClick()
        // dataString is the URI of the VIEW intent the button started.
        assertEquals("https://api.whatsapp.com/send?phone=5571999990000", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun contactsListGroupsEntriesAndOpensEach() {
        val main = openTab(R.id.contacts, "instagram" to "https://instagram.com/radio", "whatsapp" to "https://wa.me/5571",
            "email" to "radio@panel.example", "endereco" to "Rua A 10", "telefone" to "7133330000")
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        // Only the rows laid out in the list are children; the assertion expects all seven,
        // section titles included.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Social", "Instagram", "Whatsapp", "Contato", "Envie-nos um email", "Rua A 10", "Ligue para nós"),
            rows.map { (it.findViewById<TextView>(R.id.titleTextView) ?: it.findViewById(R.id.descriptionLabel)).text.toString() })

        // Rows 1, 4, 5 and 6 are Instagram, email, address and phone; the two section titles and
        // the Whatsapp row are not clicked.
        val opened = listOf(1, 4, 5, 6).map { rows[it].performClick(); shadowOf(main).nextStartedActivity.dataString }
        // Email and address are percent-encoded, with "@" as %40 and spaces as %20.
        assertEquals(listOf("https://instagram.com/radio", "mailto:radio%40panel.example",
            "https://www.google.com/maps/search/Rua%20A%2010", "tel:7133330000"), opened)
    }

    @Test
    @Config(qualifiers = "w320dp-h250dp") // a small screen: the list scrolls and its rows are recycled
    fun contactRowsKeepTheirKindWhenScrolled() {
        val main = openTab(R.id.contacts, "instagram" to "https://instagram.com/radio", "facebook" to "https://fb.com/radio",
            "twitter" to "https://x.com/radio", "whatsapp" to "https://wa.me/5571", "youtube" to "https://youtube.com/radio",
            "email" to "radio@panel.example", "endereco" to "Rua A 10", "telefone" to "7133330000")
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolls far past the end, so the last rows are bound onto recycled views.
        list.scrollBy(0, 10000)
        val labels = listOf("Social", "Instagram", "Facebook", "Twitter", "Whatsapp", "YouTube", "Contato",
            "Envie-nos um email", "Rua A 10", "Ligue para nós")
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // Each row's text is compared with the label for its adapter position, so a recycled view
        // still showing another kind's text fails.
        assertEquals(rows.map { labels[list.getChildAdapterPosition(it)] },
            rows.map { (it.findViewById<TextView>(R.id.titleTextView) ?: it.findViewById(R.id.descriptionLabel)).text.toString() })
        // Ten labels, so position 9 is the last: the scroll really reached the end.
        assertEquals(9, list.getChildAdapterPosition(rows.last()))
    }
}
