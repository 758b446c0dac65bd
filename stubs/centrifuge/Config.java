// Stands in for the gomobile binding's centrifuge.Config (client timeouts, milliseconds).
package centrifuge;

public final class Config {
    private long pingIntervalMilliseconds;
    private long readTimeoutMilliseconds;
    private long writeTimeoutMilliseconds;

    public void setPingIntervalMilliseconds(long v) {
        pingIntervalMilliseconds = v;
    }

    public long getPingIntervalMilliseconds() {
        return pingIntervalMilliseconds;
    }

    public void setReadTimeoutMilliseconds(long v) {
        readTimeoutMilliseconds = v;
    }

    public long getReadTimeoutMilliseconds() {
        return readTimeoutMilliseconds;
    }

    public void setWriteTimeoutMilliseconds(long v) {
        writeTimeoutMilliseconds = v;
    }

    public long getWriteTimeoutMilliseconds() {
        return writeTimeoutMilliseconds;
    }
}
