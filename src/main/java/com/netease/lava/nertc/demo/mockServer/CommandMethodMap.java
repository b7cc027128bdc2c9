package com.netease.lava.nertc.demo.mockServer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The command handlers of a class by command name: its public methods annotated with MockMethod
 * that take one RemoteCommand. call runs the handler of a command; an unknown command, or a
 * handler that fails, throws to the caller, which answers the driver with an error.
 */
public class CommandMethodMap {

    private final Map<String, Method> methods = new HashMap<>();

    public void init(Class<?> cls) {
        for (Method method : cls.getMethods()) {
            MockMethod mock = method.getAnnotation(MockMethod.class);
            Class<?>[] types = method.getParameterTypes();
            if (mock != null && types.length == 1 && types[0] == RemoteCommand.class) {
                methods.put(mock.value(), method);
            }
        }
    }

    public void call(Object target, RemoteCommand command) {
        Method method = methods.get(command.getName());
        if (method == null) {
            throw new UnsupportedOperationException("unknown command");
        }
        try {
            method.invoke(target, command);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
