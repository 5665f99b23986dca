/*
 * Holds the external-storage write and read permission names together in one array.
 */
package app.main;

import android.Manifest;

public final class StoragePermissions {

    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

}
