/*
 * Equality check in which two nulls are equal and a null first argument never reaches equals.
 */
package app.ipc;

public final class NullSafeEquals {
    public static boolean areEqual(Object a, Object b) {
        if (a == b) {
            return true;
        }

        if (a == null) {
            return false;
        }

        return a.equals(b);
    }
}
