// Stand-in for the Instant Run runtime's InstantReloadException, which no registry serves: thrown when a
// patched class is asked for a signature that it doesn't know.
package com.android.tools.fd.runtime;

public class InstantReloadException extends RuntimeException {
    public InstantReloadException(String message) {
        super(message);
    }
}
