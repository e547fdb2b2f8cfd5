// Stand-in for the +1 button creator interface that b proxies and c asks for the button.
package com.google.android.gms.plus.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface a_2 extends IInterface {
    com.google.android.gms.b.a_2 a(com.google.android.gms.b.a_2 contextWrapper, int size, int annotation, String url, int requestCode) throws RemoteException;
}
