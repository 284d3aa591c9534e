/*
 * Drives StatisInterceptor through a fake chain that records each URL asked and each response
 * closed, and answers per host. Each run checks that every response the interceptor dropped was
 * closed, then returns the URLs in order. The cases cover the statistics backup with its platform
 * path, each service's reserve line, retry limits by status, and a host that is left alone.
 * REPORT_PLATFORM is global, so it is reset after each test.
 */
package com.galravex.lib.network.net

import com.galravex.lib.constant.SDKConstant
import com.urlhttp.HttpUrl
import com.urlhttp.Interceptor
import com.urlhttp.Request
import com.urlhttp.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.IOException

class StatisInterceptorTest {
    // The caller's part: answers by host with a code, or throws where the code is null.
    private class FakeChain(url: String, val codes: Map<String, Int?>) : Interceptor.Chain {
        private val request = Request(HttpUrl.toHttpUrl(url))
        /**
         * Every call is recorded, including those that then throw.
         */
        val asked = mutableListOf<String>()
        val closed = mutableListOf<String>()

        override fun request() = request

        override fun proceed(request: Request): Response {
            val url = request.httpUrl.toString()
            asked += url
            // A host missing from codes, or mapped to null, throws IOException, so no response and
            // no close entry come from it.
            return Response(codes[request.httpUrl.host] ?: throw IOException("refused")) { closed += url }
        }
    }

    // Returns the URLs asked; every response but the one handed back must have been closed.
    private fun run(url: String, vararg codes: Pair<String, Int?>): List<String> {
        val chain = FakeChain(url, mapOf(*codes))
        StatisInterceptor().intercept(chain)
        // Example: primary 503 then backup 200 asks two URLs; dropLast leaves the primary, whose
        // code is not null, so closed must be exactly that URL.
        assertEquals(chain.asked.dropLast(1).filter { chain.codes[HttpUrl.toHttpUrl(it).host] != null }, chain.closed)
        return chain.asked
    }

    @After
    fun resetPlatform() {
        SDKConstant.REPORT_PLATFORM = "aliyun"
    }

    @Test
    fun statisticsRetriesOnBackupWithPlatformPath() {
        assertEquals(
            listOf("https://statistics.example.com/log?a=1", "https://statistics-backup.example.com/aliyun/log?a=1"),
            run("https://statistics.example.com/log?a=1", "statistics.example.com" to 503, "statistics-backup.example.com" to 200)
        )
        // Example: with txyun the expected backup path becomes /txyun/structuredlog, while with
        // aliyun /log becomes /aliyun/log. The primary host is left out of codes, so that first
        // call throws.
        SDKConstant.REPORT_PLATFORM = "txyun"
        assertEquals(
            listOf("https://statistics.example.com/log", "https://statistics-backup.example.com/txyun/structuredlog"),
            run("https://statistics.example.com/log", "statistics-backup.example.com" to 200)
        )
    }

    @Test
    fun serviceHostsRetryOnTheirReserveWithSamePath() {
        val pairs = listOf(
            HttpConstant.baseURL to HttpConstant.reserveBaseURL,
            HttpConstant.baseURL_pay to HttpConstant.reserveBasePayURL,
            HttpConstant.baseURL_union_pay to HttpConstant.reserveBaseUnionPayURL,
            HttpConstant.appraisalUrl to HttpConstant.reserveBaseAppraisalURL,
            HttpConstant.voiceUrl to HttpConstant.reserveBaseVoiceURL,
            HttpConstant.Ali_SECURITY to HttpConstant.reserveBaseSecurityURL
        )
        for ((primary, backup) in pairs) {
            val backupHost = HttpUrl.toHttpUrl(backup).host
            val primaryHost = HttpUrl.toHttpUrl(primary).host
            // Each reserve line is expected to keep the same path and to be asked only after the
            // primary's 503.
            assertEquals(listOf("$primary/v1/x", "$backup/v1/x"), run("$primary/v1/x", primaryHost to 503, backupHost to 200))
        }
    }

    @Test
    fun retryOnlyOnceAndOnlyOn5xxOrThrow() {
        val url = "${HttpConstant.baseURL}/v1/x"
        val primary = HttpUrl.toHttpUrl(url).host
        val backup = HttpUrl.toHttpUrl(HttpConstant.reserveBaseURL).host
        // A 404 is expected to come back at once, without a retry.
        assertEquals(listOf(url), run(url, primary to 404))
        val chain = FakeChain(url, mapOf(primary to 500, backup to 502))
        // Two 5xx answers still give exactly two calls, and the backup's 502 is the one returned.
        assertEquals(502, StatisInterceptor().intercept(chain).code)
        assertEquals(2, chain.asked.size)
        // With no codes both attempts throw, and the IOException is expected to reach the caller.
        assertThrows(IOException::class.java) { run(url) }
    }

    @Test
    fun otherHostGoesOnceUnchanged() {
        // An unknown host is asked once, with port and query kept, even after a 500.
        assertEquals(listOf("http://other.test:8080/a?b=c"), run("http://other.test:8080/a?b=c", "other.test" to 500))
    }
}
