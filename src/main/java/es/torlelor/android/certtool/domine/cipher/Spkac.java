/*
 * Declares key-pair generation and the encoding of a KeyPair as an SPKAC String, both reporting
 * failure as FnmtSpkacException.
 */
package es.torlelor.android.certtool.domine.cipher;

import es.torlelor.android.certtool.domine.exception.FnmtSpkacException;

import java.security.KeyPair;

public interface Spkac
{
    /**
     * Generate KeyPair
     */
    KeyPair generateKeyPair()throws FnmtSpkacException;

    /**
     * Encode KeyPair
     */
    String encodeSpkac( KeyPair keyPair )throws FnmtSpkacException;
}
