/*
 * Each row holds one TextView, found once when its holder is created and reused on every bind.
 * onBindViewHolder writes the country's name into it and sets a click listener that passes that
 * country's code to the callback. The list is only read and never changed here.
 */
package com.brivelor.figurinhasanimadas.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.ui.model.Country

/**
 * Lists the languages; a tap hands the language's code to onSelected.
 */
class CountryAdapter(
    private val countries: List<Country>,
    private val onSelected: (String) -> Unit
) : RecyclerView.Adapter<CountryAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per holder rather than on every bind.
         */
        val tvLanguage: TextView = view.findViewById(R.id.tvLanguage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_languages, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val country = countries[position]
        holder.tvLanguage.text = country.name
        // A new listener is set on each bind, so a recycled row reports the code of the country it
        // now shows, not the one it showed before.
        holder.itemView.setOnClickListener { onSelected(country.code) }
    }

    override fun getItemCount() = countries.size
}
