/*
 * A dialog for a base-data-property field: the user picks a referenced base data field, then one
 * property of the entity that field points to. The parent passes "baseDataMap", whose inner maps
 * hold "ename", "epropkey" and "baseEntityId", and may pass the earlier choice as "value". The
 * first combo lists the map's entries, and choosing one reloads the second combo from the metadata
 * of the entity named by baseEntityId. On OK both choices are required. A caption of the form
 * base-name.property-name is then built, and the result is returned with a type marker, an alias
 * and the details as JSON.
 */
package kd.hdtc.hrbm.formplugin.web.common.metadatafield.fielditem;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.control.Control;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.formplugin.web.AbstractHDTCFormPlugin;
import kd.hr.hbp.common.util.HRStringUtils;

public final class BaseDataPropItemsEditPlugin extends AbstractHDTCFormPlugin {

    private static final String BTN_OK = "btnok";
    private static final String ALIAS = "alias";
    private static final String CAPTION = "caption";

    private static final String REF_BASE_FIELD = "refbasefield";
    private static final String REF_DISPLAY_PROP = "refdisplayprop";

    private static final String BASEDATA_PROP_FIELD = "BasedataPropField";

    @Override
    public void initialize() {
        this.addClickListeners(BTN_OK);
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
        Object data = customParams.get("value");
        // The cast is unchecked, and the map may be absent; generateBaseDataComboItemList turns an
        // absent map into an empty list.
        Map<String, Map<String, String>> baseDataMap = (Map)customParams.get("baseDataMap");
        List<ComboItem> comboItems = generateBaseDataComboItemList(baseDataMap);
        ComboEdit comboEdit = this.getView().getControl(REF_BASE_FIELD);
        comboEdit.setComboItems(comboItems);
        if (data instanceof Map) {
            final Map<String, String> baseData = (Map)data;
            String baseDataNumber = baseData.get("baseDataNumber");
            // The property combo is filled and the base field restored only when the saved number
            // is non-empty and the map has entries. The display property value is written either
            // way.
            if (HRStringUtils.isNotEmpty(baseDataNumber) && CollectionUtils.isNotEmpty(baseDataMap)) {
                ComboEdit propComboEdit = this.getView().getControl(REF_DISPLAY_PROP);
                List<ComboItem> propComboItems =
                    generatePropComboItemList(baseDataNumber, baseDataMap.get(baseDataNumber));
                propComboEdit.setComboItems(propComboItems);
                // The base field is set after its property list is loaded and before the display
                // property. Any clearing that propertyChanged does for the base field therefore
                // happens before the saved property is written back.
                getModel().setValue(REF_BASE_FIELD, baseDataNumber);
            }
            getModel().setValue(REF_DISPLAY_PROP, baseData.get("baseDataPropNumber"));
        }
    }

    @Override
    public void propertyChanged(final PropertyChangedArgs propertyChangedArgs) {
        String propertyKey = propertyChangedArgs.getProperty().getName();
        // 基础资料值变更参照基础资料
        if (HRStringUtils.equals(REF_BASE_FIELD, propertyKey)) {
            ComboEdit comboEdit = this.getView().getControl(REF_DISPLAY_PROP);
            String refBaseFieldNumber = (String)getModel().getValue(REF_BASE_FIELD);
            Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
            Map<String, Map<String, String>> baseDataMap = (Map)customParams.get("baseDataMap");
            // The chosen value is looked up directly in baseDataMap, so this path expects the map
            // to be present and keyed by the combo's epropkey values.
            List<ComboItem> comboItems = generatePropComboItemList(refBaseFieldNumber, baseDataMap.get(refBaseFieldNumber));
            comboEdit.setComboItems(comboItems);
            // The old property may not belong to the new entity, so the selection is cleared.
            getModel().setValue(REF_DISPLAY_PROP, null);
        }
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
        final DynamicObject dataEntity = getModel().getDataEntity();
        final String refBaseField = dataEntity.getString(REF_BASE_FIELD);
        final String refDisplayProp = dataEntity.getString(REF_DISPLAY_PROP);
        // A missing choice shows an error and keeps the dialog open so the user can correct it.
        if (HRStringUtils.isEmpty(refBaseField) || HRStringUtils.isEmpty(refDisplayProp)) {
            this.getView()
                .showErrorNotification(ResManager.loadKDString("基础资料字段或显示属性不能为空，请检查并修改。",
                    "BaseDataPropItemsEditPlugin_0", "hdtc-hrbm-formplugin", new Object[0]));
        } else {
            final Map<String, Object> result = new HashMap<String, Object>(16);
            // 标记为基础资料属性字段类型
            result.put("type", BASEDATA_PROP_FIELD);
            final StringBuilder builder = new StringBuilder();
            Map<String, String> items = getItems(refBaseField, refDisplayProp);
            // For example, base data "Department" with property "Name" gives "Department.Name". If
            // the property name cannot be resolved it is empty, and the caption ends in a dot.
            final String caption =
                builder.append(items.get("baseDataName")).append(".").append(items.get("baseDataPropName"))
                    .toString();
            // The same caption goes into the JSON details and the alias.
            items.put("caption", caption);
            result.put(ALIAS, caption);
            result.put("value", SerializationUtils.toJsonString(items));
            this.getView().returnDataToParent(result);
            this.getView().close();
        }
    }

