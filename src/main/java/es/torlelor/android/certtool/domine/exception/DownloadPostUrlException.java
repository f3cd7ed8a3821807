/*
 * IOException subtype that needs both a message and a cause at construction.
 */
package es.torlelor.android.certtool.domine.exception;

import java.io.IOException;

public final class DownloadPostUrlException extends IOException
{
    public DownloadPostUrlException(final String msg, final Throwable e)
    {
        super(msg, e);
    }
}
