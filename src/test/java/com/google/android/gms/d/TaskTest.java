/*
 * Robolectric tests of j that drain the main looper before checking listener runs. The first adds
 * one listener before and one after a completion with a null value, and expects each to run once,
 * reading true from a. The second completes with b(Exception) and then expects any later
 * completion to return false through b or throw IllegalStateException through a, while b() keeps
 * returning the first failure.
 */
package com.google.android.gms.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /**
     * Each listener appends its name and the value of a() on the task it receives, so the order
     * and count of runs can be compared.
     */
    private final List<String> runs = new ArrayList<>();

    private a_2<String> listener(final String name) {
        return new a_2<String>() {
            public void a(b<String> task) {
                runs.add(name + ":" + task.a());
            }
        };
    }

    @Test
    public void listenersAddedBeforeAndAfterCompletionEachRunOnce() {
        j<String> task = new j<>();
        task.a(listener("before"));
        // Draining the looper before completion shows that no listener has run yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(runs.isEmpty());

        task.a((String) null);
        task.a(listener("after"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("before:true", "after:true"), runs);
    }

    @Test
    public void aSecondCompletionThrowsInOneFormAndIsRefusedInTheOther() {
        j<String> task = new j<>();
        Exception failure = new Exception("failed");
        assertTrue(task.b(failure));
        assertFalse(task.b("result"));
        assertFalse(task.b(new Exception("again")));
        assertSame(failure, task.b());
        assertFalse(task.a());
        try {
            task.a("result");
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            task.a(new Exception("again"));
            fail();
        } catch (IllegalStateException expected) {
        }
        assertSame(failure, task.b());
    }
}
