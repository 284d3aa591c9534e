// Stand-in for the outside HTTP library's response (package com.urlhttp, served by no registry).
package com.urlhttp

class Response(val code: Int, val body: String = "")
