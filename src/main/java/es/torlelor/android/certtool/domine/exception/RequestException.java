/*
 * Checked exception built from a message alone or from a message with any Throwable cause.
 */
package es.torlelor.android.certtool.domine.exception;

public final class RequestException extends Exception
{

    public RequestException(final String msg)
    {
        super(msg);
    }

    public RequestException(final String msg, final Throwable e)
    {
        super(msg, e);
    }
}
