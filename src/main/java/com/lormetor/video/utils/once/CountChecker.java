/*
 * A predicate over a count of sightings, used to decide whether a threshold is met.
 */
package com.lormetor.video.utils.once;

public interface CountChecker {
    boolean check(int count);
}
