/*
 * Gives the IM service its entry point. init builds the service against an appCode-specific base
 * URL, sends the token as the accessToken header, and stores the result in HttpDispatcher.
 */
package info.cd120.module_hx.api

interface IMApiService {

    companion object {
        fun init(token: String, appCode: String) {
            // The map is keyed by class, so a second init, for example with a new token, replaces
            // the earlier instance.
            HttpDispatcher.APIs[IMApiService::class.java] =
                Creator("https://api.hospital.example/$appCode/im/")
                    .newApiService(hashMapOf("accessToken" to token))
        }
    }

    class Creator(baseUrl: String) : ServiceCreator<IMApiService>(baseUrl) {
        override fun getCls(): Class<IMApiService> {
            return IMApiService::class.java
        }
    }
}
