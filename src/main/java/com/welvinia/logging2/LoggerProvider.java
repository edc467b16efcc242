/*
 * Returns the named java.util.logging logger set to skip parent handlers, adding a Log4jHandler
 * only when none is attached, so repeated calls never stack duplicate handlers.
 */
package com.welvinia.logging2;

import java.util.Arrays;
import java.util.logging.Logger;

/**
 * Factory for java.util.logging loggers that forward their records to log4j.
 */
public class LoggerProvider {

    public static int debugCounter;

    public static Logger getLogger(String loggerName) {
        Logger bukkitLogger = Logger.getLogger(loggerName);
        bukkitLogger.setUseParentHandlers(false);
        if (Arrays.stream(bukkitLogger.getHandlers()).noneMatch(Log4jHandler.class::isInstance)) {
            bukkitLogger.addHandler(new Log4jHandler());
        }
        return bukkitLogger;
    }

}
