/*
 * Runs a subclass's sync work on the computation scheduler and hands its result or exception to a
 * Callback on the Android main thread. execute numbers each run, and cancel marks every run
 * started so far as dropped, so their outcomes are silently discarded while runs started
 * afterwards still report. Subclasses only implement sync.
 */
package es.torlelor.android.certtool.domine.usecase;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public abstract class BaseUseCase<Parameters, Result> {

  private final Executor executor =
      new Executor(Schedulers.computation(), AndroidSchedulers.mainThread());
  // Runs started so far, and how many of them cancel() has dropped
  private int runs;
  private int cancelled;

  BaseUseCase() {
  }

  /**
   * The callable runs on the work scheduler; onSuccess and onError are then delivered on the UI
   * scheduler.
   */
  private Single<Result> create(Callable<Result> callable) {
    return Single.fromCallable(callable)
        .subscribeOn(executor.workExecutor)
        .observeOn(executor.uiExecutor);
  }

  public synchronized void execute(Parameters parameters, final Callback<Result> callback) {
    // A cancel() made before this call drops the earlier runs, not this one.
    final int run = ++runs;

    create(new Callable<Result>() {
      @Override
      public Result call() throws Exception {
        return sync(parameters);
      }
    })
        .subscribe(new SingleObserver<Result>() {
          @Override
          public void onSubscribe(Disposable disposable) {
          }

          @Override
          public void onSuccess(Result result) {
            // Example: runs 1 and 2 start, cancel sets cancelled to 2, run 3 starts; only run 3
            // passes 3 > 2 and reaches the callback.
            if (run > cancelled) {
              callback.onSuccess(result);
            }
          }

          @Override
          public void onError(Throwable throwable) {
            if (run > cancelled) {
              callback.onError(throwable);
            }
          }
        });
  }

  /**
   * Any exception thrown here arrives at the callback's onError unless the run was cancelled.
   */
  abstract Result sync(Parameters parameters) throws Exception;

  public void cancel() {
    cancelled = runs;
  }

  public static class Executor {

    final Scheduler workExecutor;
    final Scheduler uiExecutor;

    Executor(Scheduler workExecutor, Scheduler uiExecutor) {
      this.workExecutor = workExecutor;
      this.uiExecutor = uiExecutor;
    }
  }

}
