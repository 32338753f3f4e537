// Stand-in for the Vungle SDK's lj (not served): only its nested class a, which the Dagger factory
// ll makes and injects.
package com.vungle.publisher;

public class lj {

    public static class a {
    }
}
