/*
 * Holds app-wide settings and the store catalogue for IPT and TD, each kept as parallel arrays.
 * Entry i of a store's id, title, double-credit title, description and price arrays all describe
 * the same item. Each of these arrays has 11 entries: the first 7 are credit packs and the last 4
 * are FL periods. Adding, removing or reordering an item therefore means editing every array of
 * that store at the same index. Titles and descriptions carry HTML tags such as font, b and br, so
 * they need an HTML-aware renderer to display as intended.
 */
package com.melmedor.gen

object Constants {
    // Debug log mode
    const val DEBUG_LOG : Boolean = true

    // Validation of the username
    const val validationIPT = "https://verify-ipt.sample-app.example/has-user"
    /**
     * The login code appends "?u=" plus the username to both validation addresses, so neither may
     * already contain a query string.
     */
    const val validationTD = "https://verify-td.sample-app.example/has-user"

    // IPT Store things
    @JvmStatic
    val ipt_id = arrayOf("ipt_vip2", "ipt_vip3", "ipt_vip4", "ipt_vip5", "ipt_vip6",
        "ipt_vip7", "ipt_vip8", "ipt_freeleech1", "ipt_freeleech2", "ipt_freeleech3",
        "ipt_freeleech4")
    /**
     * These are plain titles matched by index, so "15GB Credit" at index 0 pairs with ipt_id[0]
     * "ipt_vip2" and ipt_price[0] 10.
     */
    @JvmStatic
    val ipt_title = arrayOf("15GB Credit", "40GB Credit", "85GB Credit", "100GB Credit",
        "250GB Credit", "600GB Credit", "1TB Credit", "5 Days FL", "14 Days FL",
        "1 Month FL", "2 Months FL")
    /**
     * These alternate titles put a red "2 x" before the 7 credit entries. The 4 FL entries are
     * identical to ipt_title, so index 7 reads "5 Days FL" in both arrays.
     */
    @JvmStatic
    val ipt_double_credit_title = arrayOf("<font color=\"red\">2 x</font> 15GB Credit",
        "<font color=\"red\">2 x</font> 40GB Credit",
        "<font color=\"red\">2 x</font> 85GB Credit",
        "<font color=\"red\">2 x</font> 100GB Credit",
        "<font color=\"red\">2 x</font> 250GB Credit",
        "<font color=\"red\">2 x</font> 600GB Credit",
        "<font color=\"red\">2 x</font> 1TB Credit",
        "5 Days FL", "14 Days FL",
        "1 Month FL", "2 Months FL")
    /**
     * Each description starts with the item's headline benefit in bold red, followed by
     * br-separated perks.
     */
    @JvmStatic
    val ipt_description = arrayOf("<b><font color='red'>1 Month VIP Status</font></b><br>Immune to Hit & Runs<br>Donor Star<br>SSL Tracker<br>Free IPTV Access",
        "<b><font color='red'>1 Month VIP Status</font></b><br>Immune to Hit & Runs<br>1 Invite<br>Donor Star<br>SSL Tracker<br>Free IPTV Access",
        "<b><font color='red'>2 Months VIP Status</font></b><br>Immune to Hit & Runs<br>2 Invites<br>Donor Star<br>SSL Tracker<br>Free IPTV Access",
        "<b><font color='red'>3 Invites</font></b><br>Donor Star<br>3 Months VIP Status<br>SSL Tracker<br>Immune to Hit & Runs<br>Free IPTV Access",
        "<b><font color='red'>4 Invites</font></b><br>Donor Star<br>6 Months VIP Status<br>SSL Tracker<br>Immune to Hit & Runs<br>Free IPTV Access",
        "<b><font color='red'>6 Invites</font></b><br>Donor Star<br>1 year VIP status<br>SSL Tracker<br>Immune to Hit & Runs<br>Free IPTV Access",
        "<b><font color='red'>6 Invites</font></b><br>Donor Star<br>2 years VIP status<br>SSL Tracker<br>Immune to Hit & Runs<br>Free IPTV Access",
        "<b><font color='red'>5 days Freeleech</font></b><br>No download counted<br>Immune to Hit & Runs<br>Free IPTV Access",
        "<b><font color='red'>14 days Freeleech</font></b><br>No download counted<br>Immune to Hit & Runs<br>Free IPTV Access",
        "<b><font color='red'>1 month Freeleech</font></b><br>No download counted<br>Immune to Hit & Runs<br>Free IPTV Access",
        "<b><font color='red'>2 months Freeleech</font></b><br>No download counted<br>Immune to Hit & Runs<br>Free IPTV Access")
    /**
     * Prices are whole numbers indexed like ipt_id, so index 10, "ipt_freeleech4" / "2 Months FL",
     * costs 45.
     */
    @JvmStatic
    val ipt_price = intArrayOf(10, 20, 40, 50, 100, 200, 300, 6, 11, 25, 45)
    const val doubleIPT = "https://play.sample-app.example/ipn/offer-ipt.txt"
    const val paymentProcessingIPT = "https://play.sample-app.example/ipn/play.php"

