package server;

import java.util.List;

/** What the share and commodity pages reported to the backend: its share logs and behaviour reports. */
public final class SentLogs {

    private SentLogs() {
    }

    /** "share member type commodity channel [activity]" or "behaviour commodity scene", oldest first. */
    public static List<String> of(BackendServer server) {
        return StatsEndpoints.logs(server);
    }
}
