package brinovan.highvolumebosster.adapters

import android.content.*
import android.os.Bundle
import android.provider.Settings
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.*
import android.widget.TextView
import brinovan.highvolumebosster.R
import brinovan.highvolumebosster.activties.*
import brinovan.highvolumebosster.fragments.MainScreenFragment

class NavigationDrawerAdapter(val contentList: ArrayList<String>, val images: IntArray, val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = contentList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(mContext)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as TextView
        row.text = contentList[position]
        row.setCompoundDrawablesWithIntrinsicBounds(images[position], 0, 0, 0)
        row.setOnClickListener {
            when (position) {
                0, 1 -> (mContext as AppCompatActivity).supportFragmentManager.beginTransaction()
                    .replace(R.id.details_fragment, MainScreenFragment().apply {
                        arguments = Bundle().apply { putBoolean("favorites", position == 1) }
                    }).commit()
                2 -> mContext.startActivity(Intent(mContext, EqualizeActivity::class.java))
                else -> mContext.startActivity(Intent(Settings.ACTION_SOUND_SETTINGS))
            }
            MainActivity.Staticated.drawerLayout?.closeDrawers()
        }
    }
}
