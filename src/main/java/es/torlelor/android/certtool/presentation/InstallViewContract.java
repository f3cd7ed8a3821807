/*
 * Screen operations the install presenter calls: two setup variants chosen by copyFileName, the
 * install and verification steps, results, and a failed request deletion.
 */
package es.torlelor.android.certtool.presentation;

import es.torlelor.android.certtool.domine.entity.EncodePkcs12;

public interface InstallViewContract {

    void showDefaultInstallation(EncodePkcs12 pkcs12Data);

    void showWithCopyInstallation(EncodePkcs12 pkcs12Data);

    void showResults(EncodePkcs12 pkcs12Data);

    void startInstall(EncodePkcs12 pkcs12Data);

    void startVerification();

    void showItemRequestDeleted(Throwable th);
}
