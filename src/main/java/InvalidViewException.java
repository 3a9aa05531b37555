/**
 * Thrown when a view is invalid.
 */
public class InvalidViewException extends Exception {
    
    /**
     * Construct InvalidViewException with no detail message.
     */
    public InvalidViewException() {
        super();
    }
    
    /**
     * Construct InvalidViewException with detail message s.
     *
     * @param s detail message
     */
    public InvalidViewException(String s) {
        super(s);
    }
}
