// Stand-in for the platform: the list event of a hyperlink click; no default open here, so a cancel changes nothing.
package kd.bos.form.events;

public class HyperLinkClickArgs {

    private final String fieldName;
    private final BillListHyperLinkClickEvent hyperLinkClickEvent;

    public HyperLinkClickArgs(String fieldName, BillListHyperLinkClickEvent hyperLinkClickEvent) {
        this.fieldName = fieldName;
        this.hyperLinkClickEvent = hyperLinkClickEvent;
    }

    public String getFieldName() {
        return fieldName;
    }

    public BillListHyperLinkClickEvent getHyperLinkClickEvent() {
        return hyperLinkClickEvent;
    }

    public void setCancel(boolean cancel) {
    }
}
