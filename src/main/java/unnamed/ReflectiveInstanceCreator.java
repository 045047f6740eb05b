/*
 * Gson allocator that makes instances without calling a constructor, by invoking the supplied
 * method on target with the class. It first asks TypeNames.checkInstantiable whether the class can
 * be instantiated.
 */
package unnamed;

import com.google.gson.internal.UnsafeAllocator;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInstanceCreator extends UnsafeAllocator {

  public final Method allocateMethod;

  public final Object target;

  public ReflectiveInstanceCreator(Method allocateMethod, Object target) {
    this.allocateMethod = allocateMethod;
    this.target = target;
  }

  @Override
  public final Object newInstance(Class type) throws IllegalAccessException,
      InvocationTargetException {
    String msg = TypeNames.checkInstantiable(type);
    if (msg != null) {
      // A non-null message means the type cannot be instantiated, and that is raised as an
      // AssertionError.
      throw new AssertionError("UnsafeAllocator is used for non-instantiable type: " + msg);
    }
    return allocateMethod.invoke(target, type);
  }
}
