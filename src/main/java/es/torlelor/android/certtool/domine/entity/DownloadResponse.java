/*
 * Package-private pairing of an X509 certificate with its KeyStore private key entry, both fixed
 * once in the constructor.
 */
package es.torlelor.android.certtool.domine.entity;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

final class DownloadResponse
{
    private final X509Certificate x509Certificate;
    private final KeyStore.PrivateKeyEntry privateKey;

    public DownloadResponse(X509Certificate x509Certificate, KeyStore.PrivateKeyEntry privateKey)
    {
        this.x509Certificate = x509Certificate;
        this.privateKey = privateKey;
    }
}
