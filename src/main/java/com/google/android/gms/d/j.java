package com.google.android.gms.d;

import com.google.android.gms.common.internal.y;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * Completion state shared across threads; c, e and f change only under the lock a, and each
 * completion path sets c exactly once.
 */
final class j<TResult> extends b<TResult>
{
   private final Object a;
   private final h<TResult> b;
   @GuardedBy("mLock")
   private boolean c;
   @GuardedBy("mLock")
   private TResult e;
   @GuardedBy("mLock")
   private Exception f;
   private volatile boolean d_3;

   j()
   {
      a = new Object();
      b = new h<>();
   }

   @GuardedBy("mLock")
   private final void c() {
      y.a(!c, "Task is already complete");
   }

   /**
    * Listeners added after completion must still run, so this flushes the queue when already
    * complete; the flush happens outside the lock.
    */
   private final void d() {
      synchronized(a) {
         if (!c) {
            return;
         }
      }

      // Runs outside the lock so listener callbacks never execute while a is held.
      b.a(this);
   }

   @Override
   public final b<TResult> a(a_2<TResult> listener) {
      return a(d.a, listener);
   }

   @Override
   public final b<TResult> a(Executor executor, a_2<TResult> listener) {
      b.a(new e(executor, listener));
      d();
      return this;
   }

   /**
    * Completes with a failure; throws if already complete, unlike b(Exception), which returns
    * false instead.
    */
   public final void a(Exception exception) {
      y.a(exception, "Exception must not be null");
      synchronized(a) {
         c();
         c = true;
         this.f = exception;
      }

      b.a(this);
   }

   public final void a(TResult result) {
      synchronized(a) {
         c();
         c = true;
         this.e = result;
      }

      b.a(this);
   }

   @Override
   public final boolean a() {
      synchronized(a) {
         // Success means complete, not flagged by d_3, and no exception stored; a null result
         // still counts as success.
         return c && !d_3 && f == null;
      }
   }

   @Override
   public final Exception b() {
      synchronized(a) {
         return f;
      }
   }

   /**
    * Non-throwing variant: returns false when another path already completed the task, so racing
    * completers are harmless.
    */
   public final boolean b(Exception exception) {
      y.a(exception, "Exception must not be null");

      synchronized(a) {
         if (c) {
            return false;
         } else {
            c = true;
            this.f = exception;
         }
      }

      b.a(this);
      return true;
   }

   /**
    * Returns false instead of throwing when already complete; the first caller's result wins.
    */
   public final boolean b(TResult result) {
      synchronized(a) {
         if (c) {
            return false;
         } else {
            c = true;
            this.e = result;
         }
      }

      b.a(this);
      return true;
   }
}
