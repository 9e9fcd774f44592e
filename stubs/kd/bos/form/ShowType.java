// Stand-in for the platform: how a shown form is placed.
package kd.bos.form;

public enum ShowType {
    Modal, InContainer, MainNewTabPage, NewTabPage
}
