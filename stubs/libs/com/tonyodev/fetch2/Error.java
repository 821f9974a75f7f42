// Stand-in for Fetch2's Error; see Fetch.java.
package com.tonyodev.fetch2;

public enum Error {
    NONE, REQUEST_NOT_SUCCESSFUL, UNKNOWN_IO_ERROR
}
