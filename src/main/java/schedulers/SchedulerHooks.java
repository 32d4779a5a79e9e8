package schedulers;

import i3.p_2;

import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.Callable;

import k3.e_2;

/**
 * Optional hooks for creating and wrapping schedulers. When a hook is null, the default path runs
 * instead.
 */
public final class SchedulerHooks {
  private static volatile e_2<Callable<p_2>, p_2> initHook;
  
  private static volatile e_2<p_2, p_2> decorateHook;
  
  /**
   * Exceptions.propagate wraps checked exceptions; runtime exceptions and errors pass through
   * unchanged.
   */
  static <T, R> R applyHook(e_2<T, R> function, T value) {
    try {
      return function.apply(value);
    } catch (Throwable throwable) {
      throw Exceptions.propagate(throwable);
    } 
  }
  
  /**
   * A hook that yields null fails with NullPointerException.
   */
  static p_2 applyInitHook(e_2<Callable<p_2>, p_2> hook, Callable<p_2> callable) {
    p_2 scheduler = applyHook(hook, callable);
    if (scheduler != null)
      return scheduler; 
    throw new NullPointerException("Scheduler Callable returned null");
  }
  
  static p_2 callInitSupplier(Callable<p_2> callable) {
    try {
      p_2 scheduler = callable.call();
      if (scheduler != null)
        return scheduler; 
      throw new NullPointerException("Scheduler Callable returned null");
    } catch (Throwable throwable) {
      throw Exceptions.propagate(throwable);
    } 
  }
  
  public static p_2 initScheduler(Callable<p_2> callable) {
    if (callable != null) {
      // The volatile hook is read once, so a concurrent change cannot slip between the null check
      // and the call.
      e_2<Callable<p_2>, p_2> hook = initHook;
      return (hook == null) ? callInitSupplier(callable) : applyInitHook(hook, callable);
    } 
    throw new NullPointerException("scheduler == null");
  }
  
  public static p_2 decorateScheduler(p_2 scheduler) {
    if (scheduler != null) {
      e_2<p_2, p_2> hook = decorateHook;
      return (hook == null) ? scheduler : applyHook(hook, scheduler);
    } 
    throw new NullPointerException("scheduler == null");
  }
  
  private SchedulerHooks() {
    throw new AssertionError("No instances.");
  }
}
