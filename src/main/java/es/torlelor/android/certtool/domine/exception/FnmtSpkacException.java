/*
 * Checked, non-final exception pairing a message with an Exception cause.
 */
package es.torlelor.android.certtool.domine.exception;

public class FnmtSpkacException extends Exception
{
    public FnmtSpkacException(final String info, final Exception e)
    {
        super(info, e);
    }
}
