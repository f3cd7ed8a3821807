/*
 * Calls the list presenter makes: progress on or off, the loaded list, a load error with its code,
 * and one selected request.
 */
package es.torlelor.android.certtool.presentation;

import es.torlelor.android.certtool.data.CertificateRequest;

import java.util.List;

public interface ListRequestViewContract {

  void showProgress(boolean active);

  void showError(Throwable e, int errorCode);

  void showListRequest(List<CertificateRequest> listRequest);

  void showRequestItem(CertificateRequest itemRequest);

}
