package com.welvinia.logging.events;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.welvinia.common.logging.bukkit.config.MessageConfig;
import com.welvinia.lib.logging.bukkit.reflect.Reflection;
import com.welvinia.check.Preconditions;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.spigotmc.CustomTimingsHandler;

public class EventRegistrar {

   public static int state;
   private static final String[] strings;

   public static List<Class<?>> findEventTypes(Class<?> clazz) {
      List<Class<?>> eventTypes = new ArrayList<>();
      int currentState = state;
      Method[] methods = clazz.getDeclaredMethods();
      for ( int index = 0; index < methods.length; index++) {
         Class<?>[] params = methods[index].getParameterTypes();
         for ( int i = 0; i < params.length; i++) {
            if (currentState != 0) {
               break;
            }
            Class<?> parameterType = params[i];
            boolean isEvent;
            try {
               isEvent = Event.class.isAssignableFrom(parameterType);
            } catch (SecurityException ex) {
               throw ex;
            }
            if (isEvent) {
               try {
                  eventTypes.add(parameterType);
               } catch (SecurityException ex) {
                  throw ex;
               }
            }
         }
         if (currentState != 0) {
            break;
         }
      }
      try {
         if (MessageConfig.debugCounter != 0) {
            ++currentState;
            state = currentState;
         }

         return eventTypes;
      } catch (SecurityException ex) {
         throw ex;
      }
   }

   public static void unregister(Listener listener) {
      HandlerList.unregisterAll(listener);
   }

   public static boolean registerListener(Listener listener, Plugin plugin, Map<String, EventPriority> registry) {
      int currentState = state;
      Preconditions.checkNotNull(plugin, strings[14]);
      Preconditions.checkNotNull(listener, strings[13]);
      final PluginManager pluginManager = Bukkit.getPluginManager();

      Set<Method> methods;
      try {
         Method[] publicMethods = listener.getClass().getMethods();
         Method[] declaredMethods = listener.getClass().getDeclaredMethods();
         methods = new HashSet<>(publicMethods.length + declaredMethods.length, 1.0F);
         methods.addAll(Arrays.asList(publicMethods));
         methods.addAll(Arrays.asList(declaredMethods));
      } catch (NoClassDefFoundError ex) {
         plugin.getLogger().severe(new StringBuilder().append(strings[10]).append(plugin.getDescription().getFullName()).append(strings[9]).append(listener.getClass()).append(strings[11]).append(ex.getMessage()).append(strings[8]).toString());
         return false;
      }

      for (Method method : methods) {
         boolean bridge = method.isBridge();
         if (currentState != 0) {
            return bridge;
         }
         if (bridge || method.isSynthetic()) {
            continue;
         }

         EventHandler handler = method.getAnnotation(EventHandler.class);
         if (handler == null) {
            continue;
         }
         EventPriority priority = handler.priority();

         // a configured priority overrides the one from @EventHandler
         PriorityKey priorityKey = method.getAnnotation(PriorityKey.class);
         if (priorityKey != null && registry != null && registry.containsKey(priorityKey.key())) {
            try {
               priority = registry.get(priorityKey.key());
            } catch (Throwable ignored) {
            }
         }

         if (method.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
            plugin.getLogger().severe(plugin.getDescription().getFullName() + strings[12] + method.toGenericString() + strings[2] + listener.getClass());
            continue;
         }

         final Class<? extends Event> eventClass = method.getParameterTypes()[0].asSubclass(Event.class);
         Field field = Reflection.findField(JavaPluginLoader.class, strings[0], true);
         method.setAccessible(true);
         EventExecutor executor = (target, event) -> {
            int stateNow = state;
            try {
               if (stateNow != 0) {
                  return;
               }
               if (eventClass.isAssignableFrom(event.getClass())) {
                  method.invoke(target, event);
               }
            } catch (Throwable ex) {
               throw new EventException(ex.getCause());
            }
         };

         try {
            Class.forName(strings[15]);
            final CustomTimingsHandler timings = field != null
                  ? new CustomTimingsHandler(strings[5] + plugin.getDescription().getFullName() + strings[18]
                  + listener.getClass().getName() + strings[7] + method.getName() + "" + eventClass.getSimpleName() + "",
                  JavaPluginLoader.pluginParentTimer)
                  : null;
            // times synchronous events only
            executor = (target, event) -> {
               int stateNow = state;
               try {
                  boolean matches = eventClass.isAssignableFrom(event.getClass());
                  if (stateNow == 0) {
                     if (!matches) {
                        return;
                     }
                     matches = event.isAsynchronous();
                  }
                  boolean async = matches;
                  if (stateNow == 0) {
                     if (!async && timings != null) {
                        timings.startTiming();
                     }
                     method.invoke(target, event);
                  }
                  if (async || (stateNow == 0 && timings == null)) {
                     return;
                  }
                  timings.stopTiming();
               } catch (Throwable ex) {
                  throw new EventException(ex.getCause());
               }
            };
         } catch (Throwable ex) {
            // otherwise build the executor reflectively
            try {
               Class<?> executorClass = Class.forName(strings[6]);
               executor = (EventExecutor) Reflection.findConstructor(executorClass, new Class[]{Plugin.class, Method.class, eventClass})
                     .newInstance(executor, plugin, method, eventClass);
               Field timingsField = Reflection.findField(executorClass, strings[16], true);
               timingsField.setAccessible(true);
               timingsField.set(executor, Reflection.invokeStatic(Class.forName(strings[1]), strings[4],
                     new Object[]{plugin.getName(), strings[3] + listener.getClass().getName() + strings[17] + eventClass.getSimpleName() + ""}));
            } catch (Throwable ignored) {
            }
         }

         pluginManager.registerEvent(eventClass, listener, priority, executor, plugin, handler.ignoreCancelled());
      }
      return true;
   }

   static {
      // XOR-decodes the messages, stored as length-prefixed parts in two blocks
      String[] decoded = new String[19];
      Arrays.fill(decoded, "");
      int count = 0;
      String block = "";
      int blockLength = block.length();
      char partLength = '\u0011';
      int offset = -1;
      boolean lastBlock = false;
      while (true) {
         String part = blockLength == 0 ? "" : block.substring(++offset, offset + partLength);
         char[] chars = part.toCharArray();
         int length = chars.length;
         int i = 0;
         while (i < length) {
            int key;
            switch (i % 7) {
               case 0:
                  key = 126;
                  break;
               case 1:
                  key = 90;
                  break;
               case 2:
                  key = 90;
                  break;
               case 3:
                  key = 15;
                  break;
               case 4:
                  key = 31;
                  break;
               case 5:
                  key = 122;
                  break;
               default:
                  key = 14;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
         }
         decoded[count++] = new String(chars).intern();

         if ((offset += partLength) < blockLength) {
            partLength = block.charAt(offset);
            continue;
         }
         if (lastBlock) {
            break;
         }
         block = "";
         blockLength = block.length();
         partLength = '\u0002';
         offset = -1;
         lastBlock = true;
      }
      strings = decoded;
   }
}
