/*
 * Builds a button View from a creator obtained through the shared INSTANCE, falling back to a
 * locally built view on any failure. a(IBinder) turns a binder into a creator, preferring an
 * in-process implementation and otherwise wrapping the binder in proxy b.
 */
package com.google.android.gms.plus.a;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.view.View;

public final class c extends com.google.android.gms.b.c {
   private static final c INSTANCE = new c();

   private c() {
      super("com.google.android.gms.plus.plusone.PlusOneButtonCreatorImpl");
   }

   public static View a(Context context, int size, int annotation, String url, int requestCode) {
      View view;
      try {
         if (url == null) {
            // Throwing here sends a null url to the catch below, so it also gets the fallback
            // view.
            throw new NullPointerException();
         }

         com.google.android.gms.plus.a.a_2 creator = (com.google.android.gms.plus.a.a_2) INSTANCE.a(context);
         com.google.android.gms.b.a_2 wrapper = creator.a(com.google.android.gms.b.b.a(context), size, annotation, url, requestCode);
         // If the unwrapped object is not a View, the failed cast also lands in the fallback.
         view = (View) com.google.android.gms.b.b.a(wrapper);
      } catch (Exception e) {
         view = new com.google.android.gms.plus.a_2(context, size);
      }

      return view;
   }

   @Override
   protected final Object a(IBinder binder) {
      if (binder == null) {
         return null;
      }
      IInterface local = binder.queryLocalInterface("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
      com.google.android.gms.plus.a.a_2 creator;
      if (local instanceof com.google.android.gms.plus.a.a_2) {
         creator = (com.google.android.gms.plus.a.a_2) local;
      } else {
         creator = new b(binder);
      }
      return creator;
   }

}
