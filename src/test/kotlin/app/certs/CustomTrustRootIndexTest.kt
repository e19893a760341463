/*
 * Checks that CustomTrustRootIndex reaches a trust manager's anchor lookup only through the
 * reflected Method handed to it. A root certificate from the JDK's cacerts store is expected back
 * when it is the only anchor, and null is expected when there are no anchors.
 */
package app.certs

import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import java.io.File
import java.security.KeyStore
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class CustomTrustRootIndexTest {
    /** A trust manager that finds the anchor whose subject issued a certificate, as Android's does. */
    class AnchorTrustManager(private val anchors: List<X509Certificate>) : X509TrustManager {
        /**
         * The lookup throws NoSuchElementException when no anchor's subject equals the
         * certificate's issuer, and verify throws on a bad signature. The empty-anchor case relies
         * on the first of these failures.
         */
        fun findTrustAnchorByIssuerAndSignature(cert: X509Certificate): TrustAnchor {
            val issuer = anchors.first { it.subjectX500Principal == cert.issuerX500Principal }
            cert.verify(issuer.publicKey)
            return TrustAnchor(issuer, null)
        }

        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
        override fun getAcceptedIssuers() = anchors.toTypedArray()
    }

    @Test
    fun findsTheTrustedIssuerOrNull() {
        val store = KeyStore.getInstance(KeyStore.getDefaultType())
        File(System.getProperty("java.home"), "lib/security/cacerts").inputStream().use { store.load(it, null) }
        // The test relies on the first alias holding a self-signed root. Its issuer equals its
        // subject, so verify with its own public key passes.
        val root = store.getCertificate(store.aliases().nextElement()) as X509Certificate
        val method = AnchorTrustManager::class.java.getMethod("findTrustAnchorByIssuerAndSignature", X509Certificate::class.java)

        assertSame(root, CustomTrustRootIndex(AnchorTrustManager(listOf(root)), method).findByIssuerAndSignature(root))
        assertNull(CustomTrustRootIndex(AnchorTrustManager(emptyList()), method).findByIssuerAndSignature(root))
    }
}
