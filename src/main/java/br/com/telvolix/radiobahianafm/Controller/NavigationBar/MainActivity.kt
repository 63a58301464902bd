/*
 * Hosts the app's four tabs under a bottom navigation bar, and the settings from
 * Configuration.getConfiguration decide which tabs appear, whether an interstitial ad is
 * requested, and the bar's colors. onCreate adds or restores the four fragments in one container.
 * The selection listener then hides the fragment held in active and shows the chosen one, so
 * active and the four fragment fields are the state both depend on. Back ends the process, and
 * destroying the activity clears notifications and stops PlayerService.
 */
package br.com.telvolix.radiobahianafm.Controller.NavigationBar

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.app.NotificationManager
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import br.com.telvolix.radiobahianafm.Controller.Configuration.Configuration
import br.com.telvolix.radiobahianafm.Controller.Contacts.ContactsFragment
import br.com.telvolix.radiobahianafm.Controller.News.NewsFragment
import br.com.telvolix.radiobahianafm.Controller.Order.OrderFragment
import br.com.telvolix.radiobahianafm.Controller.Player.Player
import br.com.telvolix.radiobahianafm.Controller.Player.PlayerService
import br.com.telvolix.radiobahianafm.R

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomnavigation.BottomNavigationView

import kotlin.system.exitProcess

@SuppressLint("ByteOrderMark")
class MainActivity : AppCompatActivity() {

    /**
     * Ends the whole process with status 0 rather than finishing the activity or popping any back
     * stack entry.
     */
    override fun onBackPressed() = exitProcess(0)

    /**
     * Replace removes every fragment now in R.id.container, hidden tabs included, before adding
     * this one, and the step is recorded on the back stack.
     */
    private fun openFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Created with the activity so the listener always has instances; on recreation onCreate swaps
     * these for the restored fragments found by tag.
     */
    var player: Fragment = Player()
    var news: Fragment = NewsFragment()
    var order: Fragment = OrderFragment()
    var contacts: Fragment = ContactsFragment()
    val fm: FragmentManager = supportFragmentManager
    /**
     * Must always name the fragment now shown, because each tab switch hides it. It starts as
     * player because onCreate leaves only player visible; a recreated activity sets it to the
     * restored tab that is shown.
     */
    var active: Fragment = player

    /**
     * Each known item hides the current tab and shows its own in one transaction, then records it
     * in active. Returning true lets the bar mark the item selected, and an unknown id returns
     * false and changes nothing. Picking the tab already shown hides and then shows the same
     * fragment, so it stays visible.
     */
    private val mOnNavigationItemSelectedListener: BottomNavigationView.OnNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.player -> {
                    fm.beginTransaction().hide(active).show(player).commit()
                    active = player
                    return true
                }
                R.id.news -> {
                    fm.beginTransaction().hide(active).show(news).commit()
                    active = news
                    return true
                }
                R.id.order -> {
                    fm.beginTransaction().hide(active).show(order).commit()
                    active = order
                    return true
                }
                R.id.contacts -> {
                    fm.beginTransaction().hide(active).show(contacts).commit()
                    active = contacts
                    return true
                }
            }
            return false
        }
    }

    @SuppressLint("ByteOrderMark")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottomNavigation)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        val config = Configuration.getConfiguration(this)

        // An empty ad unit id means no ad: the SDK is neither initialized nor asked for an
        // interstitial.
        if (config.admobAndroidLarge != "") {
            MobileAds.initialize(applicationContext)
            val ad = InterstitialAd(applicationContext)
            ad.setAdUnitId(config.admobAndroidLarge)
            ad.loadAd(AdRequest.Builder().build())
            // The listener is attached after loadAd is called, and both callbacks show the ad only
            // when isLoaded reports it ready.
            ad.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    if (ad.isLoaded()) {
                        ad.show()
                    }
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    if (ad.isLoaded()) {
                        ad.show()
                    }
                }

            })
        }

        // A tab leaves the bar when its setting is empty. Contacts leaves only when all four
        // social settings are empty, so a whatsapp value alone keeps it. Fragments of hidden items
        // are still added below.
        if (config.urlNews == "") {
            bottomNavigation.menu.findItem(R.id.news).isVisible = false
        }
        if (config.orderPhone == "") {
            bottomNavigation.menu.findItem(R.id.order).isVisible = false
        }
        if (config.instagram == "" && config.whatsapp == "" && config.youtube =="" && config.twitter == "") {
            bottomNavigation.menu.findItem(R.id.contacts).isVisible = false
        }

        bottomNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

        // All four tabs are added once, with tags "1" to "4", and only player is left visible.
        // Switching tabs then only hides and shows, so views are not recreated. A recreated
        // activity takes back the tabs that the fragment manager restored, and the one shown.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.container, player,"1").commit()
            fm.beginTransaction().add(R.id.container, news, "2").hide(news).commit()
            fm.beginTransaction().add(R.id.container, order, "3").hide(order).commit()
            fm.beginTransaction().add(R.id.container, contacts, "4").hide(contacts).commit()
        } else {
            // The !! needs the fragment manager to have restored all four tags; a missing one
            // throws here.
            player = fm.findFragmentByTag("1")!!
            news = fm.findFragmentByTag("2")!!
            order = fm.findFragmentByTag("3")!!
            contacts = fm.findFragmentByTag("4")!!
            // first throws NoSuchElementException if none of the restored tabs is visible.
            active = listOf(player, news, order, contacts).first { !it.isHidden }
        }

        // bottomNavigationBar
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_selected), intArrayOf(android.R.attr.state_selected)
        )
        // Index 0 pairs with the unselected state and index 1 with the selected one. So unselected
        // items are light gray and the selected item uses secondaryColor, and parseColor throws on
        // a color string it cannot read.
        val colors = intArrayOf(
            Color.LTGRAY,
            Color.parseColor(config.secondaryColor)
        )

        val navigationViewColorStateList =
            ColorStateList(states, colors)

        bottomNavigation.itemTextColor = navigationViewColorStateList

        bottomNavigation.itemIconTintList = navigationViewColorStateList

        bottomNavigation.itemBackground = ColorDrawable(Color.parseColor(config.primaryColor))

    }

    /**
     * Clears the notifications this app posted and stops PlayerService before the base teardown,
     * so playback is not left running after the activity.
     */
    override fun onDestroy() {
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        stopService(Intent(applicationContext, PlayerService::class.java))

        super.onDestroy()
    }
}
