/*
 * Logging interface with five levels, from verbose to error. Each level takes a tag and a message,
 * with or without a throwable. AndroidLogPrinter implements it, and Logger holds the active one.
 */
package app.log;

public interface LogPrinter {

    int verbose(String tag, String message);

    int verbose(String tag, String message, Throwable tr);

    int debug(String tag, String message);

    int debug(String tag, String message, Throwable tr);

    int info(String tag, String message);

    int info(String tag, String message, Throwable tr);

    int warning(String tag, String message);

    int warning(String tag, String message, Throwable tr);

    int error(String tag, String message);

    int error(String tag, String message, Throwable tr);
}
