/*
 * Tests b over an in-process Binder whose onTransact checks the interface token, records the code
 * and each argument it reads into read, and replies with either a binder or an exception. The
 * first test compares the recorded values and the returned view; the second expects the replied
 * exception in the caller.
 */
package com.google.android.gms.plus.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class bTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> read = new ArrayList<>();

    /** A remote creator: reads the request in the order b writes it, then answers with reply. */
    private IBinder creator(final IBinder answer, final RuntimeException failure) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Throws unless data starts with this interface token, so the token b writes is
                // checked as well.
                data.enforceInterface("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
                // Reads must follow the order of the writes: each readInt or readString takes the
                // next value, so a swapped argument shows up as a mismatch in read.
                read.add(code);
                read.add(data.readStrongBinder());
                read.add(data.readInt());
                read.add(data.readInt());
                read.add(data.readString());
                read.add(data.readInt());
                if (failure != null) {
                    // writeException stores the exception's type and message in reply, and
                    // Parcel.readException on the reading side throws it again.
                    reply.writeException(failure);
                } else {
                    reply.writeNoException();
                    reply.writeStrongBinder(answer);
                }
                return true;
            }
        };
    }

    @Test
    public void theRequestIsWrittenInOrderAndTheRepliedViewComesBack() throws Exception {
        View button = new View(context);
        com.google.android.gms.b.a_2 contextWrapper = com.google.android.gms.b.b.a(context);
        b proxy = new b(creator(com.google.android.gms.b.b.a(button).asBinder(), null));

        com.google.android.gms.b.a_2 result = proxy.a(contextWrapper, 2, 1, "https://example.org/app", 7);

        assertEquals(List.of(1, contextWrapper.asBinder(), 2, 1, "https://example.org/app", 7), read);
        assertSame(button, com.google.android.gms.b.b.a(result));
    }

    @Test
    public void anExceptionInTheReplyIsRethrown() throws Exception {
        b proxy = new b(creator(null, new SecurityException("no creator")));
        try {
            proxy.a(com.google.android.gms.b.b.a(context), 2, 1, "https://example.org/app", 7);
            fail();
        } catch (SecurityException expected) {
            assertEquals("no creator", expected.getMessage());
        }
        // Six entries: the code and all five arguments were read before the exception was written.
        assertEquals(6, read.size());
    }
}
