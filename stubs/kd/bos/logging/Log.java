// Stand-in for the platform: a logger.
package kd.bos.logging;

public interface Log {

    void info(String message);

    void error(Throwable error);
}
