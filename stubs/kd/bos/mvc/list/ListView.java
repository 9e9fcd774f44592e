// Stand-in for the platform: a list's view: the rows of its entity, with the selected ones.
package kd.bos.mvc.list;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.list.IListView;
import kd.bos.mvc.form.FormView;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class ListView extends FormView implements IListView {

    private final ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();

    public ListView(String formId, String entity, FormShowParameter parameter, IFormView parent,
            Map<String, String> controlKinds, Map<String, String> fieldTypes, DynamicObject dataEntity) {
        super(formId, entity, parameter, parent, controlKinds, fieldTypes, dataEntity);
    }

    public ListSelectedRowCollection getSelectedRows() {
        return selectedRows;
    }

    /** The first selected row (the focus), or null. */
    @Override
    public ListSelectedRow getCurrentSelectedRowInfo() {
        return selectedRows.isEmpty() ? null : selectedRows.get(0);
    }

    /** Stand-in: selects the rows of those ids. */
    public void select(List<Long> ids) {
        selectedRows.clear();
        for (Long id : ids) {
            selectedRows.add(row(id));
        }
    }

    /** Stand-in: the list row of that id, named by the store row's name. */
    public ListSelectedRow row(Long id) {
        final DynamicObject stored = getEntity() == null ? null : new HRBaseServiceHelper(getEntity()).queryOne("name", id);
        return new ListSelectedRow(id, stored == null ? null : stored.getString("name"));
    }
}
