// Stand-in for PermissionsDispatcher's permissions.dispatcher.PermissionRequest (3.x line), which Maven Central
// does not serve.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
