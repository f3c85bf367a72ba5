/*
 * Wraps an invocation handler in a dynamic proxy of the given interface, loaded by this class's
 * loader, so the handler's object can be called through typed boundary methods.
 */
package boundary;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Calls an object of the WebView package through one of the boundary interfaces: the WebView
 * hands out invocation handlers, which a proxy of the interface forwards each call to.
 */
public final class BoundaryCasts {
    public static <T> T cast(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(BoundaryCasts.class.getClassLoader(), new Class<?>[]{type}, handler));
    }
}
