/*
 * Plain holder for a URL, a host and an enabled flag, with a getter and setter for each. The
 * fields start as null, null and false.
 */
package b.h.b.k.wsip;

public class WsIpConfig {

    private String url;
    private String host;
    private boolean enabled;

    public WsIpConfig() {
    }

    public String getUrl() {
        return url;
    }

    public String getHost() {
        return host;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
