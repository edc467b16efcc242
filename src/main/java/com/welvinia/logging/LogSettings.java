/*
 * Keeps shared static logging settings: a debug flag, a counter and a logger. When the class
 * loads, its initializer XORs a constant character array into a name, sets debug to false and
 * fetches the logger from LoggerProvider under that name.
 */
package com.welvinia.logging;

import com.welvinia.logging2.LoggerProvider;

import java.util.logging.Logger;

public class LogSettings {

   public static boolean debug;
   public static Logger logger;
   public static int counter;

   public static void setDebug(boolean state) {
      debug = state;
   }

   static {
      // XOR-decodes the logger name
      char[] c = "".toCharArray();
      int length = c.length;
      int i = 0;
      while (i < length) {
         int t;
         // The key repeats every seven characters, so index 7 is XORed with 38 just like index 0.
         switch (i % 7) {
            case 0:
               t = 38;
               break;
            case 1:
               t = 59;
               break;
            case 2:
               t = 29;
               break;
            case 3:
               t = 84;
               break;
            case 4:
               t = 72;
               break;
            case 5:
               t = 52;
               break;
            default:
               t = 42;
         }
         c[i] = (char)(c[i] ^ t);
         i++;
      }
      String name = new String(c).intern();
      debug = false;
      logger = LoggerProvider.getLogger(name);
   }

}
