/*
 * Checks a TLS peer's leaf certificate against the requested host, using subject alternative names
 * only. An IP-address host is compared case-insensitively with the certificate's IP entries (type
 * 7). Any other host is lowercased and matched against each DNS entry (type 2), where a pattern
 * may carry one leading "*." wildcard covering exactly one label. INSTANCE is the sole instance,
 * since the constructor is private.
 */
package unnamed;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertificateHostnameVerifier implements HostnameVerifier {
    public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();

    private CertificateHostnameVerifier() {
    }

    public boolean verifyHostname(String str, X509Certificate x509Certificate) {
        if (ThreadFactories.isIpAddress(str)) {
            List subjectAltNamesByType = getSubjectAltNamesByType(x509Certificate, 7);
            int size = subjectAltNamesByType.size();
            for (int i = 0; i < size; i++) {
                if (str.equalsIgnoreCase((String) subjectAltNamesByType.get(i))) {
                    return true;
                }
            }
            return false;
        }
        String lowerCase = str.toLowerCase(Locale.US);
        Iterator it = getSubjectAltNamesByType(x509Certificate, 2).iterator();
        while (it.hasNext()) {
            if (verifyHostname(lowerCase, (String) it.next())) {
                return true;
            }
        }
        return false;
    }

    private boolean verifyHostname(String host, String wildcard) {
        // Null or empty names, a leading dot or a trailing double dot on either side fail the
        // match at once.
        if (host != null && host.length() != 0 && !host.startsWith(".") && !host.endsWith("..") && wildcard != null && wildcard.length() != 0 && !wildcard.startsWith(".") && !wildcard.endsWith("..")) {
            // Both names get a trailing dot, so an absolute name such as "example.com." matches
            // "example.com".
            if (!host.endsWith(".")) {
                host = host + '.';
            }
            if (!wildcard.endsWith(".")) {
                wildcard = wildcard + '.';
            }
            String toLowerCase = wildcard.toLowerCase(Locale.US);
            if (toLowerCase.contains("*")) {
                // A wildcard must be the whole first label: no '*' after index 0, the pattern may
                // not be "*." alone, and the host must be at least as long as the pattern.
                if (!toLowerCase.startsWith("*.") || toLowerCase.indexOf(42, 1) != -1 || host.length() < toLowerCase.length() || "*.".equals(toLowerCase)) {
                    return false;
                }
                String substring = toLowerCase.substring(1);
                if (!host.endsWith(substring)) {
                    return false;
                }
                int length = host.length() - substring.length();
                return length <= 0 || host.lastIndexOf('.', length + -1) == -1;
            }
            return host.equals(toLowerCase);
        }
        return false;
    }

    @Override
    public boolean verify(String str, SSLSession sSLSession) {
        try {
            // Only the first peer certificate, the leaf, is checked; an SSLException from an
            // unverified peer yields false.
            return verifyHostname(str, (X509Certificate) sSLSession.getPeerCertificates()[0]);
        } catch (SSLException unused) {
            return false;
        }
    }

    /**
     * IP entries come first in the result, then DNS entries.
     */
    public static List<String> getSubjectAltNames(X509Certificate x509Certificate) {
        List subjectAltNamesByType = getSubjectAltNamesByType(x509Certificate, 7);
        List subjectAltNamesByType2 = getSubjectAltNamesByType(x509Certificate, 2);
        ArrayList arrayList = new ArrayList(subjectAltNamesByType.size() + subjectAltNamesByType2.size());
        arrayList.addAll(subjectAltNamesByType);
        arrayList.addAll(subjectAltNamesByType2);
        return arrayList;
    }

    /**
     * Each SAN entry is a list of type and value. Entries shorter than two, with a null type or
     * value, or of another type are skipped. A certificate with no SANs, or one that fails to
     * parse, gives an empty list.
     */
    private static List<String> getSubjectAltNamesByType(X509Certificate x509Certificate, int i) {
        ArrayList arrayList = new ArrayList();
        try {
            Collection subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            Iterator it = subjectAlternativeNames.iterator();
            while (it.hasNext()) {
                List list = (List) it.next();
                if (list != null) {
                    if (list.size() >= 2) {
                        Integer num = (Integer) list.get(0);
                        if (!(num == null || num.intValue() != i || ((String) list.get(1)) == null)) {
                            arrayList.add((String) list.get(1));
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException unused) {
            return Collections.emptyList();
        }
    }
}
