// Stand-in for the outside HTTP library's URL class (package com.urlhttp, served by no registry).
// Parsing is handed on to java.net.URI.
package com.urlhttp

import java.net.URI

class HttpUrl private constructor(private val uri: URI) {
    val scheme: String get() = uri.scheme
    val host: String get() = uri.host
    val port: Int get() = if (uri.port != -1) uri.port else defaultPort(scheme)
    val path: String get() = uri.rawPath.ifEmpty { "/" }

    fun newBuilder() = Builder(this)

    override fun toString() = uri.toString()

    class Builder(private val from: HttpUrl) {
        private var scheme = from.scheme
        private var host = from.host
        private var port = from.port
        private var path = from.path

        fun scheme(scheme: String) = apply { this.scheme = scheme }
        fun host(host: String) = apply { this.host = host }
        fun port(port: Int) = apply { this.port = port }
        fun path(path: String) = apply { this.path = path }

        // What the builder is not told (query, fragment) is kept from the old URL.
        fun build(): HttpUrl {
            val portPart = if (port == defaultPort(scheme)) "" else ":$port"
            val query = from.uri.rawQuery?.let { "?$it" } ?: ""
            val fragment = from.uri.rawFragment?.let { "#$it" } ?: ""
            return HttpUrl(URI("$scheme://$host$portPart$path$query$fragment"))
        }
    }

    companion object {
        fun toHttpUrl(url: String) = HttpUrl(URI(url))

        private fun defaultPort(scheme: String) = if (scheme == "https") 443 else 80
    }
}
