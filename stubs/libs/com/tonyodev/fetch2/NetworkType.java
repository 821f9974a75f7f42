// Stand-in for Fetch2's NetworkType; see Fetch.java.
package com.tonyodev.fetch2;

public enum NetworkType {
    GLOBAL_OFF, ALL
}
