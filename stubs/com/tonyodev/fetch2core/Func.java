// Stands in for the Fetch download library (not served): callback for a result.
package com.tonyodev.fetch2core;

import org.jetbrains.annotations.NotNull;

public interface Func<R> {
    void call(@NotNull R result);
}
