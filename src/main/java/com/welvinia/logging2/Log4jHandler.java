/*
 * Forwards java.util.logging records to log4j: publish formats each record with MessageFormatter,
 * takes a cached log4j logger named after the record's logger, and picks the log4j call from the
 * level, all steered by the shared LoggerProvider.debugCounter.
 */
package com.welvinia.logging2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import com.welvinia.lib.common.internal.flow.FlowState;
import org.apache.logging.log4j.LogManager;

/**
 * Java LogRecords to log4j bridge.
 */
public class Log4jHandler extends ConsoleHandler {

    private Map<String, org.apache.logging.log4j.Logger> loggers = new ConcurrentHashMap<>();
    private Formatter formatter = new MessageFormatter();
    public static boolean enabled;

    public Log4jHandler() {
        super();
    }

    /**
     * A new log4j logger is created and cached only while debugCounter is zero; otherwise whatever
     * the cache holds is returned.
     */
    private org.apache.logging.log4j.Logger getOrCreateLogger(String loggerName) {
        int depth = LoggerProvider.debugCounter;
        org.apache.logging.log4j.Logger log4jlogger = loggers.get(loggerName);
        if ((depth != 0) ? false : log4jlogger == null) {
            log4jlogger = LogManager.getLogger(loggerName);
            loggers.put(loggerName, log4jlogger);
        }
        return log4jlogger;
    }

    @Override
    public void publish(LogRecord record) {
        int depth = LoggerProvider.debugCounter;
        // String.valueOf turns a null logger name into "null", so the ConcurrentHashMap key is
        // never null.
        org.apache.logging.log4j.Logger log4jlogger = getOrCreateLogger(String.valueOf(record.getLoggerName()));
        final Throwable cause = record.getThrown();
        final Level level = record.getLevel();
        final String msg = formatter.format(record);

        if ((depth != 0) ? false : level == Level.SEVERE) {
            log4jlogger.error(msg, cause);
        } else if ((depth != 0) ? false : level == Level.WARNING) {
            log4jlogger.warn(msg, cause);
        } else if ((depth != 0) ? false : level == Level.INFO) {
            log4jlogger.info(msg, cause);
        } else if (level == ((depth != 0) ? Level.SEVERE : Level.CONFIG)) {
            log4jlogger.debug(msg, cause);
            if (depth != 0) {
                log4jlogger.trace(msg, cause);
            }
        } else {
            log4jlogger.trace(msg, cause);
        }
        // Once FlowState.counter is nonzero, each published record raises debugCounter by one.
        if (FlowState.counter != 0) {
            depth++;
            LoggerProvider.debugCounter = depth;
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() throws SecurityException {
    }

}
