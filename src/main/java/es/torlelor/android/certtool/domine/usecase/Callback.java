/*
 * Receives one use case run's outcome: either a result or a throwable.
 */
package es.torlelor.android.certtool.domine.usecase;

public interface Callback<Result> {

  void onSuccess(Result result);

  void onError(Throwable error);

}
