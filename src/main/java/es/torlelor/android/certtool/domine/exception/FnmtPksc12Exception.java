/*
 * IOException subtype that wraps a message and an Exception cause.
 */
package es.torlelor.android.certtool.domine.exception;

import java.io.IOException;

public final class FnmtPksc12Exception extends IOException
{

    public FnmtPksc12Exception(final String info, final Exception e)
    {
        super(info, e);
    }
}
