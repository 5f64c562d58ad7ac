package brinovan.highvolumebosster.activties

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.NotificationManager
import android.content.*
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper.getMainLooper
import android.os.SystemClock
import android.provider.*
import android.view.*
import android.widget.TextView
import brinovan.highvolumebosster.R
import brinovan.highvolumebosster.activties.MainActivity.Staticated
import brinovan.highvolumebosster.fragments.SongPlayingFragment.Statified
import com.bullhead.equalizer.EqualizerFragment
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class JobsTest {
    class Songs : ContentProvider() {
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_id", "title", "artist", "_data")).apply {
                addRow(arrayOf("1", "Alpha", "Ann", "a"))
                addRow(arrayOf("2", "Beta", "Bob", "b"))
            }
        override fun getType(u: Uri) = null
        override fun insert(u: Uri, v: ContentValues?) = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private val main = buildActivity(MainActivity::class.java)

    @Before
    fun setUp() {
        ShadowPausedAsyncTask.overrideExecutor {}
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        Statified.mediaPlayer = null
        Robolectric.setupContentProvider(Songs::class.java, MediaStore.AUTHORITY)
        shadowOf(getApplication()).grantPermissions(READ_EXTERNAL_STORAGE)
    }

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun shown() = main.get().supportFragmentManager.findFragmentById(R.id.details_fragment)!!.view!!

    private fun drawer() = main.get().findViewById<View>(R.id.navigation_recycler_view)

    private fun View.rows() = (this as ViewGroup).run {
        idle()
        (0 until childCount).map { (getChildAt(it) as TextView).text }
    }

    private fun View.tap(row: Int) {
        idle()
        (this as ViewGroup).getChildAt(row).performClick()
        idle()
    }

    @Test
    fun startShowsBarSongListAndAdDialog() {
        main.setup()
        assertNotNull(main.get().supportActionBar)
        assertEquals(1, main.recreate().get().supportFragmentManager.fragments.count { it.tag == "RecyclerScreenFragment" })
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun songListAsksPermissionThenListsOrSaysNone() {
        shadowOf(getApplication()).denyPermissions(READ_EXTERNAL_STORAGE)
        main.setup()
        shadowOf(getApplication()).grantPermissions(READ_EXTERNAL_STORAGE)
        main.get().onRequestPermissionsResult(shadowOf(main.get()).lastRequestedPermission.requestCode, arrayOf(), intArrayOf(0))
        idle()
        assertEquals(listOf("Alpha\nAnn", "Beta\nBob"), shown().rows())
        drawer().tap(1)
        assertEquals("No songs on this phone", (shown() as TextView).text)
    }

    @Test
    fun tapPlaysSongReleasingLastAndBackReturns() {
        main.setup()
        shown().tap(0)
        val player = Statified.mediaPlayer!!
        shown().tap(0)
        assertFalse(player.isPlaying)
        main.get().onBackPressed()
        shown().tap(1)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        assertTrue(Statified.mediaPlayer!!.isPlaying)
    }

    @Test
    fun drawerRowsOpenScreensAndClose() {
        main.setup()
        assertEquals(listOf("All songs", "Favorites", "Equalizer", "Settings"), drawer().rows())
        Staticated.drawerLayout!!.openDrawer(Gravity.START, false)
        drawer().tap(2)
        assertEquals(EqualizeActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component?.className)
        drawer().tap(3)
        assertEquals(Settings.ACTION_SOUND_SETTINGS, shadowOf(main.get()).nextStartedActivity.action)
        SystemClock.sleep(1000)
        Staticated.drawerLayout!!.computeScroll()
        idle()
        assertFalse(Staticated.drawerLayout!!.isDrawerOpen(Gravity.START))
    }

    @Test
    fun favoriteToggleFillsFavoritesList() {
        main.setup()
        shown().tap(1)
        shown().tap(1)
        drawer().tap(1)
        assertEquals(listOf("Beta\nBob"), shown().rows())
    }

    @Test
    fun equalizerBindsToPlayingSongOrAsksForOne() {
        buildActivity(EqualizeActivity::class.java).setup()
        assertEquals("You must play a song first!", ShadowToast.getTextOfLatestToast())
        main.setup()
        shown().tap(0)
        val equalizer = buildActivity(EqualizeActivity::class.java).setup().get()
        assertTrue(equalizer.supportFragmentManager.findFragmentById(R.id.eqFrame) is EqualizerFragment)
        assertTrue(Statified.mediaPlayer!!.isLooping)
    }

    @Test
    fun notificationWhileStoppedWithSongPlaying() {
        val notifications = shadowOf(getApplication().getSystemService(NotificationManager::class.java))
        main.setup()
        shown().tap(0)
        main.pause().stop()
        val notification = notifications.getNotification(1978)
        assertEquals("A track is playing in background", notification.extras.getString("android.title"))
        main.start()
        assertNull(notifications.getNotification(1978))
    }

    @Test
    fun backGoesBackAsUsual() {
        main.setup().get().onBackPressed()
        assertTrue(main.get().isFinishing)
    }
}
