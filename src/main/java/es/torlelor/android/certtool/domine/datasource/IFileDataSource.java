/*
 * Declares saving PKCS#12 zip bytes under a name, checking for a file in downloads, and reading a
 * file name.
 */
package es.torlelor.android.certtool.domine.datasource;

import java.io.IOException;

public interface IFileDataSource
{
    void savePkcs12zip(byte[] zipBytes, String name) throws IOException;
    boolean checkFileInDownloads();
    String getFileName();
}
