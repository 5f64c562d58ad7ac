/*
 * Hosts the main screen: it fills the navigation drawer, adds MainScreenFragment on a fresh start,
 * and builds a notification for a track playing in the background. Staticated keeps the drawer,
 * the notification manager and two interstitial ad objects where code outside one activity
 * instance can reach them. The Google ad is created and loaded in onCreate. The Facebook ad is
 * recreated on every resume and shown on back press or after LongOperation's five-second wait, if
 * it has loaded by then. onStop posts notification 1978 while the player is playing, and onStart
 * cancels it.
 */
package brinovan.highvolumebosster.activties

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import brinovan.highvolumebosster.R
import brinovan.highvolumebosster.adapters.NavigationDrawerAdapter
import brinovan.highvolumebosster.fragments.MainScreenFragment
import brinovan.highvolumebosster.fragments.SongPlayingFragment

class MainActivity : AppCompatActivity() {

    /**
     * These fields are assigned in onCreate and onResume and read through the object, so they
     * outlive any single MainActivity instance.
     */
    object Staticated {
        var drawerLayout: DrawerLayout? = null
        var notificationManager: NotificationManager? = null
        var mInterstitialAd: com.google.android.gms.ads.InterstitialAd? = null
        var interstitialAdFB: com.facebook.ads.InterstitialAd? = null

        /**
         * Does nothing unless the Google ad exists and has finished loading.
         */
        fun showInterstitial() {
            if (mInterstitialAd != null) {
              if( mInterstitialAd!!.isLoaded){
                  mInterstitialAd!!.show()
              }
            }
       }

        /**
         * Does nothing if called before loadFBInterstitialAd has run or before the ad has finished
         * loading.
         */
        fun showFBInterstitial() {
            if (interstitialAdFB != null) {
                if( interstitialAdFB!!.isAdLoaded){
                    interstitialAdFB!!.show()
                }
            }
        }

    }

    /**
     * Icons are kept in the same order as the labels added to navigationDrawerLabelsList.
     */
    var images_for_navdrawer: IntArray = intArrayOf(
        R.drawable.music,
        R.drawable.favorite,
        R.drawable.equalizer,
        R.drawable.settings
    )
    /**
     * Filled in onCreate before the adapter is built, so the adapter sees all four labels.
     */
    var navigationDrawerLabelsList: ArrayList<String> = ArrayList()
    /**
     * Set only on API 16 and above. Older devices also never get notificationManager, so onStop
     * posts nothing there.
     */
    var trackNotification: Notification? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Must come before loadInterstitial, which dereferences mInterstitialAd with !!.
        Staticated.mInterstitialAd = newInterstitialAd()
        loadInterstitial()

        // Starts the timed wait that ends by trying to show the Facebook interstitial.
        val task = LongOperation(this)
        task.execute()

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        navigationDrawerLabelsList.add("All songs")
        navigationDrawerLabelsList.add("Favorites")
        navigationDrawerLabelsList.add("Equalizer")
        navigationDrawerLabelsList.add("Settings")


        val mainScreenFragment = MainScreenFragment()
        // Added only on a fresh start. After recreation, the fragment manager restores the
        // existing fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) this.supportFragmentManager
            .beginTransaction()
            .add(R.id.details_fragment, mainScreenFragment, "RecyclerScreenFragment")
            .commit()

        Staticated.drawerLayout = findViewById(R.id.drawer_layout)

        val toggle = ActionBarDrawerToggle(
            this,
            Staticated.drawerLayout,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )

        Staticated.drawerLayout?.setDrawerListener(toggle)
        // Aligns the toolbar icon with the drawer's current open or closed state.
        toggle.syncState()

        val navigationDrawerAdapter = NavigationDrawerAdapter(
            navigationDrawerLabelsList, images_for_navdrawer,
            this
        )
        navigationDrawerAdapter.notifyDataSetChanged()

        val navigation_recycler_view = findViewById<RecyclerView>(R.id.navigation_recycler_view)
        navigation_recycler_view.layoutManager = LinearLayoutManager(this)
        navigation_recycler_view.itemAnimator = DefaultItemAnimator()
        navigation_recycler_view.adapter = navigationDrawerAdapter
        navigation_recycler_view.setHasFixedSize(true)

