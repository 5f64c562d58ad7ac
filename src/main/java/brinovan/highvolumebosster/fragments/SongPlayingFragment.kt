package brinovan.highvolumebosster.fragments

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.*
import android.widget.*
import brinovan.highvolumebosster.R

class SongPlayingFragment : Fragment() {

    object Statified {
        var mediaPlayer: MediaPlayer? = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Statified.mediaPlayer?.release()
        Statified.mediaPlayer = MediaPlayer().apply {
            setDataSource(arguments!!.getString("_data"))
            prepare()
            start()
        }
        val playPause = Button(context)
        playPause.text = "Pause"
        playPause.setOnClickListener {
            val mediaPlayer = Statified.mediaPlayer!!
            if (mediaPlayer.isPlaying) mediaPlayer.pause() else mediaPlayer.start()
            playPause.text = if (mediaPlayer.isPlaying) "Pause" else "Play"
        }
        val id = arguments!!.getString("_id")
        val favorites = context!!.getSharedPreferences("favorites", Context.MODE_PRIVATE)
        val favorite = CheckBox(context)
        favorite.text = "Favorite"
        favorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favorite, 0, 0, 0)
        favorite.isChecked = favorites.contains(id)
        favorite.setOnCheckedChangeListener { _, isChecked ->
            favorites.edit().apply { if (isChecked) putBoolean(id, true) else remove(id) }.apply()
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(playPause)
            addView(favorite)
        }
    }
}
