// Stand-in for the platform: the fields of entry rows to be set in one go.
package kd.bos.entity.datamodel;

import java.util.ArrayList;
import java.util.List;

public class TableValueSetter {

    private final List<String> fields = new ArrayList<>();

    public void addField(String field) {
        fields.add(field);
    }
}
