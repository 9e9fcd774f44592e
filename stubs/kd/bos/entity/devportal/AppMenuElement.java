// Stand-in for the platform: a menu of an app.
package kd.bos.entity.devportal;

public class AppMenuElement {

    private final String id;
    private final String parameter;

    public AppMenuElement(String id, String parameter) {
        this.id = id;
        this.parameter = parameter;
    }

    public String getId() {
        return id;
    }

    public String getParameter() {
        return parameter;
    }
}
