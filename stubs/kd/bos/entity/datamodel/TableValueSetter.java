// Stand-in for the platform: the fields of entry rows to be set in one go (nothing here sets rows with it).
package kd.bos.entity.datamodel;

public class TableValueSetter {

    /** Nothing reads the fields back: no caller hands the setter on. */
    public void addField(String field) {
    }
}
