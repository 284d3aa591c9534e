/*
 * Holds the root URL of each service next to its backup line, as mutable values that a caller can
 * repoint, as Example.kt does before sending. StatisInterceptorTest reads these same fields in
 * pairs and expects a failed call to a primary to be retried once on its partner.
 */
package com.galravex.lib.network.net

/**
 * Service hosts and their backup lines. Placeholders; a caller points them at its own servers.
 */
object HttpConstant {
    /**
     * The statistics pair is the only one whose retry the test expects to change the path as well:
     * the backup request gains a prefix taken from SDKConstant.REPORT_PLATFORM.
     */
    var statisticsUrl = "https://statistics.example.com"
    var statisticsBackUpUrl = "https://statistics-backup.example.com"
    var baseURL = "https://api.example.com"
    var reserveBaseURL = "https://api-backup.example.com"
    var baseURL_pay = "https://pay.example.com"
    var reserveBasePayURL = "https://pay-backup.example.com"
    var baseURL_union_pay = "https://union-pay.example.com"
    var reserveBaseUnionPayURL = "https://union-pay-backup.example.com"
    var appraisalUrl = "https://appraisal.example.com"
    var reserveBaseAppraisalURL = "https://appraisal-backup.example.com"
    var voiceUrl = "https://voice.example.com"
    var reserveBaseVoiceURL = "https://voice-backup.example.com"
    var Ali_SECURITY = "https://security.example.com"
    var reserveBaseSecurityURL = "https://security-backup.example.com"
}
