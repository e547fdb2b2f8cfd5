/*
 * Writes an interface's binder into a parcel, writing a null binder when the interface itself is
 * null.
 */
package com.google.android.gms.internal.b;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class b {

   private static final ClassLoader a = b.class.getClassLoader();

   private b() {
   }

   public static void a(Parcel parcel, IInterface iface) {
      IBinder binder = null;
      if (iface != null) {
         binder = iface.asBinder();
      }

      parcel.writeStrongBinder(binder);
   }
}
