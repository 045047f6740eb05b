/*
 * Single-method contract that builds an object from PrimitiveParameters and may throw
 * GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface PrimitiveFactory {
    java.lang.Object apply(PrimitiveParameters parameters) throws GeneralSecurityException;
}
