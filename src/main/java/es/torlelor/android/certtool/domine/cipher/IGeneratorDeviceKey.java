package es.torlelor.android.certtool.domine.cipher;

import java.security.cert.X509Certificate;

public interface IGeneratorDeviceKey {
    /**
     * Generates a key based on the android id
     *
     * @return
     */
    String getDeviceId();

    /**
     * Generate the Alias of the certificate
     *
     * @param cert
     * @return
     */
    String getAlias(X509Certificate cert);
}
