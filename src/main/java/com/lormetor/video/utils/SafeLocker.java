/*
 * Timed boolean lock: lock records the time, and isLocked reports true until unlock is called or
 * more than timeout ms have passed, at which point it unlocks itself.
 */
package com.lormetor.video.utils;

public class SafeLocker {
    private final static String tag = "Meshing." + SafeLocker.class.getSimpleName();

    private boolean locked;
    private long lockTime;
    private String name;
    private long timeout;

    public SafeLocker(String name, long timeout) {
        log("SafeLocker init timeout = " + timeout);
        this.name = name;
        this.timeout = timeout;
    }

    public void lock() {
        log("lock: " + this);
        locked = true;
        lockTime = Utils.now();
    }

    public void unlock() {
        log("unlock: ");
        locked = false;
        lockTime = 0;
    }

    public boolean isLocked() {
        boolean locked = false;

        if(!this.locked){
            log("isLocked: !mIsLocked, return false. ");
        } else if (lockTime > 0 && Utils.elapsedMillisSince(lockTime) > timeout) {
            log("isLocked: 超时解锁. " + this);
            unlock();
        } else {
            MyLog.verbose(tag, "isLocked: return true. ");
            locked = true;
        }

        return locked;
    }

    /**
     * The body is empty, so every log call in this class produces no output.
     */
    private void log(String msg) {
    }

    @Override
    public String toString() {
        return "SafeLocker[" + name + "]";
    }

}
