package com.galravex.lib.constant

object SDKConstant {
    // 统计上报平台: "aliyun", any other value takes the other backup path
    var REPORT_PLATFORM: String = "aliyun"
}
