/*
 * Declares conversion of a PrivateKey to a PKCS#8 String and of such a String back to a
 * PrivateKey, with failures reported as FnmtPksc8Exception.
 */
package es.torlelor.android.certtool.domine.cipher;

import es.torlelor.android.certtool.domine.exception.FnmtPksc8Exception;

import java.security.PrivateKey;

public interface Pkcs8
{
    /**
     * Wrap KeyPair PrivateKey to PKSC8 container
     */
    String encodePkcs8( PrivateKey privateKey ) throws FnmtPksc8Exception;

    PrivateKey decodePkcs8(String pkcs8) throws FnmtPksc8Exception;
}
