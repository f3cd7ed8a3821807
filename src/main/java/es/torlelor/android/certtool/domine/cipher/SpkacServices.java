/*
 * Implements Spkac by handing both operations to CryptoUtil. Any Exception thrown there is wrapped
 * in FnmtSpkacException, with the original kept as the cause.
 */
package es.torlelor.android.certtool.domine.cipher;

import es.torlelor.android.certtool.domine.exception.FnmtSpkacException;

import java.security.KeyPair;

public class SpkacServices implements Spkac
{
    /**
     * Generate KeyPair
     */
    @Override
    public KeyPair generateKeyPair() throws FnmtSpkacException
    {
        try
        {
            return CryptoUtil.generateKeyPair();
        }
        catch ( Exception e )
        {
            // Catching Exception means that checked and runtime failures alike reach the caller
            // only as FnmtSpkacException with this message.
            throw new FnmtSpkacException("KeyPair generator fail", e);
        }
    }

    /**
     * Encode KeyPair
     */
    @Override
    public String encodeSpkac( KeyPair keyPair ) throws FnmtSpkacException
    {
        try
        {
            return CryptoUtil.encodeSpkac( keyPair );
        }
        catch ( Exception e )
        {
            // Any failure while encoding, including one caused by a bad or null keyPair, surfaces
            // only as this wrapped exception.
            throw new FnmtSpkacException("Encode fail", e);
        }
    }
}
