// Stand-in for EasyFloat's OnPermissionResult; see com/lzf/easyfloat/EasyFloat.java.
package com.lzf.easyfloat.interfaces;

public interface OnPermissionResult {
    void permissionResult(boolean isOpen);
}
