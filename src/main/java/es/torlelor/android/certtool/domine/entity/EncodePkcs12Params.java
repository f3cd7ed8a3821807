/*
 * Package-private immutable bundle of a certificate, its private key entry and a password, each
 * set once in the constructor.
 */
package es.torlelor.android.certtool.domine.entity;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

class EncodePkcs12Params
{
    public final X509Certificate x509Certificate;
    public final KeyStore.PrivateKeyEntry privateKeyEntry;
    public final String password;

    public EncodePkcs12Params(final X509Certificate x509Certificate, final KeyStore.PrivateKeyEntry privateKeyEntry, final String password)
    {
        this.x509Certificate = x509Certificate;
        this.privateKeyEntry = privateKeyEntry;
        this.password = password;
    }
}
