package com.startapp.android.publish;

/**
 * Stand-in for the secondary ad network's ad, handed to its listener.
 */
public class Ad {
}
