// Stands in for the Fetch download library (not served): callback for a result that may be missing.
package com.tonyodev.fetch2core;

import org.jetbrains.annotations.Nullable;

public interface Func2<R> {
    void call(@Nullable R result);
}
