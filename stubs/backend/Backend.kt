// Stand-in for the app's backend (not here): the JSON files and flags/ beside it, `ip`, else 404.
package backend

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object Backend {
    fun start(): HttpServer = HttpServer.create(InetSocketAddress("localhost", 8080), 0).apply {
        createContext("/api/") { exchange ->
            val name = exchange.requestURI.path.removePrefix("/api/")
            val file = File("stubs/backend/" + if (name.startsWith("flags/")) name else "$name.json")
            val body = if (name == "ip") "{\"ip\":\"${exchange.remoteAddress.address.hostAddress}\"}".toByteArray()
            else if (file.isFile) file.readBytes() else null
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { if (body != null) it.write(body) }
        }
        start()
    }
}
