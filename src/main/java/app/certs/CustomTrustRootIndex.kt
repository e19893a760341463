package app.certs

import C1.d_2
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

data class CustomTrustRootIndex(
    val trustManager: X509TrustManager,
    val findByIssuerAndSignatureMethod: Method
) : d_2 {
    override fun a(cert: X509Certificate): X509Certificate? {
        return try {
            val issuer = findByIssuerAndSignatureMethod.invoke(trustManager, cert) as TrustAnchor
            issuer.trustedCert
        } catch (e: IllegalAccessException) {
            throw AssertionError("unable to get issues and signature", e)
        } catch (e: InvocationTargetException) {
            null
        }
    }
}
