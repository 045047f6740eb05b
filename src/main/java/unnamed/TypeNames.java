package unnamed;

import java.lang.reflect.Modifier;

/**
 * The check of Gson's ConstructorConstructor that Gson keeps package-private.
 */
public final class TypeNames {
    private TypeNames() {
    }

    /** Returns why the class cannot be instantiated, or null when it can. */
    public static String checkInstantiable(Class<?> type) {
        int modifiers = type.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            return "Interfaces can't be instantiated! Interface name: " + type.getName();
        }
        if (Modifier.isAbstract(modifiers)) {
            return "Abstract classes can't be instantiated! Class name: " + type.getName();
        }
        return null;
    }
}
