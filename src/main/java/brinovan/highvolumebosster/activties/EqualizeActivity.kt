/*
 * Shows an equalizer screen bound to the audio session of the shared player held by
 * SongPlayingFragment, placing an EqualizerFragment in the eqFrame container and setting the
 * player to loop. When there is no player, it opens MainActivity with a short message and closes
 * itself.
 */
package brinovan.highvolumebosster.activties

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.bullhead.equalizer.EqualizerFragment
import brinovan.highvolumebosster.R
import brinovan.highvolumebosster.fragments.SongPlayingFragment

class EqualizeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_equalize)

        try {
            val audioSessionId = SongPlayingFragment.Statified.mediaPlayer?.audioSessionId
            val builder = EqualizerFragment.newBuilder().setAccentColor(Color.parseColor("#6aefae"))
            // A null mediaPlayer gives a null session id, so this !! throws and control jumps to
            // the catch below.
            builder.setAudioSessionId(audioSessionId!!)
            val eq = builder.build()
            this.supportFragmentManager.beginTransaction()
                .replace(R.id.eqFrame,eq)
                .commit()
            SongPlayingFragment.Statified.mediaPlayer?.isLooping = true
        }catch (e:Exception){
            startActivity(Intent(this,MainActivity::class.java))
            Toast.makeText(this,"You must play a song first!",Toast.LENGTH_SHORT).show()
            finish()
        }
    }

}
