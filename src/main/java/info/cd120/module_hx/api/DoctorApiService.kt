/*
 * Declares the one report-count endpoint under the "ehospitalcustomer" base path, in the same
 * pattern as the other services. Its companion builds a shared instance with the token map, and
 * init registers it in HttpDispatcher.APIs. ApiService.init invokes this init, and get works only
 * after it.
 */
package info.cd120.module_hx.api

import info.cd120.module_hx.data.BaseResponse
import info.cd120.module_hx.data.QueryReportNumReq

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface DoctorApiService {

    companion object {
        /**
         * Reading this through get before init throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: DoctorApiService
        fun get(): DoctorApiService {
            return instance
        }

        /**
         * With appCode "abc" the base URL is ".../abc/ehospitalcustomer/"; running init again
         * replaces both the instance and its registry entry.
         */
        fun init(token: String, appCode: String) {
            instance =
                Creator("https://api.hospital.example/$appCode/ehospitalcustomer/")
                    .newApiService(hashMapOf("accessToken" to token))
            HttpDispatcher.APIs[DoctorApiService::class.java] = instance
        }
    }

    // Network ===================================================================================

    @POST("patient/report/querySubReport")
    fun queryReportNumber(@Body req: QueryReportNumReq): Observable<BaseResponse<Int>>

    // End ===================================================================================

    class Creator(baseUrl: String) : ServiceCreator<DoctorApiService>(baseUrl) {
        // Supplies the runtime Class that ServiceCreator cannot recover from its erased type
        // parameter.
        override fun getCls(): Class<DoctorApiService> {
            return DoctorApiService::class.java
        }
    }
}
