/*
 * Loads the list of certificate requests through the list use case and passes the result, the
 * progress state or the error to the list view. A selected item goes straight back to the view to
 * be opened. stop cancels a pending load after the base presenter stops.
 */
package es.torlelor.android.certtool.presentation;

import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.domine.usecase.Callback;
import es.torlelor.android.certtool.domine.usecase.UpdateRequestListUseCase;

import java.util.List;

public class ListRequestPresenter extends BasePresenter {

  /**
   * Fixed code sent to showError with every failed list load.
   */
  private static final int ERROR_GET_LIST_REQUEST = 1000;

  private final ListRequestViewContract viewContract;
  private final UpdateRequestListUseCase updateRequestListUseCase;


  public ListRequestPresenter(ListRequestViewContract viewContract,
                              UpdateRequestListUseCase updateRequestListUseCase) {
    this.viewContract = viewContract;
    this.updateRequestListUseCase = updateRequestListUseCase;
  }

  @Override
  public void stop() {
    super.stop();
    updateRequestListUseCase.cancel();
  }

  public void updateList() {
    viewContract.showProgress(true);
    // The list use case takes no input here, so null is passed as its parameter.
    updateRequestListUseCase.execute(null, new Callback<List<CertificateRequest>>() {

      @Override
      public void onSuccess(List<CertificateRequest> listRequest) {
        // On success the list is shown before progress is hidden. On error, progress is hidden
        // first.
        viewContract.showListRequest(listRequest);
        viewContract.showProgress(false);
      }

      @Override
      public void onError(Throwable e) {
        viewContract.showProgress(false);
        viewContract.showError(e, ERROR_GET_LIST_REQUEST);
      }

    });
  }

  public void itemSelected(CertificateRequest itemRequest) {
    viewContract.showRequestItem(itemRequest);
  }
}
