/*
 * Describes one server the client may connect to: host, port, DN, role state and a scan marker
 * that OKVConnCtx reads and updates while looking for a reachable server. The port is 5696 unless
 * a constructor or setPort supplies another.
 */
package oracle.okv.service;

public class OKVClientServerInfo {
    private String hostname;
    private int port = 5696;
    private String serverDn;
    private OKVServerState state;
    /*
     * epScanTryAgain == 1 ===> Try it in the first round
     * epScanTryAgain == 2 ===> Try for the second time
     * epScanTryAgain == 0 ===> Skip it unless skipped servers are retried
     */
    private int epScanTryAgain = 1;

    public OKVClientServerInfo() {}

    /**
     * Both constructors start the scan marker at 1, so a new server is tried in the first round
     * with the normal timeout; this one leaves state null.
     */
    public OKVClientServerInfo(String hostName, int port, String serverDn) {
        this.hostname = hostName;
        this.port = port;
        this.serverDn = serverDn;
        this.epScanTryAgain = 1;
    }

    public OKVClientServerInfo(String hostName, int port, String serverDn,
            OKVServerState state) {
        this.hostname = hostName;
        this.port = port;
        this.serverDn = serverDn;
        this.state = state;
        this.epScanTryAgain = 1;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getServerDn() {
        return serverDn;
    }

    public void setServerDn(String serverDn) {
        this.serverDn = serverDn;
    }

    public OKVServerState getState() {
        return state;
    }

    public void setState(OKVServerState state) {
        this.state = state;
    }

    public int getEpScanTryAgain() {
        return epScanTryAgain;
    }

    /**
     * OKVConnCtx sets 2 after a connect timeout and resetScanInfo sets 1 again; any value other
     * than 0 and 2 is treated like 1, a single timeout.
     */
    public void setEpScanTryAgain(int epScanTryAgain) {
        this.epScanTryAgain = epScanTryAgain;
    }

    /**
     * Gives one line such as Server=[hostName=h,port=5696,serverDn=null,state=PRIMARY]; null
     * fields print as null and the scan marker is left out.
     */
    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append("Server=[");

        strBuilder.append("hostName").append("=").append(getHostname())
                .append(",");
        strBuilder.append("port").append("=").append(getPort()).append(",");
        strBuilder.append("serverDn").append("=").append(getServerDn())
                .append(",");
        strBuilder.append("state").append("=").append(getState());

        strBuilder.append("]");

        return strBuilder.toString();
    }
}
