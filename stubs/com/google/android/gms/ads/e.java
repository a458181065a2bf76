/*
 * Stand-in for the ad SDK's banner view, which no registry here serves. Ad services are not
 * rebuilt: nothing is ever shown.
 */
package com.google.android.gms.ads;

public class e {
    /** Resumes the banner: nothing to do. */
    public void a() {
    }

    /** Pauses the banner: nothing to do. */
    public void b() {
    }

    /** Destroys the banner: nothing to do. */
    public void c() {
    }
}
