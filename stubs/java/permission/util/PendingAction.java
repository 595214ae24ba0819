// Stand-in for the permission.util PendingAction (PermissionsDispatcher-style, not served here): the action run once the permission is granted.
package permission.util;

public interface PendingAction {
    void run();
}
