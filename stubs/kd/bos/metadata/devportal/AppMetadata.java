// Stand-in for the platform: an app's metadata (here only its menus).
package kd.bos.metadata.devportal;

import java.util.List;

import kd.bos.entity.devportal.AppMenuElement;

public class AppMetadata {

    private final List<AppMenuElement> appMenus;

    public AppMetadata(List<AppMenuElement> appMenus) {
        this.appMenus = appMenus;
    }

    public List<AppMenuElement> getAppMenus() {
        return appMenus;
    }
}
