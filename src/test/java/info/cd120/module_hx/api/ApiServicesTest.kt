/*
 * Drives every service call end to end against a HospitalServer. JUnit makes a new test instance
 * for each method, so each test gets a fresh server reseeded from file, with reply and complaint
 * counters starting again at zero.
 */
package info.cd120.module_hx.api

import info.cd120.module_hx.data.*
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import stubs.server.HospitalServer

class ApiServicesTest {

    private val server = HospitalServer("token-1")
    /**
     * These are getters, so every access fetches from the registry again and picks up services
     * rebuilt by a later init.
     */
    private val api get() = ApiService.get()
    private val baseData get() = BaseDataApiService.get()

    @Before
    fun setUp() {
        System.setProperty("hx.server", server.url)
        ApiService.init("token-1", "hx")
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Fails unless the response code is "200", with the server's msg as the failure text, then
     * unwraps data.
     */
    private fun <T> Observable<BaseResponse<T>>.data() = blockingFirst().also { assertEquals(it.msg, "200", it.code) }.data

    /**
     * Returns the code without checking it, for tests that expect a refusal.
     */
    private fun <T> Observable<BaseResponse<T>>.code() = blockingFirst().code

    @Test
    fun initRegistersAllFourServices() {
        // Keys are interface classes, so the inits repeated across tests overwrite entries rather
        // than adding them, and the count stays at 4.
        assertEquals(4, HttpDispatcher.APIs.size)
        HttpDispatcher.APIs.forEach { (cls, service) -> assertTrue(cls.isInstance(service)) }
        assertSame(api, HttpDispatcher.APIs[ApiService::class.java])
    }

    @Test
    fun consultation() {
        assertEquals(AdvisoryEntity("A1", "P1", "D1", "WAIT"), api.queryAdvisoryRecord(QueryAdvisoryRecordReq("A1")).data())
        assertEquals(StartAdmRes("A1", "ONGOING"), api.startAdm(StartAdmReq("A1")).data())
        assertEquals(UpdateAdmRes("A1", "CONSUMED"), api.updateAdm(UpdateAdmReq("A1")).data())
        assertEquals("FINISH", api.endAdm(EndAdmReq("A1")).data())
        api.refuseAdm(RefuseAdmReq("A2", "停诊")).data()
        // The refusal alters the stored record, so a later query sees the new status.
        assertEquals("REFUSE", api.queryAdvisoryRecord(QueryAdvisoryRecordReq("A2")).data()?.status)
    }

    @Test
    fun timeExtension() {
        api.admDelay(AdmDelayReq("A1", 10)).data()
        api.admDelay(AdmDelayReq("A1", 5)).data()
        // Delays accumulate: two requests of 10 and 5 minutes give times 2 and minutes 15.
        assertEquals(DocDelayEntity("A1", 2, 15), api.queryDelayInfo(UpdateAdmReq("A1")).data())
    }

    @Test
    fun quickReplies() {
        // Reply ids count from 1 on each server, so the second reply gets "2", which is the one
        // deleted below.
        assertEquals(ReplyEntity("1", "您好"), api.addReply(AddReplyReq("您好")).data())
        api.addReply(AddReplyReq("请稍等")).data()
        assertEquals(UpdateReplyRes("1", "请讲"), api.updateReply(UpdateReplyReq("1", "请讲")).data())
        assertEquals(DeleteReplyRes("2"), api.deleteReply(DeleteReplyReq("2")).data())
        assertEquals(listOf(ReplyEntity("1", "请讲")), api.queryReply().data())
    }

    @Test
    fun patientRecords() {
        assertEquals(CaseRes("C2", "P2", "高血压"), api.getCase(CaseReq("C2")).data())
        assertEquals(3, DoctorApiService.get().queryReportNumber(QueryReportNumReq("P1")).data())
    }

    @Test
    fun cardNumbers() {
        // Results follow the order of the requested ids, P2 before P1, not any sorted order.
        assertEquals(listOf(CardNoRes("P2", "0004711"), CardNoRes("P1", "0001023")), api.queryCard(arrayListOf("P2", "P1")).data())
    }

    @Test
    fun messagingAndVideo() {
        assertEquals(ImAccountRes("D2", "im_d2"), api.queryImAccount(ImAccountReq("D2")).data())
        // Starting the admission opens its room. Without this step the room lookup would be
        // refused.
        api.startAdm(StartAdmReq("A3")).data()
        assertEquals(QueryImRoomRes("A3", "room-A3"), api.queryPatientImInfo(QueryImRoomReq("A3")).data())
        assertEquals("NONE", api.queryInformStatus(QueryInformStatusReq("A3")).data()?.informStatus)
        api.makeVideoCall(VideoCallReq("A3")).data()
        assertEquals(QueryInformStatusRes("A3", "VIDEO"), api.queryInformStatus(QueryInformStatusReq("A3")).data())
    }

    @Test
    fun team() {
        assertEquals(listOf(TeamDoc("D1", "王医生"), TeamDoc("D2", "李医生")), baseData.getTeamDocList(TeamDocListReq("T1")).data())
        // The transfer returns the new doctor id and also rewrites the record's doctorId.
        assertEquals("D2", api.docTransfer(TransferReq("A1", "D2")).data())
        assertEquals("D2", api.queryAdvisoryRecord(QueryAdvisoryRecordReq("A1")).data()?.doctorId)
    }

    @Test
    fun schedules() {
        baseData.appointment(AppointReq("S1", "P1")).data()
        // One booking takes S1's remaining places down to 0.
        assertEquals(listOf(ScheduleEntity("S1", "2026-12-20", 0)), baseData.scheduleList().data())
    }

    @Test
    fun complaint() {
        assertEquals("1", baseData.complaint(ComplaintReq("A1", "回复太慢")).data())
        // Complaint numbers run per server, so the second complaint gets "2".
        assertEquals("2", baseData.complaint(ComplaintReq("A2", "态度不好")).data())
    }

    @Test
    fun emptyOrUnknownInputAndAWrongTokenAreRefused() {
        // Empty content and an unknown admission id are both refused with "400".
        assertEquals("400", api.addReply(AddReplyReq("")).code())
        assertEquals("400", api.queryAdvisoryRecord(QueryAdvisoryRecordReq("A9")).code())
        // Re-initialising with a token the server does not accept rebuilds both services, so each
        // of them now gets "401".
        ApiService.init("token-2", "hx")
        assertEquals("401", api.queryReply().code())
        assertEquals("401", baseData.scheduleList().code())
    }
}
