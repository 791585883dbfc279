// Stand-in for PermissionsDispatcher's annotation permissions.dispatcher.NeedsPermission (3.x line), which Maven Central
// does not serve. No annotation processor runs on it: the app's hand-written helpers do the dispatching.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