    // TD Store things
    @JvmStatic
    val td_id = arrayOf("td_vip2", "td_vip3", "td_vip4", "td_vip5", "td_vip6",
        "td_vip7", "td_vip8", "td_freeleech1", "td_freeleech2", "td_freeleech3",
        "td_freeleech4")
    /**
     * td_id, td_title and td_price repeat the IPT titles and prices, and differ only in the "td_"
     * id prefix.
     */
    @JvmStatic
    val td_title = arrayOf("15GB Credit", "40GB Credit", "85GB Credit", "100GB Credit",
        "250GB Credit", "600GB Credit", "1TB Credit", "5 Days FL", "14 Days FL",
        "1 Month FL", "2 Months FL")
    /**
     * As with IPT, only the 7 credit entries gain the red "2 x" prefix, and the 4 FL titles stay
     * unchanged.
     */
    @JvmStatic
    val td_double_credit_title = arrayOf("<font color=\"red\">2 x</font> 15GB Credit",
        "<font color=\"red\">2 x</font> 40GB Credit",
        "<font color=\"red\">2 x</font> 85GB Credit",
        "<font color=\"red\">2 x</font> 100GB Credit",
        "<font color=\"red\">2 x</font> 250GB Credit",
        "<font color=\"red\">2 x</font> 600GB Credit",
        "<font color=\"red\">2 x</font> 1TB Credit",
        "5 Days FL", "14 Days FL",
        "1 Month FL", "2 Months FL")
    /**
     * Unlike ipt_description, every entry here adds a "Free VoD Access" line, and index 0 also
     * adds "No Invite!".
     */
    @JvmStatic
    val td_description = arrayOf("<b><font color='red'>1 Month VIP Status</font></b><br>No Invite!<br>Immune to Hit & Runs<br>Donor Star<br>SSL Tracker<br>Free IPTV Access<br>Free VoD Access",
        "<b><font color='red'>1 Month VIP Status</font></b><br>Immune to Hit & Runs<br>1 Invite<br>Donor Star<br>SSL Tracker<br>Free IPTV Access<br>Free VoD Access",
        "<b><font color='red'>2 Months VIP Status</font></b><br>Immune to Hit & Runs<br>2 Invites<br>Donor Star<br>SSL Tracker<br>Free IPTV Access<br>Free VoD Access",
        "<b><font color='red'>3 Invites</font></b><br>Donor Star<br>3 Months VIP Status<br>SSL Tracker<br>Immune to Hit & Runs<br>Free IPTV Access<br>Free VoD Access",
        "<b><font color='red'>4 Invites</font></b><br>Donor Star<br>6 Months VIP Status<br>SSL Tracker<br>Immune to Hit & Runs<br>Free IPTV Access<br>Free VoD Access",
        "<b><font color='red'>6 Invites</font></b><br>Donor Star<br>1 year VIP status<br>SSL Tracker<br>Immune to Hit & Runs<br>Free IPTV Access<br>Free VoD Access",
        "<b><font color='red'>6 Invites</font></b><br>Donor Star<br>2 years VIP status<br>SSL Tracker<br>Immune to Hit & Runs<br>Free IPTV Access<br>Free VoD Access",
        "<b><font color='red'>5 days Freeleech</font></b><br>No download counted<br>Immune to Hit & Runs<br>Free IPTV Access<br>Free VoD Access",
        "<b><font color='red'>14 days Freeleech</font></b><br>No download counted<br>Immune to Hit & Runs<br>Free IPTV Access<br>Free VoD Access",
        "<b><font color='red'>1 month Freeleech</font></b><br>No download counted<br>Immune to Hit & Runs<br>Free IPTV Access<br>Free VoD Access",
        "<b><font color='red'>2 months Freeleech</font></b><br>No download counted<br>Immune to Hit & Runs<br>Free IPTV Access<br>Free VoD Access")
    /**
     * This array holds the same values as ipt_price but is a separate array, so changing a price
     * for one store leaves the other store's price unchanged.
     */
    @JvmStatic
    val td_price = intArrayOf(10, 20, 40, 50, 100, 200, 300, 6, 11, 25, 45)
    const val doubleTD = "https://play.sample-app.example/ipn/offer-td.txt"
    const val paymentProcessingTD = "https://play.sample-app.example/ipn/play-td.php"
}
