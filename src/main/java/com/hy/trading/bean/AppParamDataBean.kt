package com.hy.trading.bean

import sh.jw.g.sh_2

/**
 * Every field is nullable with a default, so any constructor argument may be omitted.
 */
data class AppParamDataBean(@sh_2("appid")
                       var appid: String? = "",
                       @sh_2("gameTokenGeneratorUrl")
                       var gameTokenGeneratorUrl: String? = "",
                       @sh_2("openExchange")
                       var openExchange: Int? = 0,
                       @sh_2("switch") var switch: Int? = 0,
                       @sh_2("isLandscape") var isLandscape: Boolean? = false)
