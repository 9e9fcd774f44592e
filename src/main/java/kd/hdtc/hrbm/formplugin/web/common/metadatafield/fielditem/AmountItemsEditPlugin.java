/*
 * A dialog for choosing which currency field an amount field uses. The choices come from the
 * parent form's "entryentity" rows whose fieldtype equals the currency field type; each is shown
 * by its "ename" and stores its "epropkey". An earlier choice arrives in the "value" custom param
 * and is preselected. On OK the chosen key and its caption are returned to the parent as a JSON
 * string plus an alias, and the dialog closes.
 */
package kd.hdtc.hrbm.formplugin.web.common.metadatafield.fielditem;

import com.google.common.collect.Lists;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.control.Control;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.hdtc.hrbm.business.common.metadatafield.FieldTypeEnum;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.formplugin.web.AbstractHDTCFormPlugin;
import kd.hr.hbp.common.util.HRStringUtils;

public final class AmountItemsEditPlugin extends AbstractHDTCFormPlugin {
    private static final String BTN_OK = "btnok";
    private static final String CAPTION = "caption";
    private static final String ALIAS = "alias";

    private static final String SELECT_CURRENTCY = "selectcurrentcy";

    @Override
    public void initialize() {
        this.addClickListeners(BTN_OK, SELECT_CURRENTCY);
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        // Opened without a parent view there are no rows to read, so the combo is never filled.
        if (this.getView().getParentView() == null) {
            return;
        }
        final ComboEdit comboEdit = this.getView().getControl(SELECT_CURRENTCY);
        // This is null when the parent has no currency rows.
        List<ComboItem> comboItems = generateBaseDataComboItemList();
        comboEdit.setComboItems(comboItems);
        // 初始化换回参数
        final Object value = this.getView().getFormShowParameter().getCustomParams().get("value");
        // The incoming map keeps the chosen epropkey under its own "value" key.
        if (value instanceof Map) {
            final Map<String, Object> result = (Map)value;
            getModel().setValue(SELECT_CURRENTCY, result.get("value"));
        }
    }

    private List<ComboItem> generateBaseDataComboItemList() {
        DynamicObjectCollection entryEntity =
            this.getView().getParentView().getModel().getEntryEntity("entryentity");
        List<DynamicObject> currencyEntry =
            entryEntity.stream().filter(dy -> FieldTypeEnum.CURRENCYFIELD.getType().equals(dy.getString("fieldtype")))
                .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(currencyEntry)) {
            return null;
        }
        List<ComboItem> items = Lists.newArrayListWithExpectedSize(currencyEntry.size());
        for (final DynamicObject field : currencyEntry) {
            final String name = field.getString("ename");
            // Rows without a name are left out of the combo.
            if (HRStringUtils.isNotEmpty(name)) {
                final ComboItem comboItem = new ComboItem(new LocaleString(name), field.getString("epropkey"));
                items.add(comboItem);
            }
        }
        return items;
    }

    @Override
    public void click(final EventObject evt) {
        final String key = ((Control)evt.getSource()).getKey();
        switch (key) {
            case "btnok": {
                returnData();
                break;
            }
            default:
                break;
        }
    }

    private void returnData() {
        final String value = (String)getModel().getValue(SELECT_CURRENTCY);
        // With nothing selected, the dialog closes without returning data to the parent.
        if (value != null) {
            final Map<String, Object> result = new HashMap<>(16);
            final Map<String, Object> items = new HashMap<>(2);
            items.put("value", value);
            // The list is rebuilt from the parent's current rows to find the caption. If the key
            // no longer matches a row, no caption is stored and the alias becomes null.
            List<ComboItem> comboItems = generateBaseDataComboItemList();
            if (comboItems != null) {
                for (final ComboItem comboItem : comboItems) {
                    if (value.equals(comboItem.getValue())) {
                        items.put(CAPTION, comboItem.getCaption());
                    }
                }
            }
            // For example, choosing "cur1" returns value as the JSON of a map holding value cur1
            // and its caption, and alias as that same caption.
            result.put("value", SerializationUtils.toJsonString(items));
            result.put(ALIAS, items.get(CAPTION));
            this.getView().returnDataToParent(result);
        }
        this.getView().close();
    }

}
