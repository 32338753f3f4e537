// Stands in for the platform's hidden com.android.internal.util.Predicate, which Fresco 1.3.0's
// image pipeline uses and which newer Android runtimes (here the SDK 35 one) no longer carry.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
