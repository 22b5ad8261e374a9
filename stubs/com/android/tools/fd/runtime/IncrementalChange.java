// Stand-in for the Instant Run runtime's IncrementalChange, which no registry serves: the patch that the
// host installs in a class's $change, and to which that class dispatches its calls by signature.
package com.android.tools.fd.runtime;

public interface IncrementalChange {
    Object _access$dispatch(String signature, Object... args);
}
