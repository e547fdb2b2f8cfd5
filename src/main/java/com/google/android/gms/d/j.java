/*
 * A single-assignment task outcome: a result or an exception is recorded once under mLock, and
 * registered listeners are handed the completed task through listenerQueue. Listeners register
 * with an executor, or d.a by default, and are queued first. Completion paths, and registrations
 * made after completion, pass this task to listenerQueue outside the lock. The a setters reject a
 * second completion through checkNotComplete, while the b setters report it by returning false.
 */
package com.google.android.gms.d;

import com.google.android.gms.common.internal.y;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * Completion state shared across threads; complete, result and exception change only under
 * mLock, and each completion path sets complete exactly once.
 */
final class j<TResult> extends b<TResult>
{
   private final Object mLock;
   private final h<TResult> listenerQueue;
   @GuardedBy("mLock")
   private boolean complete;
   @GuardedBy("mLock")
   private TResult result;
   @GuardedBy("mLock")
   private Exception exception;
   private volatile boolean canceled;

   j()
   {
      mLock = new Object();
      listenerQueue = new h<>();
   }

   @GuardedBy("mLock")
   private final void checkNotComplete() {
      y.a(!complete, "Task is already complete");
   }

   private final void flushIfComplete() {
      synchronized(mLock) {
         if (!complete) {
            return;
         }
      }

      // Runs outside the lock so listener callbacks never execute while mLock is held.
      listenerQueue.a(this);
   }

   @Override
   public final b<TResult> a(a_2<TResult> listener) {
      return a(d.a, listener);
   }

   @Override
   public final b<TResult> a(Executor executor, a_2<TResult> listener) {
      // Queueing before the completion check means a listener added after completion is flushed
      // right away, while one added before waits for the completing call.
      listenerQueue.a(new e(executor, listener));
      flushIfComplete();
      return this;
   }

   public final void a(Exception exception) {
      y.a(exception, "Exception must not be null");
      synchronized(mLock) {
         checkNotComplete();
         complete = true;
         this.exception = exception;
      }

      listenerQueue.a(this);
   }

   public final void a(TResult result) {
      synchronized(mLock) {
         checkNotComplete();
         complete = true;
         this.result = result;
      }

      listenerQueue.a(this);
   }

   @Override
   public final boolean a() {
      synchronized(mLock) {
         // Success means complete, not canceled, and no exception stored; a null result still
         // counts as success.
         return complete && !canceled && exception == null;
      }
   }

   @Override
   public final Exception b() {
      synchronized(mLock) {
         return exception;
      }
   }

   /**
    * Unlike a(Exception), a second completion here is not an error: it returns false and keeps the
    * first outcome, and true means this call set it.
    */
   public final boolean b(Exception exception) {
      y.a(exception, "Exception must not be null");

      synchronized(mLock) {
         if (complete) {
            return false;
         } else {
            complete = true;
            this.exception = exception;
         }
      }

      listenerQueue.a(this);
      return true;
   }

   public final boolean b(TResult result) {
      synchronized(mLock) {
         if (complete) {
            return false;
         } else {
            complete = true;
            this.result = result;
         }
      }

      listenerQueue.a(this);
      return true;
   }
}
