/*
 * Fills a list with one row per product, showing the title and description at the same index
 * rendered from HTML and the price at that index after a dollar sign. The row count comes from
 * titles alone, so descriptions and prices need at least as many entries or getView throws for the
 * extra rows.
 */
package com.melmedor.gen.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.melmedor.gen.R

/**
 * One row per product, in the order of the arrays. Titles and descriptions are HTML.
 */
class PaymentAdapter(private val context: Context, private val tracker: String,
                     private val titles: Array<String>, private val descriptions: Array<String>,
                     private val prices: IntArray) : BaseAdapter() {

    override fun getCount(): Int = titles.size

    override fun getItem(position: Int): Any = titles[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses the recycled row when the list passes one, otherwise inflates row_payment without
        // attaching it, since the list attaches the returned view itself.
        val row = convertView ?: LayoutInflater.from(context).inflate(R.layout.row_payment, parent, false)
        row.findViewById<TextView>(R.id.paymentTitle).text =
            HtmlCompat.fromHtml(titles[position], HtmlCompat.FROM_HTML_MODE_LEGACY)
        row.findViewById<TextView>(R.id.paymentDescription).text =
            HtmlCompat.fromHtml(descriptions[position], HtmlCompat.FROM_HTML_MODE_LEGACY)
        // A price of 25 shows as "$25"; the backslash keeps the dollar sign literal instead of
        // starting a string template.
        row.findViewById<TextView>(R.id.paymentPrice).text = "\$${prices[position]}"
        return row
    }
}
