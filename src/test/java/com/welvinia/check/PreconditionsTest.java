/*
 * Checks each Preconditions method twice, once with input that must pass quietly and once with
 * input that must throw IllegalArgumentException, including null and empty values.
 */
package com.welvinia.check;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PreconditionsTest {

    @Test
    void checksPassGoodInput() {
        Preconditions.checkArgument(true);
        Preconditions.checkNotNull("value");
        Preconditions.checkNotEmpty(new Object[] {1});
        Preconditions.checkNotEmpty(List.of(1));
        Preconditions.checkNotEmpty(Map.of(1, 2));
        Preconditions.checkNotEmpty("value");
        Preconditions.checkElementsNotNull(new Object[] {1, 2});
        Preconditions.checkElementsNotNull(List.of(1, 2));
        Preconditions.checkElementsOf(List.of("a", "b"), String.class);
    }

    @Test
    void checksThrowOnBadInput() {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> Preconditions.checkArgument(false, "count: ", 3));
        assertEquals("count: 3", e.getMessage());
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkArgument(false));
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkNotNull(null));
        // The cast selects the array overload, since a bare null would match several overloads of
        // checkNotEmpty.
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkNotEmpty((Object[]) null));
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkNotEmpty(new Object[0]));
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkNotEmpty(List.of()));
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkNotEmpty(Map.of()));
        // An empty string counts as empty, just like an empty array, list or map.
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkNotEmpty(""));
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkElementsNotNull(new Object[] {1, null}));
        // Arrays.asList is used here because List.of throws NullPointerException on a null element
        // before the check could run.
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkElementsNotNull(Arrays.asList(1, null)));
        // The second element is an Integer, not a String, so the element-type check fails.
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkElementsOf(List.of("a", 1), String.class));
    }
}