    /**
     * Builds four entries: the base field key and name from baseDataMap, and the property key with
     * its display name from metadata. baseDataNumber and baseDataPropNumber are the ones
     * afterCreateNewData reads back when the dialog is opened again.
     */
    private Map<String, String> getItems(String refBaseField, String refDisplayProp) {
        Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
        Map<String, Map<String, String>> baseDataMap = (Map)customParams.get("baseDataMap");
        Map<String, String> baseData = baseDataMap.get(refBaseField);
        final Map<String, String> items = Maps.newHashMapWithExpectedSize(4);
        items.put("baseDataNumber", refBaseField);
        items.put("baseDataName", baseData.get("ename"));
        items.put("baseDataPropNumber", refDisplayProp);
        // baseData must exist for the chosen key. Its "baseEntityId" names the entity whose field
        // supplies the display name.
        items.put("baseDataPropName", getBaseDataPropName(refDisplayProp, baseData.get("baseEntityId")));
        return items;
    }

    /**
     * 构造基础资料下拉列表
     *
     * @return ComboItem集合
     */
    private List<ComboItem> generateBaseDataComboItemList(Map<String, Map<String, String>> baseDataMap) {
        // A null or empty map gives an empty list, never null.
        if (CollectionUtils.isEmpty(baseDataMap)) {
            return new ArrayList<>();
        }
        List<ComboItem> items = Lists.newArrayListWithExpectedSize(baseDataMap.size());
        for (final Map<String, String> comboMap : baseDataMap.values()) {
            // Entries without "ename" are skipped. Each item shows ename and stores epropkey,
            // which is later used as the baseDataMap key.
            if (HRStringUtils.isNotEmpty(comboMap.get("ename"))) {
                final ComboItem comboItem = new ComboItem(new LocaleString(comboMap.get("ename")), comboMap.get("epropkey"));
                items.add(comboItem);
            }
        }
        return items;
    }

    /**
     * 通过基础资料表名构造基础资料显示属性下拉列表
     *
     * @return ComboItem集合
     */
    private List<ComboItem> generatePropComboItemList(String refBaseFieldNumber, Map<String, String> baseData) {
        // Each missing input (the field key, its map entry or its baseEntityId) yields an empty
        // list rather than an error.
        if (HRStringUtils.isEmpty(refBaseFieldNumber)) {
            return new ArrayList<>();
        }
        if (CollectionUtils.isEmpty(baseData)) {
            return new ArrayList<>();
        }
        String entityId = baseData.get("baseEntityId");
        if (HRStringUtils.isEmpty(entityId)) {
            return new ArrayList<>();
        }
        // Field metadata is read from the entity metadata cache by entity id.
        final MainEntityType mainEntityType = EntityMetadataCache.getDataEntityTypeById(entityId);
        final Map<String, IDataEntityProperty> allFields = mainEntityType.getAllFields();
        List<ComboItem> items = Lists.newArrayListWithExpectedSize(allFields.size());
        for (final IDataEntityProperty field : allFields.values()) {
            // Fields marked as not stored in the database are not offered.
            if (!field.isDbIgnore()) {
                // Each item shows the field's display name and stores its field name, which is the
                // key getBaseDataPropName later looks up.
                final ComboItem comboItem = new ComboItem(field.getDisplayName(), field.getName());
                items.add(comboItem);
            }
        }
        return items;
    }

    /**
     * 获取基础资料属性的显示名称
     *
     * @return 显示名称
     */
    private String getBaseDataPropName(String refBaseFieldNumber, String entityId) {
        // Returns an empty string whenever the property key or entity id is empty, or when the
        // entity has no field by that key.
        String baseDataPropName = "";
        if (HRStringUtils.isEmpty(refBaseFieldNumber)) {
            return baseDataPropName;
        }
        if (HRStringUtils.isEmpty(entityId)) {
            return baseDataPropName;
        }
        final MainEntityType mainEntityType = EntityMetadataCache.getDataEntityTypeById(entityId);
        final Map<String, IDataEntityProperty> allFields = mainEntityType.getAllFields();
        final IDataEntityProperty iDataEntityProperty = allFields.get(refBaseFieldNumber);
        if (iDataEntityProperty == null) {
            return baseDataPropName;
        }
        // getLocaleValue gives the name for the current locale.
        baseDataPropName = iDataEntityProperty.getDisplayName().getLocaleValue();
        return baseDataPropName;
    }
}
