/*
 * Builds a Retrofit client for one API interface. A subclass supplies the interface class.
 * newApiService then resolves the base URL, adds fixed headers through an OkHttp interceptor, and
 * registers the Gson and RxJava2 adapters so that interface methods can take JSON bodies and
 * return Observables.
 */
package info.cd120.module_hx.api

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

// When the system property hx.server is set, its scheme, host and port replace baseUrl's.
abstract class ServiceCreator<T>(private val baseUrl: String) {

    abstract fun getCls(): Class<T>

    fun newApiService(headers: Map<String, String>): T {
        // The system property is read here at build time, so setting it after a service is built
        // does not redirect that service.
        var url = HttpUrl.get(baseUrl)
        System.getProperty("hx.server")?.let {
            val server = HttpUrl.get(it)
            // The path of baseUrl, for example /hx/im/, is kept, so the server still sees the
            // appCode and the service segment.
            url = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()
        }
        // Every header goes on every request.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // header() replaces any header of the same name already on the request rather than
            // adding a second one.
            headers.forEach { (name, value) -> request.header(name, value) }
            chain.proceed(request.build())
        }.build()
        return Retrofit.Builder().baseUrl(url).client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(getCls())
    }
}
