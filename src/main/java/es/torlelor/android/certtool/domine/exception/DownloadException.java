/*
 * IOException subtype that always takes both a message and a cause.
 */
package es.torlelor.android.certtool.domine.exception;

import java.io.IOException;

public final class DownloadException extends IOException
{
    public DownloadException(final String msg, final Throwable e)
    {
        super(msg, e);
    }
}
