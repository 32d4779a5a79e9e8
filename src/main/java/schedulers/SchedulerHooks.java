/*
 * Supplies RxJava schedulers through two optional hooks. initScheduler runs a Callable directly or
 * hands it to the init hook, and decorateScheduler passes an existing scheduler through the
 * decorate hook or returns it unchanged. Both reject a null argument, and init also rejects a null
 * result; any exception is rethrown unchecked.
 */
package schedulers;

import io.reactivex.Scheduler;

import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.Callable;

import io.reactivex.functions.Function;

public final class SchedulerHooks {
  /**
   * Volatile so that a hook set on one thread is seen by others; each entry point reads it into a
   * local once, so the null check and the call use the same hook.
   */
  private static volatile Function<Callable<Scheduler>, Scheduler> initHook;
  
  private static volatile Function<Scheduler, Scheduler> decorateHook;
  
  static <T, R> R applyHook(Function<T, R> function, T value) {
    try {
      return function.apply(value);
    } catch (Throwable throwable) {
      // Exceptions.propagate rethrows runtime exceptions and errors unchanged and wraps checked
      // ones in a RuntimeException, so callers need no throws clause.
      throw Exceptions.propagate(throwable);
    } 
  }
  
  static Scheduler applyInitHook(Function<Callable<Scheduler>, Scheduler> hook, Callable<Scheduler> callable) {
    Scheduler scheduler = applyHook(hook, callable);
    if (scheduler != null)
      return scheduler; 
    throw new NullPointerException("Scheduler Callable returned null");
  }
  
  static Scheduler callInitSupplier(Callable<Scheduler> callable) {
    try {
      Scheduler scheduler = callable.call();
      if (scheduler != null)
        return scheduler; 
      throw new NullPointerException("Scheduler Callable returned null");
    } catch (Throwable throwable) {
      throw Exceptions.propagate(throwable);
    } 
  }
  
  public static Scheduler initScheduler(Callable<Scheduler> callable) {
    if (callable != null) {
      Function<Callable<Scheduler>, Scheduler> hook = initHook;
      return (hook == null) ? callInitSupplier(callable) : applyInitHook(hook, callable);
    } 
    throw new NullPointerException("scheduler == null");
  }
  
  public static Scheduler decorateScheduler(Scheduler scheduler) {
    if (scheduler != null) {
      Function<Scheduler, Scheduler> hook = decorateHook;
      return (hook == null) ? scheduler : applyHook(hook, scheduler);
    } 
    throw new NullPointerException("scheduler == null");
  }
  
  private SchedulerHooks() {
    throw new AssertionError("No instances.");
  }
}
