// Stand-in for the host platform's logger; hands on to slf4j.
package kd.bos.logging;

import org.slf4j.Logger;

public class Log {
    private final Logger logger;

    Log(Logger logger) {
        this.logger = logger;
    }

    public void info(String format, Object... args) {
        logger.info(format, args);
    }

    public void warn(String message, Throwable throwable) {
        logger.warn(message, throwable);
    }
}
