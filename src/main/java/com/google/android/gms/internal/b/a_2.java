/*
 * Base for binder proxies: a() starts a request parcel with the interface token, and a(int,
 * Parcel) sends it, rethrowing any exception the remote side wrote into the reply.
 */
package com.google.android.gms.internal.b;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class a_2 implements IInterface {

   private final IBinder remote;

   private final String descriptor;

   protected a_2(IBinder binder, String descriptor) {
      remote = binder;
      this.descriptor = descriptor;
   }

   protected final Parcel a() {
      Parcel parcel = Parcel.obtain();
      parcel.writeInterfaceToken(descriptor);
      return parcel;
   }

   /**
    * The request parcel is recycled in every case; on success the caller owns the returned reply
    * and must recycle it.
    */
   protected final Parcel a(int code, Parcel data) throws RemoteException {
      Parcel reply = Parcel.obtain();
      try {
         remote.transact(code, data, reply, 0);
         reply.readException();
         return reply;
      } catch (RuntimeException e) {
         reply.recycle();
         throw e;
      } finally {
         data.recycle();
      }
   }

   @Override
   public IBinder asBinder() {
      return remote;
   }
}
