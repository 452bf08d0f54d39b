/*
 * Declares the base-data endpoints under the "basedata" base path, covering schedules, appointment
 * requests, complaints and team member lists. Its companion keeps one shared instance that is
 * created in init and registered in HttpDispatcher.APIs. ApiService.init calls this init, so get
 * works once that has run.
 */
package info.cd120.module_hx.api

import info.cd120.module_hx.data.AppointReq
import info.cd120.module_hx.data.BaseResponse
import info.cd120.module_hx.data.ComplaintReq
import info.cd120.module_hx.data.ScheduleEntity
import info.cd120.module_hx.data.TeamDoc
import info.cd120.module_hx.data.TeamDocListReq

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface BaseDataApiService {

    companion object {
        /**
         * Reading this through get before init throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: BaseDataApiService
        fun get(): BaseDataApiService {
            return instance
        }

        /**
         * With appCode "abc" the base URL is ".../abc/basedata/", and "appeal/add" resolves to
         * ".../abc/basedata/appeal/add".
         */
        fun init(token: String, appCode: String) {
            instance =
                Creator("https://api.hospital.example/$appCode/basedata/")
                    .newApiService(hashMapOf("accessToken" to token))
            HttpDispatcher.APIs[BaseDataApiService::class.java] = instance
        }
    }

    // Network ===================================================================================

    @POST("schedule/getSchedules")
    fun scheduleList(): Observable<BaseResponse<List<ScheduleEntity>>>

    /**
     * Only the payload type differs among these calls: the appointment returns Any and the
     * complaint returns a String.
     */
    @POST("schedule/requestAppointment")
    fun appointment(@Body req: AppointReq): Observable<BaseResponse<Any>>

    @POST("appeal/add")
    fun complaint(@Body req: ComplaintReq): Observable<BaseResponse<String>>

    /**
     * Returns the members of a team process as a list.
     */
    @POST("teamMembers/teamProcessMemberList")
    fun getTeamDocList(@Body req: TeamDocListReq): Observable<BaseResponse<List<TeamDoc>>>

    // End ===================================================================================

    class Creator(baseUrl: String) : ServiceCreator<BaseDataApiService>(baseUrl) {
        // Gives ServiceCreator the runtime Class, because the generic parameter is erased.
        override fun getCls(): Class<BaseDataApiService> {
            return BaseDataApiService::class.java
        }
    }
}
