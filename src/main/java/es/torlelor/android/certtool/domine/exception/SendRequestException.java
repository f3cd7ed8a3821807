/*
 * IOException subtype holding a message, a cause and an int code stored alongside them.
 */
package es.torlelor.android.certtool.domine.exception;

import java.io.IOException;

public final class SendRequestException extends IOException
{
    private final int code;

    public SendRequestException(final String msg, final Throwable e, final int code)
    {
        super(msg, e);
        this.code = code;
    }
}
