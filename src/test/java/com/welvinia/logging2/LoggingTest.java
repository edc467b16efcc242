/*
 * Checks that java.util.logging loggers from LoggerProvider, and the shared LogSettings.logger,
 * pass their records on to Log4j. A capturing appender on the Log4j root logger lets the tests
 * inspect the logger name, the mapped level, the thrown cause, the message text, parameter
 * formatting and that nothing is forwarded twice.
 */
package com.welvinia.logging2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import com.welvinia.logging.LogSettings;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoggingTest {

    static final List<LogEvent> events = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void captureLog4j() {
        // The arguments give no filter and no layout, and set ignoreExceptions to true.
        // toImmutable keeps a copy, because Log4j may reuse mutable event objects.
        AbstractAppender appender = new AbstractAppender("captured", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                events.add(event.toImmutable());
            }
        };
        // The appender is started before it is attached. The root logger takes it at ALL, and
        // updateLoggers applies the change to the loggers that already exist.
        appender.start();
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        context.getConfiguration().getRootLogger().addAppender(appender, Level.ALL, null);
        context.updateLoggers();
    }

    private static LogEvent last() {
        return events.get(events.size() - 1);
    }

    @Test
    void recordsReachLog4jAtTheMappedLevel() {
        Logger logger = LoggerProvider.getLogger("test.bridge");
        // Setting ALL keeps FINE from being filtered out on the java.util.logging side.
        logger.setLevel(java.util.logging.Level.ALL);
        // Each pair maps a java.util.logging level to the Log4j level it must arrive at.
        Object[][] mapping = {
            {java.util.logging.Level.SEVERE, Level.ERROR}, {java.util.logging.Level.WARNING, Level.WARN},
            {java.util.logging.Level.INFO, Level.INFO}, {java.util.logging.Level.CONFIG, Level.DEBUG},
            {java.util.logging.Level.FINE, Level.TRACE},
        };
        for (Object[] pair : mapping) {
            Throwable cause = new IllegalStateException("cause");
            logger.log((java.util.logging.Level) pair[0], "hello", cause);
            assertEquals("test.bridge", last().getLoggerName());
            assertEquals(pair[1], last().getLevel());
            assertSame(cause, last().getThrown());
            String text = last().getMessage().getFormattedMessage();
            // The formatted text must carry both the logger name and the message.
            assertTrue(text.contains("test.bridge") && text.contains("hello"), text);
        }
    }

    @Test
    void aLoggerAskedForTwiceLogsOnceWithItsParameters() {
        // Asking for the same name twice must not attach a second bridge, which would produce two
        // events for one record.
        LoggerProvider.getLogger("test.twice");
        Logger logger = LoggerProvider.getLogger("test.twice");
        int before = events.size();
        // The MessageFormat placeholders {0} and {1} take "Steve" and 5.
        logger.log(java.util.logging.Level.INFO, "{0} has {1} coins", new Object[]{"Steve", 5});
        assertEquals(before + 1, events.size());
        assertTrue(last().getMessage().getFormattedMessage().contains("Steve has 5 coins"));
    }

    @Test
    void sharedLoggerReachesLog4j() {
        // The shared logger's WARNING must reach Log4j as WARN.
        LogSettings.logger.warning("shared warning");
        assertEquals(Level.WARN, last().getLevel());
        assertTrue(last().getMessage().getFormattedMessage().contains("shared warning"));
    }
}
