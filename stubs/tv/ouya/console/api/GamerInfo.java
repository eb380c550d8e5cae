// Stand-in for the OUYA store (a sign-in and billing service, not rebuilt here): the signed-in gamer.
package tv.ouya.console.api;

public class GamerInfo {
    private final String uuid;
    private final String username;

    public GamerInfo(String uuid, String username) {
        this.uuid = uuid;
        this.username = username;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }
}
