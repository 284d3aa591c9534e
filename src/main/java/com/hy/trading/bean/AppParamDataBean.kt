/*
 * Holds app parameters read by Gson, with each field bound by @SerializedName to the JSON key of
 * the same name. All fields are nullable, with defaults of empty, 0 or false.
 */
package com.hy.trading.bean

import com.google.gson.annotations.SerializedName

data class AppParamDataBean(@SerializedName("appid")
                       var appid: String? = "",
                       @SerializedName("gameTokenGeneratorUrl")
                       var gameTokenGeneratorUrl: String? = "",
                       @SerializedName("openExchange")
                       var openExchange: Int? = 0,
                       @SerializedName("switch") var switch: Int? = 0,
                       @SerializedName("isLandscape") var isLandscape: Boolean? = false)
