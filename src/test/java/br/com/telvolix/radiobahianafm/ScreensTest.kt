package br.com.telvolix.radiobahianafm

import android.view.View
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

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Test
    fun adScreenCloseButtonOpensMainScreen() {
        saveRadioData()
        val ad = Robolectric.buildActivity(AdActivity::class.java).setup().get()
        ad.findViewById<View>(R.id.closeButton).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(ad).nextStartedActivity.component!!.className)
    }

    @Test
    fun mainScreenHidesEmptyTabsAndSwitchesTabs() {
        saveRadioData("urlNews" to "http://panel.example/news.html")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        assertTrue(bar.menu.findItem(R.id.news).isVisible)
        assertFalse(bar.menu.findItem(R.id.order).isVisible)
        assertFalse(bar.menu.findItem(R.id.contacts).isVisible)

        bar.selectedItemId = R.id.news
        idleUntil { false }
        assertTrue(main.supportFragmentManager.findFragmentByTag("1")!!.isHidden)
        assertFalse(main.supportFragmentManager.findFragmentByTag("2")!!.isHidden)
    }
}
