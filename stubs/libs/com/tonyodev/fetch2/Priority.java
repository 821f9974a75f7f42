// Stand-in for Fetch2's Priority; see Fetch.java.
package com.tonyodev.fetch2;

public enum Priority {
    NORMAL, HIGH
}
