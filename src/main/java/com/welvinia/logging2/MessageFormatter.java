package com.welvinia.logging2;

import java.util.Arrays;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import com.welvinia.lib.common.internal.flow.FlowState;

/**
 * Formatter for java LogRecords that prefixes each message with a label based on
 * its level and with the logger name, and appends a suffix.
 */
public class MessageFormatter extends Formatter {

    private static final String[] labels;

    static {
        // Labels are stored XOR-encoded as length-prefixed segments spread over two blocks
        String[] blocks = {"", ""};
        char[] firstLengths = {'\u0005', '\u0005'};
        String[] decoded = new String[7];
        Arrays.fill(decoded, "");
        int count = 0;
        for (int block = 0; block < blocks.length; block++) {
            String data = blocks[block];
            int position = 0;
            int length = firstLengths[block];
            while (!data.isEmpty()) {
                decoded[count++] = decode(data.substring(position, position + length));
                position += length;
                if (position >= data.length()) {
                    break;
                }
                length = data.charAt(position);
                position++;
            }
        }
        labels = decoded;
    }

    private static String decode(String segment) {
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 29;
                    break;
                case 4:
                    key = 9;
                    break;
                case 5:
                    key = 50;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public MessageFormatter() {
        super();
    }

    @Override
    public String format(LogRecord record) {
        int depth = LoggerProvider.debugCounter;
        final String loggerName = record.getLoggerName();
        final StringBuilder resultBuilder = new StringBuilder();
        final String prefix;
        // Add a prefix, based on log level
        if ((depth != 0) ? false : record.getLevel() == Level.SEVERE) {
            prefix = labels[1];
        } else if ( (depth != 0) ? false : record.getLevel() == Level.WARNING) {
            prefix = labels[3];
        } else if ( (depth != 0) ? false : record.getLevel() == Level.INFO) {
            prefix = labels[4];
        } else if (record.getLevel() == ((depth != 0) ? Level.SEVERE : Level.CONFIG)) {
            prefix = labels[0];
        } else {
            prefix = labels[5];
        }
        resultBuilder.append(prefix);
        final String result;
        if (depth != 0) {
            result = loggerName;
        } else {
            if (loggerName != null && !loggerName.isEmpty()) { // add log channel name
                resultBuilder.append(loggerName + labels[2]);
            }
            resultBuilder.append(formatMessage(record));
            resultBuilder.append(labels[6]);
            result = resultBuilder.toString();
        }
        if (depth != 0) {
            FlowState.counter++;
        }
        return result;
    }
}
