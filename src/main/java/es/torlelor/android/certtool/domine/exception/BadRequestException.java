/*
 * Checked exception that carries only a message and has no cause constructor.
 */
package es.torlelor.android.certtool.domine.exception;

public final class BadRequestException extends Exception
{
    public BadRequestException(String msg)
    {
        super(msg);
    }
}
