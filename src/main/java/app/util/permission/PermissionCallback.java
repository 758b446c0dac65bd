package app.util.permission;

/**
 * Result of a permission request: granted when every asked permission was given.
 */
public interface PermissionCallback {
    void onResult(boolean granted);
}
