/*
 * Value object holding four network flags. equals compares them field by field, and hashCode packs
 * them into one nibble per flag, so the sixteen possible combinations all hash to different
 * values.
 */
package app.constraints;

public class NetworkState {

    public boolean connected;
    public boolean validated;
    public boolean metered;
    public boolean notRoaming;

    public NetworkState(boolean connected, boolean validated, boolean metered, boolean notRoaming) {
        this.connected = connected;
        this.validated = validated;
        this.metered = metered;
        this.notRoaming = notRoaming;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NetworkState)) return false;

        NetworkState that = (NetworkState) o;

        return connected == that.connected && validated == that.validated
                && metered == that.metered && notRoaming == that.notRoaming;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Each true flag adds a power of sixteen: connected adds 1, validated 16, metered 256 and
        // notRoaming 4096. So connected and metered together give 257.
        int i = (connected) ? 1 : 0;
        if (validated) {
            i += 1 << 4;
        }
        if (metered) {
            i += 1 << 8;
        }
        if (notRoaming) {
            i += 1 << 12;
        }
        return result + i;
    }

    public String toString() {
        return String.format(
                "[ Connected=%b Validated=%b Metered=%b NotRoaming=%b ]",
                connected,
                validated,
                metered,
                notRoaming);
    }
}
