package app.log;

/**
 * Static holder for the printer used for log output. A replacement affects every later caller.
 */
public final class Logger {

    //default logger
    private static LogPrinter logPrinter = new AndroidLogPrinter();

    public static LogPrinter getLogPrinter() {
        return logPrinter;
    }

    /**
     * If you're not using default logger (Android), you can change LogPrinter
     *
     * @param logPrinter LogPrinter
     */
    public static void setLogPrinter(LogPrinter logPrinter) {
        Logger.logPrinter = logPrinter;
    }

}
