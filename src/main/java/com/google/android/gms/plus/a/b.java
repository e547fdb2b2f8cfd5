/*
 * Proxy for the remote button creator: a() writes the context wrapper, size, annotation, url and
 * request code in that order, sends them as transaction 1, and wraps the binder read from the
 * reply.
 */
package com.google.android.gms.plus.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class b extends com.google.android.gms.internal.b.a_2 implements a_2 {

   b(IBinder binder) {
      super(binder, "com.google.android.gms.plus.internal.IPlusOneButtonCreator");
   }

   @Override
   public final com.google.android.gms.b.a_2 a(com.google.android.gms.b.a_2 contextWrapper, int size, int annotation, String url, int requestCode) throws RemoteException {
      Parcel parcel = this.a();
      com.google.android.gms.internal.b.b.a(parcel, contextWrapper);
      parcel.writeInt(size);
      parcel.writeInt(annotation);
      parcel.writeString(url);
      parcel.writeInt(requestCode);
      parcel = this.a(1, parcel);
      com.google.android.gms.b.a_2 result = com.google.android.gms.b.a_2.a_3.a(parcel.readStrongBinder());
      // The reply is recycled here because a(int, Parcel) leaves it to the caller.
      parcel.recycle();
      return result;
   }
}
