package com.welvinia.lib.logging.bukkit.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflection {

   // The named field of the class, or of its superclasses when asked; null where there is none
   public static Field findField(Class<?> clazz, String name, boolean searchSuperclasses) {
      for (Class<?> current = clazz; current != null; current = searchSuperclasses ? current.getSuperclass() : null) {
         try {
            return current.getDeclaredField(name);
         } catch (NoSuchFieldException ignored) {
         }
      }
      return null;
   }

   public static Constructor<?> findConstructor(Class<?> clazz, Class<?>[] parameterTypes) throws NoSuchMethodException {
      Constructor<?> constructor = clazz.getDeclaredConstructor(parameterTypes);
      constructor.setAccessible(true);
      return constructor;
   }

   // Calls the static method of that name that takes as many arguments as given
   public static Object invokeStatic(Class<?> clazz, String name, Object[] args) throws ReflectiveOperationException {
      for (Method method : clazz.getDeclaredMethods()) {
         if (method.getName().equals(name) && method.getParameterCount() == args.length) {
            method.setAccessible(true);
            return method.invoke(null, args);
         }
      }
      throw new NoSuchMethodException(clazz.getName() + "." + name);
   }

}
