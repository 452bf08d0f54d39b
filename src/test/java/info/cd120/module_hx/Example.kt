/*
 * Runs a few calls of the three main services against a local server, blocking on each call's
 * first result and printing it.
 */
package info.cd120.module_hx

import info.cd120.module_hx.api.*
import info.cd120.module_hx.data.*

import stubs.server.HospitalServer

// Starts the hospital stand-in, points the services at it and prints what a few calls return.
fun main() {
    val server = HospitalServer("demo-token")
    // This must come before init, because ServiceCreator reads hx.server only when each service is
    // built.
    System.setProperty("hx.server", server.url)
    ApiService.init("demo-token", "hx")
    println(ApiService.get().queryAdvisoryRecord(QueryAdvisoryRecordReq("A1")).blockingFirst())
    println(ApiService.get().queryCard(arrayListOf("P1", "P2")).blockingFirst())
    println(BaseDataApiService.get().getTeamDocList(TeamDocListReq("T1")).blockingFirst())
    println(DoctorApiService.get().queryReportNumber(QueryReportNumReq("P1")).blockingFirst())
    server.stop()
}
