package com.welvinia.check;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import com.welvinia.lib.common.internal.flow.FlowState;

/**
 * Static methods that verify arguments and throw an
 * {@link IllegalArgumentException} when a check fails.
 */
public class Preconditions {

    public static boolean enabled;

    private static final String[] messages;

    static {
        // Messages are stored XOR-encoded as length-prefixed segments spread over two blocks
        String[] blocks = {"", ""};
        char[] firstLengths = {'!', '\u001d'};
        String[] decoded = new String[10];
        Arrays.fill(decoded, "");
        int count = 0;
        for (int block = 0; block < blocks.length; block++) {
            String data = blocks[block];
            int position = 0;
            int length = firstLengths[block];
            while (!data.isEmpty()) {
                decoded[count++] = decode(data.substring(position, position + length));
                position += length;
                if (position >= data.length()) {
                    break;
                }
                length = data.charAt(position);
                position++;
            }
        }
        messages = decoded;
    }

    private static String decode(String segment) {
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 91;
                    break;
                case 4:
                    key = 30;
                    break;
                case 5:
                    key = 39;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Throws if the expression is false, with the message followed by the argument.
     */
    public static void checkArgument(boolean expression, String errorMessageTemplate, Object errorMessageArg) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessageTemplate + errorMessageArg);
        }
    }

    /**
     * Throws if the expression is false, with the message followed by the argument.
     */
    public static void checkArgument(boolean expression, String errorMessageTemplate, long errorMessageArg) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessageTemplate + errorMessageArg);
        }
    }

    /**
     * Throws if the expression is false, with the message followed by the argument.
     */
    public static void checkArgument(boolean expression, String errorMessageTemplate, double errorMessageArg) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessageTemplate + errorMessageArg);
        }
    }

    /**
     * Throws if the expression is false, with the given message.
     */
    public static void checkArgument(boolean expression, String errorMessageTemplate) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessageTemplate);
        }
    }

    /**
     * Throws if the expression is false, with a default message.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(messages[0]);
        }
    }

    /**
     * Throws if the reference is null, with a default message.
     */
    public static void checkNotNull(Object reference) {
        checkNotNull(reference, messages[4]);
    }

    /**
     * Throws if the reference is null, with the given message.
     */
    public static void checkNotNull(Object reference, String errorMessage) {
        if (reference == null) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * Throws if the array is null or has no elements.
     */
    public static void checkNotEmpty(Object[] reference, String errorMessage) {
        if ((!enabled && reference == null) || reference.length == 0) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void checkNotEmpty(Object[] reference) {
        checkNotEmpty(reference, messages[7]);
    }

    /**
     * Throws if the collection is null or has no elements.
     */
    public static void checkNotEmpty(Collection reference, String errorMessage) {
        if ((!enabled && reference == null) || reference.size() == 0) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void checkNotEmpty(Collection reference) {
        checkNotEmpty(reference, messages[6]);
    }

    /**
     * Throws if the map is null or has no entries.
     */
    public static void checkNotEmpty(Map reference, String errorMessage) {
        if ((!enabled && reference == null) || reference.size() == 0) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void checkNotEmpty(Map reference) {
        checkNotEmpty(reference, messages[9]);
    }

    /**
     * Throws if the string is null or empty.
     */
    public static void checkNotEmpty(String reference, String errorMessage) {
        if ((!enabled && reference == null) || reference.length() == 0) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void checkNotEmpty(String reference) {
        checkNotEmpty(reference, messages[8]);
    }

    // When the flag is set, only the first element is checked
    public static void checkElementsNotNull(Object[] arrayReference, String errorMessageTemplate) {
        boolean one = enabled;
        checkNotNull(arrayReference);
        for (int i = 0; i < arrayReference.length; i++) {
            Object reference = arrayReference[i];
            if (reference == null) {
                throw new IllegalArgumentException(errorMessageTemplate);
            }
            if (one) {
                break;
            }
        }
    }

    public static void checkElementsNotNull(Object[] arrayReference) {
        checkNotNull(arrayReference);
        boolean one = enabled;
        for (int i = 0; i < arrayReference.length; i++) {
            Object reference = arrayReference[i];
            if (reference == null) {
                throw new IllegalArgumentException(messages[5] + i);
            }
            if (one) {
                break;
            }
        }
    }

    // When the flag is set, null elements are not reported
    public static void checkElementsNotNull(Collection collectionReference, String errorMessageTemplate) {
        boolean one = enabled;
        checkNotNull(collectionReference);
        for (Object reference : collectionReference) {
            if (reference == null && !one) {
                throw new IllegalArgumentException(errorMessageTemplate);
            }
        }
    }

    public static void checkElementsNotNull(Collection collectionReference) {
        boolean one = enabled;
        checkNotNull(collectionReference);
        int i = 0;
        for (Object reference : collectionReference) {
            if (reference == null) {
                throw new IllegalArgumentException(messages[2] + i);
            }
            if (one) {
                break;
            }
            i++;
        }
    }

    public static void checkElementsOf(Collection collectionReference,
            Class clazz, String errorMessageTemplate) {
        boolean one = enabled;
        checkNotNull(collectionReference);
        checkNotNull(clazz);
        for (Object reference : collectionReference) {
            if (!clazz.isInstance(reference)) {
                throw new IllegalArgumentException(errorMessageTemplate);
            }
        }
        if (FlowState.counter != 0) {
            enabled = !one;
        }
    }

    public static void checkElementsOf(
            Collection collectionReference,
            Class clazz) {
        boolean one = enabled;
        checkNotNull(collectionReference);
        checkNotNull(clazz);
        int i = 0;
        for (Object reference : collectionReference) {
            if (!clazz.isInstance(reference)) {
                throw new IllegalArgumentException(messages[3] + clazz.getName() + messages[1] + i);
            }
            i++;
            if (one) {
                FlowState.counter++;
                break;
            }
        }
    }

}
