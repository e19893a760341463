// Stand-in for a renamed outside interface: an index of trusted root certificates.
package C1

import java.security.cert.X509Certificate

interface d_2 {
    /** Returns the trusted certificate that issued [cert], or null when none is trusted. */
    fun a(cert: X509Certificate): X509Certificate?
}
