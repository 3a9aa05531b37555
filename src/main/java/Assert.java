/**
 * Checks of conditions that must hold.
 */
public class Assert {

    /**
     * Throw an Error carrying msg if cond is false.
     */
    public static void notFalse(boolean cond, String msg) {
        // An Error is not an Exception, so catch (Exception) blocks do not stop it.
        if (!cond)
            throw new Error(msg);
    }
}
