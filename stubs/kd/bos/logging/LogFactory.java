// Stand-in for the platform: gives loggers; they write to stderr.
package kd.bos.logging;

public final class LogFactory {

    private LogFactory() {
    }

    public static Log getLog(Class<?> clazz) {
        final String name = clazz.getSimpleName();
        return new Log() {
            @Override
            public void info(String message) {
                System.err.println("[" + name + "] INFO " + message);
            }

            @Override
            public void error(Throwable error) {
                // Only the throwable's text is printed here, with no stack trace, unlike a usual
                // platform logger.
                System.err.println("[" + name + "] ERROR " + error);
            }
        };
    }
}
