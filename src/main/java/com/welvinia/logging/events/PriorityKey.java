/*
 * Runtime-visible key naming a map entry whose priority replaces the method's @EventHandler
 * priority.
 */
package com.welvinia.logging.events;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PriorityKey {

  public String key() default "";

}
