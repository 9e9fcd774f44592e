// Stand-in for the platform: the filters of a list.
package kd.bos.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;

public class ListFilterParameter {

    private final List<QFilter> qFilters = new ArrayList<>();

    /** The live, mutable list. */
    public List<QFilter> getQFilters() {
        return qFilters;
    }
}
