// Stand-in for com.velvovik.sdk.screen.d_2, the CAS (velvovik) ad impression listener
// (obfuscated class of the outside ad SDK). The stand-in ads show nothing, so it is never
// called.
package com.velvovik.sdk.screen;

public interface d_2 {

    void f(com.velvovik.sdk.a_2 ad);
}
