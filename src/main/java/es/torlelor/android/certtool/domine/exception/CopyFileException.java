/*
 * IOException subtype carrying a message, a cause and an int code that getCode returns unchanged.
 */
package es.torlelor.android.certtool.domine.exception;

import java.io.IOException;

public final class CopyFileException extends IOException
{
    private final int code;

    public CopyFileException(final String info, final Throwable e, final int code)
    {
        super(info , e);
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
