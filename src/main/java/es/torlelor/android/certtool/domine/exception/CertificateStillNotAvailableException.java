/*
 * Checked, message-only exception declared by FnmtDownloadService.getRequest.
 */
package es.torlelor.android.certtool.domine.exception;

public final class CertificateStillNotAvailableException extends Exception
{
    public CertificateStillNotAvailableException(String s)
    {
        super(s);
    }
}
