package es.torlelor.android.certtool.domine.exception;

import java.io.IOException;

/**
 * Subclass of IOException, so generic IOException handlers catch it too.
 */
public final class CopyFileException extends IOException
{
    public CopyFileException(final String info, final Throwable e, final int code)
    {
        super(info , e);
    }
}
