/*
 * Builds CountChecker instances. greaterThan(limit) accepts only counts strictly above the limit,
 * so limit 0 accepts 1 but rejects 0.
 */
package com.lormetor.video.utils.once;

public class Amount {
    public static CountChecker greaterThan(final int limit){
        return new CountChecker(){
            @Override
            public boolean check(int value) {
                return value > limit;
            }
        };
    }
}
