// Stand-in for a renamed outside class: the HTTP client built from v_2, handed on to okhttp3.OkHttpClient.
package o1

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

class w_2(settings: v_2) {
    private val client: OkHttpClient = OkHttpClient.Builder()
        .cache(settings.l?.cache)
        .readTimeout(settings.t.toLong(), TimeUnit.MILLISECONDS)
        .apply { settings.d.forEach { addNetworkInterceptor(it) } }
        .build()

    fun newCall(request: Request): Call = client.newCall(request)
}
