/*
 * Declares a checked exception built from a message or a cause; importing it hides the unchecked
 * java.lang.SecurityException of the same name.
 */
package org.sellefen.b2bgw.security.exception;

public class SecurityException extends Exception {

    /**
     * Serial number
     */
    private static final long serialVersionUID = 1L;

    public SecurityException (String cause) {
	super(cause);
    }

    public SecurityException (Exception e) {
	super(e);
    }
}
