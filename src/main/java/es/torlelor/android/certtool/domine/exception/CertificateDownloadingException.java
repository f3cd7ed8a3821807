/*
 * Checked exception built either around another Exception as its cause or from a plain message.
 */
package es.torlelor.android.certtool.domine.exception;

public final class CertificateDownloadingException extends Exception
{
    public CertificateDownloadingException(final Exception e)
    {
        super(e);
    }

    public CertificateDownloadingException(String s)
    {
        super(s);
    }
}
