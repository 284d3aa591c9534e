// Stand-in for the outside HTTP library's interceptor type (package com.urlhttp, served by no registry).
// The Chain is the HTTP client's part, handed in by the library's caller.
package com.urlhttp

interface Interceptor {
    fun intercept(chain: Chain): Response

    interface Chain {
        fun request(): Request
        fun proceed(request: Request): Response
    }
}