        val intent = Intent(this, MainActivity::class.java)
        // The current time converted to Int gives each launch its own request code. Flag 0 passes
        // no update or cancel flags.
        val pIntent = PendingIntent.getActivity(
            this, System.currentTimeMillis().toInt(),
            intent, 0
        )
        //Building the notification

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // setOngoing keeps it from being swiped away, and setAutoCancel removes it when
            // tapped, which reopens MainActivity through pIntent.
            trackNotification = Notification.Builder(this)
                .setContentTitle("A track is playing in background")
                .setSmallIcon(R.drawable.now_play)
                .setContentIntent(pIntent)
                .setOngoing(true)
                .setAutoCancel(true)
                .build()
            Staticated.notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

    }

    override fun onStop() {
        super.onStop()
        try {
            val isSongPlaying = SongPlayingFragment.Statified.mediaPlayer?.isPlaying
            // A null mediaPlayer makes isSongPlaying null and this cast throw. The catch logs the
            // error and no notification is posted.
            if (isSongPlaying as Boolean) {
                Staticated.notificationManager?.notify(1978, trackNotification)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            // Removes the background notification once the activity is visible again. The id must
            // match the one used in onStop.
            Staticated.notificationManager?.cancel(1978)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground waits about five
     * seconds, and onPostExecute shows the Facebook ad on the UI thread.
     */
    private class LongOperation(private val activity: Activity) : AsyncTask<String, Void, String>() {

        override fun onPostExecute(result: String) {
            Staticated.showFBInterstitial()
        }

        private var pd:ProgressDialog? = null

        override fun onPreExecute() {
            pd = ProgressDialog.show(activity,
                "Please wait ",
                "Ads is loading...")
        }

        override fun doInBackground(vararg params: String): String {
            // 0..4 is inclusive, giving five one-second sleeps.
            for (i in 0..4) {
                try {
                    Thread.sleep(1000)
                } catch (e: InterruptedException) {
                    // The loop goes on after an interruption, so the remaining sleeps still run.
                    Thread.interrupted()
                }

            }
            pd!!.dismiss()
            return "Executed"
        }

        override fun onProgressUpdate(vararg values: Void) {}
    }

    /**
     * Creates a new Google interstitial with the ad unit id from resources. Its listener callbacks
     * are empty, so loading can only be checked through isLoaded.
     */
    private fun newInterstitialAd(): com.google.android.gms.ads.InterstitialAd {
        val interstitialAd =
            com.google.android.gms.ads.InterstitialAd(this)
        interstitialAd.adUnitId = getString(R.string.interstitial_full_screen)
        interstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {

            }

            override fun onAdFailedToLoad(errorCode: Int) {

            }

            override fun onAdClosed() {

            }
        }
        return interstitialAd
    }

    private fun loadInterstitial() {
        val adRequest = AdRequest.Builder().build()
        Staticated.mInterstitialAd!!.loadAd(adRequest)
    }


    /**
     * Replaces any earlier Facebook ad object with a new one and starts loading it. The listener
     * does nothing, so showFBInterstitial depends on checking isAdLoaded.
     */
    private fun loadFBInterstitialAd() {
        Staticated.interstitialAdFB = com.facebook.ads.InterstitialAd(
            this,
            resources.getString(R.string.fb_interstitial)
        )

        Staticated.interstitialAdFB!!.setAdListener(object : com.facebook.ads.InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {

            }

            override fun onAdLoaded(ad: Ad) {

            }

            override fun onError(ad: Ad, adError: AdError) {

            }

            override fun onAdClicked(ad: Ad) {

            }

            override fun onInterstitialDismissed(ad: Ad) {

            }

            override fun onLoggingImpression(ad: Ad) {

            }
        })

        Staticated.interstitialAdFB!!.loadAd()

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so each resume starts a new Facebook ad load.
        loadFBInterstitialAd()
    }

    override fun onBackPressed() {
        // Shows the ad only if it has loaded, then carries on with normal back handling.
        Staticated.showFBInterstitial()
        super.onBackPressed()
    }
}
