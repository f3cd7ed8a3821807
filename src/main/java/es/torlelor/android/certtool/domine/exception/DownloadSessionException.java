/*
 * IOException subtype created either with a message alone or with a message and a cause.
 */
package es.torlelor.android.certtool.domine.exception;

import java.io.IOException;

public final class DownloadSessionException extends IOException
{
    public DownloadSessionException(final String msg, final Throwable e)
    {
        super(msg, e);
    }

    public DownloadSessionException(final String msg)
    {
        super(msg);
    }
}
