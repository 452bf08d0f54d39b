/*
 * Declares the Retrofit POST endpoints of the consultation service under the "netinquiry" base
 * path, each returning an RxJava Observable of BaseResponse. The companion object keeps one shared
 * instance, built by the nested Creator with a map holding the access token. That instance is also
 * stored in HttpDispatcher.APIs under its interface class. init must run before get, and it also
 * initializes the IM, base-data and doctor services with the same token and app code, so one call
 * sets up all four.
 */
package info.cd120.module_hx.api

import info.cd120.module_hx.data.AddReplyReq
import info.cd120.module_hx.data.AdmDelayReq
import info.cd120.module_hx.data.AdvisoryEntity
import info.cd120.module_hx.data.BaseResponse
import info.cd120.module_hx.data.CardNoRes
import info.cd120.module_hx.data.CaseReq
import info.cd120.module_hx.data.CaseRes
import info.cd120.module_hx.data.DeleteReplyReq
import info.cd120.module_hx.data.DeleteReplyRes
import info.cd120.module_hx.data.DocDelayEntity
import info.cd120.module_hx.data.EndAdmReq
import info.cd120.module_hx.data.ImAccountReq
import info.cd120.module_hx.data.ImAccountRes
import info.cd120.module_hx.data.QueryAdvisoryRecordReq
import info.cd120.module_hx.data.QueryImRoomReq
import info.cd120.module_hx.data.QueryImRoomRes
import info.cd120.module_hx.data.QueryInformStatusReq
import info.cd120.module_hx.data.QueryInformStatusRes
import info.cd120.module_hx.data.RefuseAdmReq
import info.cd120.module_hx.data.ReplyEntity
import info.cd120.module_hx.data.StartAdmReq
import info.cd120.module_hx.data.StartAdmRes
import info.cd120.module_hx.data.TransferReq
import info.cd120.module_hx.data.UpdateAdmReq
import info.cd120.module_hx.data.UpdateAdmRes
import info.cd120.module_hx.data.UpdateReplyReq
import info.cd120.module_hx.data.UpdateReplyRes
import info.cd120.module_hx.data.VideoCallReq

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {

    companion object {
        /**
         * Being lateinit, reading it through get before init has run throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: ApiService
        fun get(): ApiService {
            return instance
        }

        /**
         * appCode becomes a path segment of the base URL, so appCode "abc" gives
         * ".../abc/netinquiry/", and each relative path below, such as
         * "admission/docReceiveOrder", resolves under it; calling init again replaces the instance
         * and its registry entry.
         */
        fun init(token: String, appCode: String) {
            instance =
                Creator("https://api.hospital.example/$appCode/netinquiry/")
                    .newApiService(hashMapOf("accessToken" to token))
            // Keyed by the interface class, so a later init overwrites the earlier entry instead
            // of adding a second one.
            HttpDispatcher.APIs[ApiService::class.java] = instance
            // The other services are initialized only after this instance is set; each builds its
            // own base URL from the same appCode.
            IMApiService.init(token, appCode)
            BaseDataApiService.init(token, appCode)
            DoctorApiService.init(token, appCode)
        }
    }

    // Network ===================================================================================

    @POST("admission/queryDocAdvisoryRecord")
    fun queryAdvisoryRecord(@Body req: QueryAdvisoryRecordReq): Observable<BaseResponse<AdvisoryEntity>>

    /**
     * All endpoints share one convention: the request object is serialized as the POST body, and
     * the typed payload comes back inside BaseResponse.
     */
    @POST("medicalRecord/findByIdDetails")
    fun getCase(@Body req: CaseReq): Observable<BaseResponse<CaseRes>>

    @POST("admission/docReceiveOrder")
    fun startAdm(@Body req: StartAdmReq): Observable<BaseResponse<StartAdmRes>>

    @POST("admission/updateFinisheAdm")
    fun endAdm(@Body req: EndAdmReq): Observable<BaseResponse<String>>

    @POST("admission/updateRefuseAdm")
    fun refuseAdm(@Body req: RefuseAdmReq): Observable<BaseResponse<Any>>

    /**
     * Sends no body; the result is the whole reply list, not a single entry.
     */
    @POST("quickReply/doctor/query")
    fun queryReply(): Observable<BaseResponse<List<ReplyEntity>>>

    @POST("quickReply/doctor/create")
    fun addReply(@Body req: AddReplyReq): Observable<BaseResponse<ReplyEntity>>

    @POST("quickReply/doctor/delete")
    fun deleteReply(@Body req: DeleteReplyReq): Observable<BaseResponse<DeleteReplyRes>>

    @POST("quickReply/doctor/update")
    fun updateReply(@Body req: UpdateReplyReq): Observable<BaseResponse<UpdateReplyRes>>

    @POST("teamprocess/transfer")
    fun docTransfer(@Body req: TransferReq): Observable<BaseResponse<String>>

    @POST("admprocess/consume")
    fun updateAdm(@Body req: UpdateAdmReq): Observable<BaseResponse<UpdateAdmRes>>

    @POST("inform/videoInterrogation")
    fun makeVideoCall(@Body req: VideoCallReq): Observable<BaseResponse<Any>>

    @POST("admission/infirmInformStatus")
    fun queryInformStatus(@Body req: QueryInformStatusReq): Observable<BaseResponse<QueryInformStatusRes>>

    @POST("admission/queryImAccount")
    fun queryImAccount(@Body req: ImAccountReq): Observable<BaseResponse<ImAccountRes>>

    /**
     * Reuses the UpdateAdmReq body type of the consume endpoint, but hits a different path and
     * returns DocDelayEntity.
     */
    @POST("admission/timeDelayQuery")
    fun queryDelayInfo(@Body req: UpdateAdmReq): Observable<BaseResponse<DocDelayEntity>>

    @POST("admission/timeDelay")
    fun admDelay(@Body req: AdmDelayReq): Observable<BaseResponse<Any>>

    /**
     * The body is a bare list of id strings, sent as a JSON array instead of a wrapping request
     * object.
     */
    @POST("patient/queryCardNoByIds")
    fun queryCard(@Body req: ArrayList<String>): Observable<BaseResponse<List<CardNoRes>>>

    @POST("admission/queryPatientImInfo")
    fun queryPatientImInfo(@Body req: QueryImRoomReq): Observable<BaseResponse<QueryImRoomRes>>

    // End ===================================================================================

    class Creator(baseUrl: String) : ServiceCreator<ApiService>(baseUrl) {
        // The type argument is erased at runtime, so the generic ServiceCreator needs this Class
        // object to know which interface it builds.
        override fun getCls(): Class<ApiService> {
            return ApiService::class.java
        }
    }
}
