// Stand-in for the outside HTTP library's response (package com.urlhttp, served by no registry).
// The caller's Chain may hand in what holds the connection; close() releases it.
package com.urlhttp

import java.io.Closeable

class Response(val code: Int, val body: String = "", private val connection: Closeable? = null) : Closeable {
    override fun close() {
        connection?.close()
    }
}
