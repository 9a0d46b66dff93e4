/*
 * Integer codes for three session steps: hello, public key exchange, secret exchange.
 */
package org.sellefen.b2bgw.security.utils;

public class SessionConstants {

    public final static int HELLO = 1;
    public final static int PUBLIC_KEY_EXCHANGE = 2;
    public final static int SECRET_EXCHANGE = 3;
    
}
