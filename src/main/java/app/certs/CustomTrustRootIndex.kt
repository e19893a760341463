/*
 * Finds the trusted certificate that issued a given certificate by reflectively invoking a lookup
 * method on the trust manager and taking the certificate from the returned TrustAnchor.
 */
package app.certs

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager
import okhttp3.internal.tls.TrustRootIndex

data class CustomTrustRootIndex(
    val trustManager: X509TrustManager,
    val findByIssuerAndSignatureMethod: Method
) : TrustRootIndex {
    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        return try {
            val issuer = findByIssuerAndSignatureMethod.invoke(trustManager, cert) as TrustAnchor
            issuer.trustedCert
        } catch (e: IllegalAccessException) {
            throw AssertionError("unable to get issues and signature", e)
        } catch (e: InvocationTargetException) {
            // Exceptions thrown by the invoked method become a null, no-issuer result.
            null
        }
    }
}
