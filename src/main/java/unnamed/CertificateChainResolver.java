package unnamed;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Implementations choose which certificates of a peer chain apply to a hostname, or reject the
 * chain by throwing.
 */
public abstract class CertificateChainResolver {
    /**
     * Returns the certificates of {@code chain} to use for {@code hostname}.
     *
     * @param chain The certificate chain to check.
     * @param hostname The hostname associated with the certificate.
     *
     * @throws SSLPeerUnverifiedException If the chain cannot be verified
     */
    public abstract List<Certificate> resolve(List<Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException;
}
