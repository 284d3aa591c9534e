// The caller's part: a Chain that sends with HttpURLConnection, through StatisInterceptor.
// Arguments: PRIMARY BACKUP PATH, e.g. http://127.0.0.1:8000 http://127.0.0.2:8000 /params.json
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.StatisInterceptor
import com.google.gson.Gson
import com.hy.trading.bean.AppParamDataBean
import com.urlhttp.HttpUrl
import com.urlhttp.Interceptor
import com.urlhttp.Request
import com.urlhttp.Response
import java.net.HttpURLConnection
import java.net.URL

/**
 * Destructuring reads exactly three arguments: fewer makes it throw, and any extra ones are
 * ignored.
 */
fun main(args: Array<String>) {
    val (primary, backup, path) = args
    HttpConstant.baseURL = primary
    HttpConstant.reserveBaseURL = backup
    val request = Request(HttpUrl.toHttpUrl(primary + path))
    val chain = object : Interceptor.Chain {
        override fun request() = request

        override fun proceed(request: Request): Response {
            // Opens a connection to the URL the interceptor hands on, which may be the backup line
            // rather than the first request.
            val connection = URL(request.httpUrl.toString()).openConnection() as HttpURLConnection
            val code = connection.responseCode
            // Codes of 400 and above are read from errorStream, which can be null, and then the
            // body falls back to "".
            val stream = if (code >= 400) connection.errorStream else connection.inputStream
            val body = stream?.bufferedReader()?.use { it.readText() } ?: ""
            // No connection is handed to Response here, so its close() does nothing.
            return Response(code, body)
        }
    }
    val response = StatisInterceptor().intercept(chain)
    println("${request.httpUrl} ${response.code}")
    // A body that is not JSON makes Gson throw.
    println(Gson().fromJson(response.body, AppParamDataBean::class.java))
}
