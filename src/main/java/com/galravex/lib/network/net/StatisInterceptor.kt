/*
 * Retries a failed HTTP call once against a backup host. intercept compares the request host with
 * a set of primary URLs from HttpConstant. On a match it sends the request through doRequest. If
 * that gives null (an exception) or a status of 500 or more, it rewrites the request's scheme,
 * host and port to the paired backup URL and sends it again. Hosts with no match go straight to
 * chain.proceed with no retry.
 */
package com.galravex.lib.network.net

import com.urlhttp.HttpUrl
import com.urlhttp.Interceptor
import com.urlhttp.Request
import com.urlhttp.Response
import com.galravex.lib.constant.SDKConstant
import java.io.IOException

//接口请求失败或服务端返回5xx错误时，通过备用线路重试
class StatisInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val url = request.httpUrl
        // Only the host is compared, so any request to a matching host gets the retry whatever its
        // path or port.
        val host = url.host
        //每个接口重试次数
        val MAX_RETRY_COUNT = 1
        //当前重试次数
        var retryCount = 0
        // The statistics host is checked before checkProduct, so its fallback applies whatever
        // checkProduct returns.
        if (host == HttpUrl.toHttpUrl(HttpConstant.statisticsUrl).host) {
            var response: Response? = doRequest(chain, request)
            while ((response == null || response.code >= 500) && retryCount < MAX_RETRY_COUNT) {
                //设置host,在官方线路故障的情况下可以通过备用线路重试
                val backupUrl = HttpUrl.toHttpUrl(HttpConstant.statisticsBackUpUrl)
                // For "aliyun" the original path is kept behind a "/aliyun" prefix, so "/logs/x"
                // becomes "/aliyun/logs/x". Otherwise the path is replaced outright with the fixed
                // "/txyun/structuredlog".
                if (SDKConstant.REPORT_PLATFORM == "aliyun") {
                    //重新指定另一个
                    request.httpUrl = request.httpUrl.newBuilder()
                        .scheme(backupUrl.scheme)
                        .host(backupUrl.host)
                        .port(backupUrl.port)
                        .path("/aliyun" + request.httpUrl.path)
                        .build()
                } else {
                    //重新指定另一个
                    request.httpUrl = request.httpUrl.newBuilder()
                        .scheme(backupUrl.scheme)
                        .host(backupUrl.host)
                        .port(backupUrl.port)
                        .path("/txyun/structuredlog")
                        .build()
                }
                // The first response is closed; the retry result replaces it even when it is also 5xx or null.
                response?.close()
                // The same request object, now carrying the backup URL, is sent again.
                response = doRequest(chain, request)
                retryCount++
            }
            // If both attempts failed with an exception, response is still null and an IOException
            // with no message is thrown.
            return response ?: throw IOException()
        }

        // The remaining primary hosts are retried only when checkProduct is true. Each block below
        // differs only in which host constant it matches and which backup constant replaces it,
        // and each returns, so at most one block runs per call.
        if (checkProduct()) {
            // Unlike the statistics case, these blocks keep the request path and change only the
            // scheme, host and port.
            if (host == HttpUrl.toHttpUrl(HttpConstant.baseURL).host) {
                var response: Response? = doRequest(chain, request)
                while ((response == null || response.code >= 500) && retryCount < MAX_RETRY_COUNT) {
                    //设置host,在官方线路故障的情况下可以通过备用线路重试
                    val backupUrl = HttpUrl.toHttpUrl(HttpConstant.reserveBaseURL)
                    //重新指定另一个
                    request.httpUrl = request.httpUrl.newBuilder()
                        .scheme(backupUrl.scheme)
                        .host(backupUrl.host)
                        .port(backupUrl.port)
                        .path(request.httpUrl.path)
                        .build()
                    // Closing before the variable is overwritten keeps the discarded 5xx response
                    // from being left unclosed.
                    response?.close()
                    response = doRequest(chain, request)
                    retryCount++
                }
                return response ?: throw IOException()
            }

            if (host == HttpUrl.toHttpUrl(HttpConstant.baseURL_pay).host) {
                var response: Response? = doRequest(chain, request)
                while ((response == null || response.code >= 500) && retryCount < MAX_RETRY_COUNT) {
                    //设置host,在官方线路故障的情况下可以通过备用线路重试
                    val backupUrl = HttpUrl.toHttpUrl(HttpConstant.reserveBasePayURL)
                    //重新指定另一个
                    request.httpUrl = request.httpUrl.newBuilder()
                        .scheme(backupUrl.scheme)
                        .host(backupUrl.host)
                        .port(backupUrl.port)
                        .path(request.httpUrl.path)
                        .build()
                    response?.close()
                    response = doRequest(chain, request)
                    retryCount++
                }
                return response ?: throw IOException()
            }

            if (host == HttpUrl.toHttpUrl(HttpConstant.baseURL_union_pay).host) {
                var response: Response? = doRequest(chain, request)
                while ((response == null || response.code >= 500) && retryCount < MAX_RETRY_COUNT) {
                    //设置host,在官方线路故障的情况下可以通过备用线路重试
                    val backupUrl = HttpUrl.toHttpUrl(HttpConstant.reserveBaseUnionPayURL)
                    //重新指定另一个
                    request.httpUrl = request.httpUrl.newBuilder()
                        .scheme(backupUrl.scheme)
                        .host(backupUrl.host)
                        .port(backupUrl.port)
                        .path(request.httpUrl.path)
                        .build()
                    response?.close()
                    response = doRequest(chain, request)
                    retryCount++
                }
                return response ?: throw IOException()

            }

            if (host == HttpUrl.toHttpUrl(HttpConstant.appraisalUrl).host) {
                var response: Response? = doRequest(chain, request)
                while ((response == null || response.code >= 500) && retryCount < MAX_RETRY_COUNT) {
                    //设置host,在官方线路故障的情况下可以通过备用线路重试
                    val backupUrl = HttpUrl.toHttpUrl(HttpConstant.reserveBaseAppraisalURL)
                    //重新指定另一个
                    request.httpUrl = request.httpUrl.newBuilder()
                        .scheme(backupUrl.scheme)
                        .host(backupUrl.host)
                        .port(backupUrl.port)
                        .path(request.httpUrl.path)
                        .build()
                    response?.close()
                    response = doRequest(chain, request)
                    retryCount++
                }
                return response ?: throw IOException()
            }

            if (host == HttpUrl.toHttpUrl(HttpConstant.voiceUrl).host) {
                var response: Response? = doRequest(chain, request)
                while ((response == null || response.code >= 500) && retryCount < MAX_RETRY_COUNT) {
                    //设置host,在官方线路故障的情况下可以通过备用线路重试
                    val backupUrl = HttpUrl.toHttpUrl(HttpConstant.reserveBaseVoiceURL)
                    //重新指定另一个
                    request.httpUrl = request.httpUrl.newBuilder()
                        .scheme(backupUrl.scheme)
                        .host(backupUrl.host)
                        .port(backupUrl.port)
                        .path(request.httpUrl.path)
                        .build()
                    response?.close()
                    response = doRequest(chain, request)
                    retryCount++
                }
                return response ?: throw IOException()
            }

            if (host == HttpUrl.toHttpUrl(HttpConstant.Ali_SECURITY).host) {
                var response: Response? = doRequest(chain, request)
                while ((response == null || response.code >= 500) && retryCount < MAX_RETRY_COUNT) {
                    //设置host,在官方线路故障的情况下可以通过备用线路重试
                    val backupUrl = HttpUrl.toHttpUrl(HttpConstant.reserveBaseSecurityURL)
                    //重新指定另一个
                    request.httpUrl = request.httpUrl.newBuilder()
                        .scheme(backupUrl.scheme)
                        .host(backupUrl.host)
                        .port(backupUrl.port)
                        .path(request.httpUrl.path)
                        .build()
                    response?.close()
                    response = doRequest(chain, request)
                    retryCount++
                }
                return response ?: throw IOException()
            }
            // A request to any other host goes straight through chain.proceed, so its exceptions
            // propagate instead of becoming null, and no retry happens.
            return chain.proceed(request)

        } else {
            return chain.proceed(request)
        }
    }

    /**
     * 是否是生产环境（构建类型在编译时固定为 "product"）
     */
    private fun checkProduct(): Boolean {
        // The when subject is the literal "product", which matches the first branch, so this
        // returns true and the host-specific retry blocks are reached.
        return when ("product") {
            "product" -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * 执行请求，出现异常时返回 null
     */
    private fun doRequest(chain: Interceptor.Chain, request: Request): Response? {
        // Any Exception from proceed is printed and turned into null. intercept's loops treat null
        // the same as a 5xx response, so a thrown connection error also triggers the backup
        // attempt.
        return try {
            chain.proceed(request)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
