// Stand-in for the host platform's service dispatch: finds a micro-service by interface name and calls it.
package kd.wtc.wtbs.business.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WTCServiceHelper {
    public static Object invokeBizService(String cloud, String app, String service, String method, Object[] args) {
        try {
            Class<?> clazz = Class.forName("kd." + cloud + "." + app + ".mservice." + service.substring(1));
            for (Method candidate : clazz.getMethods()) {
                if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) {
                    return candidate.invoke(clazz.getDeclaredConstructor().newInstance(), args);
                }
            }
            throw new IllegalArgumentException("no method " + method + " on " + service);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
