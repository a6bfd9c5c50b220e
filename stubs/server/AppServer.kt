// Stand-in for the app's servers (the username checks, offer files and payment servers that
// Constants names), which can't be had here: one local HTTP server on 127.0.0.1 that answers each
// of those addresses, and route(), the setting that points the app's Fuel requests at it.
package stubs

import com.github.kittinunf.fuel.core.FuelManager
import com.melmedor.gen.Constants
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/** One tracker's side: the usernames that it holds, today's offer, the purchases posted to it. */
class Tracker(val users: Set<String>, var offer: String = "0") {
    val payments = CopyOnWriteArrayList<Map<String, String>>()
}

class AppServer(val ipt: Tracker, val td: Tracker) : AutoCloseable {
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        serve(ipt, Constants.validationIPT, Constants.doubleIPT, Constants.paymentProcessingIPT)
        serve(td, Constants.validationTD, Constants.doubleTD, Constants.paymentProcessingTD)
        http.start()
    }

    /** The address on this server that stands for [url]: its host becomes the first part of the path. */
    fun route(url: URL) = URL("http://127.0.0.1:${http.address.port}/${url.host}${url.file}")

    /** Sends every request that the app makes through Fuel to this server. */
    fun pointFuelAtIt() {
        FuelManager.instance.addRequestInterceptor { next -> { request -> request.url = route(request.url); next(request) } }
    }

    override fun close() {
        FuelManager.instance.reset()
        http.stop(0)
    }

    private fun serve(tracker: Tracker, check: String, offer: String, payment: String) {
        handle(check) { if (form(it.requestURI.rawQuery)["u"] in tracker.users) "1" else "0" }
        handle(offer) { tracker.offer }
        handle(payment) {
            tracker.payments.add(form(String(it.requestBody.readBytes())))
            "OK"
        }
    }

    private fun handle(address: String, answer: (HttpExchange) -> String) {
        http.createContext(URL(address).let { "/${it.host}${it.path}" }) { exchange ->
            val body = answer(exchange).toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    private fun form(encoded: String?): Map<String, String> =
        (encoded ?: "").split('&').filter { it.isNotEmpty() }.associate {
            val (name, value) = (it.split('=', limit = 2) + "").take(2).map { part -> URLDecoder.decode(part, "UTF-8") }
            name to value
        }
}
