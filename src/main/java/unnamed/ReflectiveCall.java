package unnamed;

import java.lang.reflect.Method;

/** A call kept for later: method invoked on target with argument. */
public final class ReflectiveCall {
    public final Method method;
    public final Object target;
    public final Object argument;

    public ReflectiveCall(Method method, Object target, Object argument) {
        this.method = method;
        this.target = target;
        this.argument = argument;
    }
}
