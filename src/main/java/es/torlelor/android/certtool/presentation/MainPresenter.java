/*
 * Fetches the certificate request list through a list use case and passes either the list or the
 * failure to the main view. Unlike the list presenter, it shows no progress. stop cancels a
 * pending fetch after the base presenter stops.
 */
package es.torlelor.android.certtool.presentation;

import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.domine.usecase.Callback;
import es.torlelor.android.certtool.domine.usecase.UpdateRequestListUseCase;

import java.util.List;

public class MainPresenter extends BasePresenter {

  private final MainViewContract viewContract;
  private final UpdateRequestListUseCase listUseCase;

  public MainPresenter(MainViewContract viewContract,
                       UpdateRequestListUseCase listUseCase) {
    this.viewContract = viewContract;
    this.listUseCase = listUseCase;
  }

  @Override
  public void stop() {
    super.stop();
    listUseCase.cancel();
  }

  public void update() {
    // The list use case needs no input, so null is passed.
    listUseCase.execute(null, new Callback<List<CertificateRequest>>() {
      @Override
      public void onSuccess(List<CertificateRequest> list) {
        viewContract.showRequestList(list);
      }

      @Override
      public void onError(Throwable e) {
        viewContract.showErrorRequestList(e);
      }
    });
  }
}
