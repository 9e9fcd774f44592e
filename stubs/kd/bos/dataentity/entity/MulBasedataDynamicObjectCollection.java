// Stand-in for the platform: the rows of a multi-select base-data field (each row's fbasedataid is the referenced object).
package kd.bos.dataentity.entity;

public class MulBasedataDynamicObjectCollection extends DynamicObjectCollection {

    private static final long serialVersionUID = 1L;
}
