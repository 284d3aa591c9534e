// Stand-in for the outside HTTP library's request (package com.urlhttp, served by no registry).
package com.urlhttp

class Request(var httpUrl: HttpUrl)
