// Stand-in for the hospital's back end (test code only): an in-memory HTTP server on 127.0.0.1
// that accepts one token, seeded from seed.json beside this file.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class HospitalServer(private val token: String) {
    private class Refused(val code: String, msg: String) : Exception(msg)

    private val gson = Gson()
    private val db = gson.fromJson(File("stubs/server/seed.json").readText(), JsonObject::class.java)
    private var replyCount = 0
    private var appealCount = 0
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url get() = "http://127.0.0.1:${http.address.port}"

    init {
        http.createContext("/") { exchange ->
            val res = try {
                if (exchange.requestHeaders.getFirst("accessToken") != token) throw Refused("401", "invalid token")
                val body = gson.fromJson(exchange.requestBody.reader().readText(), JsonElement::class.java)
                // /{appCode}/{netinquiry|basedata|ehospitalcustomer}/{path}
                mapOf("code" to "200", "msg" to "ok", "data" to route(exchange.requestURI.path.split("/", limit = 4)[3], body))
            } catch (e: Refused) {
                mapOf("code" to e.code, "msg" to e.message)
            }
            val out = gson.toJson(res).toByteArray()
            exchange.sendResponseHeaders(200, out.size.toLong())
            exchange.responseBody.use { it.write(out) }
        }
        http.start()
    }

    fun stop() = http.stop(0)

    private fun refuse(msg: String): Nothing = throw Refused("400", msg)

    private fun JsonObject.s(key: String) = get(key)?.asString ?: ""

    private fun JsonObject.i(key: String) = get(key)?.asInt ?: 0

    private fun table(name: String) = db.getAsJsonObject(name)

    private fun find(name: String, id: String) = table(name).getAsJsonObject(id) ?: refuse("unknown id: $id")

    private fun filled(value: String) = value.ifEmpty { refuse("empty input") }

    private fun route(path: String, body: JsonElement?): Any? {
        val q = body as? JsonObject ?: JsonObject()
        val adm by lazy { find("admissions", q.s("admId")) }
        fun JsonObject.put(key: String, value: Any) = apply { add(key, gson.toJsonTree(value)) }
        return when (path) {
            "admission/queryDocAdvisoryRecord", "admission/timeDelayQuery", "admission/infirmInformStatus" -> adm
            "medicalRecord/findByIdDetails" -> find("cases", q.s("id"))
            "admission/docReceiveOrder" -> adm.put("status", "ONGOING").put("roomId", "room-" + q.s("admId"))
            "admprocess/consume" -> adm.put("status", "CONSUMED")
            "admission/updateFinisheAdm" -> adm.put("status", "FINISH").s("status")
            "admission/updateRefuseAdm" -> filled(q.s("reason")).let { adm.put("status", "REFUSE") }
            "admission/timeDelay" -> {
                if (q.i("minutes") <= 0) refuse("no minutes")
                adm.put("times", adm.i("times") + 1).put("minutes", adm.i("minutes") + q.i("minutes"))
            }
            "admission/queryPatientImInfo" -> adm.also { if (!it.has("roomId")) refuse("room not open") }
            "inform/videoInterrogation" -> adm.put("informStatus", "VIDEO")
            "teamprocess/transfer" -> find("doctors", q.s("doctorId")).let { adm.put("doctorId", q.s("doctorId")).s("doctorId") }
            "quickReply/doctor/query" -> table("replies").entrySet().map { it.value }
            "quickReply/doctor/create" -> filled(q.s("content")).let {
                JsonObject().put("id", (++replyCount).toString()).put("content", it).also { r -> table("replies").add(r.s("id"), r) }
            }
            "quickReply/doctor/update" -> find("replies", q.s("id")).put("content", filled(q.s("content")))
            "quickReply/doctor/delete" -> find("replies", q.s("id")).also { table("replies").remove(q.s("id")) }
            "admission/queryImAccount" -> q.s("userId").let { id ->
                val user = table("patients").getAsJsonObject(id) ?: find("doctors", id)
                mapOf("userId" to id, "imAccount" to user.s("imAccount"))
            }
            "patient/queryCardNoByIds" -> (body as JsonArray).map { find("patients", it.asString) }
            "patient/report/querySubReport" -> find("patients", q.s("patientId")).i("reports")
            "schedule/getSchedules" -> table("schedules").entrySet().map { it.value }
            "schedule/requestAppointment" -> find("schedules", q.s("scheduleId")).also {
                find("patients", q.s("patientId"))
                if (it.i("remain") <= 0) refuse("no places left")
                it.put("remain", it.i("remain") - 1)
            }
            "appeal/add" -> adm.let {
                filled(q.s("content"))
                (++appealCount).toString()
            }
            "teamMembers/teamProcessMemberList" -> table("doctors").entrySet().map { it.value.asJsonObject }
                .filter { it.s("teamId") == q.s("teamId") }.ifEmpty { refuse("unknown id: " + q.s("teamId")) }
            else -> refuse("unknown path: $path")
        }
    }
}
