/*
 * Receives the request list, or the error from loading it, from the main presenter.
 */
package es.torlelor.android.certtool.presentation;

import es.torlelor.android.certtool.data.CertificateRequest;

import java.util.List;

public interface MainViewContract {

  void showRequestList(List<CertificateRequest> requestList);

  void showErrorRequestList(Throwable e);
}
