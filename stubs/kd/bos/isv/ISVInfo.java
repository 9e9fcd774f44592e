// Stand-in for the platform: an ISV (independent software vendor) as the platform knows it.
package kd.bos.isv;

public class ISVInfo {

    private final String id;

    ISVInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
