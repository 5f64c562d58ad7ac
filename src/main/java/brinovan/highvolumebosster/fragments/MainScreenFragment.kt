package brinovan.highvolumebosster.fragments

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
import android.provider.MediaStore.Audio.Media.IS_MUSIC
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.*
import android.view.*
import android.widget.TextView
import brinovan.highvolumebosster.R

class MainScreenFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (ContextCompat.checkSelfPermission(context!!, READ_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
            requestPermissions(arrayOf(READ_EXTERNAL_STORAGE), 1)
            return null
        }
        val favorites = context!!.getSharedPreferences("favorites", Context.MODE_PRIVATE)
        val songs = ArrayList<Bundle>()
        context!!.contentResolver.query(EXTERNAL_CONTENT_URI, null, "$IS_MUSIC != 0", null, null)?.use {
            while (it.moveToNext()) {
                val song = Bundle()
                for (column in arrayOf("_id", "title", "artist", "_data")) song.putString(column, it.getString(it.getColumnIndex(column)))
                if (arguments?.getBoolean("favorites") != true || favorites.contains(song.getString("_id"))) {
                    songs.add(song)
                }
            }
        }
        if (songs.isEmpty()) return TextView(context).apply { text = "No songs on this phone" }
        val recyclerView = RecyclerView(context!!)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = songs.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = songs[position].getString("title") + "\n" + songs[position].getString("artist")
                holder.itemView.setOnClickListener {
                    fragmentManager!!.beginTransaction()
                        .replace(R.id.details_fragment, SongPlayingFragment().apply { arguments = songs[position] })
                        .addToBackStack(null).commit()
                }
            }
        }
        return recyclerView
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (grantResults.firstOrNull() == PERMISSION_GRANTED) fragmentManager!!.beginTransaction().detach(this).attach(this).commit()
    }
}
