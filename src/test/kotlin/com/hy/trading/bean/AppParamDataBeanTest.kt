/*
 * Parses three JSON keys with Gson and expects a bean equal to one built from those values, with
 * every other field keeping its default.
 */
package com.hy.trading.bean

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class AppParamDataBeanTest {
    @Test
    fun readsGivenKeysAndKeepsDefaultsForMissingOnes() {
        val bean = Gson().fromJson("""{"appid":"a1","switch":1,"isLandscape":true}""", AppParamDataBean::class.java)
        assertEquals(AppParamDataBean(appid = "a1", switch = 1, isLandscape = true), bean)
    }
}
