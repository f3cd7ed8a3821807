package es.torlelor.android.certtool.domine.exception;

/**
 * An error page of the authority's server, the code telling which one, or a request that is not
 * stored (code 0).
 */
public final class ErrorRequestException extends Exception
{
    private final int code;

    public ErrorRequestException(final String msg, final int code)
    {
        super(msg);
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
