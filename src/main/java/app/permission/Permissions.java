/*
 * Groups permission-name constants; STORAGE holds the external storage read and write permissions,
 * ready for addPermissions(String...).
 */
package app.permission;

public final class Permissions
{
    public static final class StoragePermissions
    {
        public static final String[] STORAGE = new String[] {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
    }

}
