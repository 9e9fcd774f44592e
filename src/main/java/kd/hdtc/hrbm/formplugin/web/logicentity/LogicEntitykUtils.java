/*
 * Helpers for the logic-entity edit form's property entry "entryentity": validating required
 * extension attribute names, enabling or locking cells per row, computing display order indexes,
 * preparing a row setter and resolving a field alias. Row handling depends on ownership. Rows
 * whose eisv equals the current ISV and that are not extensions stay partly editable, while rows
 * from another ISV or marked extend are largely locked. Rows imported from another source, flagged
 * by a non-zero otherImportProp, keep their type and extension attribute name fixed. The index
 * helpers keep eindex between THREE_HUNDRED and PROP_MAX_INDEX, in steps of ten.
 */
package kd.hdtc.hrbm.formplugin.web.logicentity;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.form.IFormView;
import kd.bos.form.MessageTypes;
import kd.bos.isv.ISVService;
import kd.hdtc.hrbm.business.common.metadatafield.FieldTypeEnum;
import kd.hdtc.hrbm.business.common.metadatafield.parse.IMetaDataFieldParser;
import kd.hdtc.hrbm.business.common.metadatafield.parse.MetaDataFieldParserFactory;
import kd.hdtc.hrbm.common.constant.HRBMAppConstants;
import kd.hdtc.hrbm.common.constant.LogicEntityConstants;
import kd.hdtc.hrbm.common.constant.PropConstants;
import kd.hdtc.hrbm.common.msgEnum.BizModelMsgEnum;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.formplugin.web.HDTCDataBaseEdit;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 逻辑实体编辑界面工具类方法
 *
 */
public class LogicEntitykUtils {

    /**
     * 其他来源导入的字段需锁定的字段
     */
    private static final Set<String> OTHER_IMPORT_FIELD_LOCK_SET = Sets.newHashSet("fieldtype", "fieldextattrname");

    /**
     * Returns true when every checked row is complete. Otherwise it shows one message listing each
     * offending property name on its own line and returns false.
     */
    public static boolean checkEntryEntity(HDTCDataBaseEdit plugin) {
        DynamicObjectCollection propList = plugin.getView().getModel().getDataEntity(true).getDynamicObjectCollection("entryentity");
        List<String> nameList = Lists.newArrayListWithCapacity(10);
        // 当前ISV
        String curIsv = ISVService.getISVInfo().getId();
        // A row is checked unless it both comes from another ISV and is an extension, so another
        // ISV's non-extension rows are still validated.
        propList.stream().filter(prop -> {
            // 非当前ISV 且 为扩展字段时跳过
            if (!HRStringUtils.equalsIgnoreCase(curIsv, prop.getString("eisv"))
                    && prop.getBoolean("extend")) {
                return false;
            }
            return true;
        }).forEach(prop -> {
            String name = prop.getString("ename");
            String fieldType = prop.getString("fieldtype");
            String fieldExt = prop.getString("fieldextattrname");
            // 字段类型要求填写扩展属性名称但其为空
            if (LogicEntityConstants.MUST_INPUT_LIST.contains(fieldType)
                && HRStringUtils.isEmpty(fieldExt)) {
                nameList.add(name);
            }
        });
        // With no incomplete rows, no message is shown at all.
        if (CollectionUtils.isEmpty(nameList)) {
            return true;
        }
        StringBuilder sb = new StringBuilder();
        nameList.forEach(name -> {
            sb.append(String.format(Locale.ROOT, BizModelMsgEnum.PROP_TYPE_VALUE_IS_EMPTY_TIP.get(), name))
                .append("\n");
        });
        plugin.getView().showMessage(BizModelMsgEnum.MISS_REQUIERD_TIP.get(), sb.toString(),
            MessageTypes.Default);
        return false;
    }

    /**
     * Enables or locks cells row by row, passing the loop index i as the row argument to
     * setEnable, so i must equal the row's position in the entry collection.
     */
    public static void controlEntry(IFormView view, IDataModel model) {
        DynamicObjectCollection entryEntity = model.getEntryEntity("entryentity");
        String curIsv = ISVService.getISVInfo().getId();
        String[] otherImportLocks = OTHER_IMPORT_FIELD_LOCK_SET.toArray(new String[0]);
        for (int i = 0; i < entryEntity.size(); i++) {
            DynamicObject propDy = entryEntity.get(i);
            String fieldType = propDy.getString("fieldtype");
            String isv = propDy.getString("eisv");
            boolean extend = propDy.getBoolean("extend");
            boolean sync = propDy.getBoolean("sync");
            String cusStatus = propDy.getString("ecusstatus");
            // 当前ISV的非扩展字段
            if (HRStringUtils.equalsIgnoreCase(curIsv, isv) && !extend) {
                // 定制状态为1 或者 已同步的字段
                if (HRStringUtils.equals(cusStatus, "1")
                        || sync) {
                    // DEPT_FIELD_SET is locked first, and fieldextattrname is then set from
                    // FieldTypeEnum.getExtField. That second call decides the final state of
                    // fieldextattrname for synced or customized rows.
                    view.setEnable(Boolean.FALSE, i, PropConstants.DEPT_FIELD_SET.toArray(new String[0]));
                    view.setEnable(Boolean.valueOf(FieldTypeEnum.getExtField(fieldType)), i, "fieldextattrname");
                } else {
                    // 其他字段
                    if (propDy.getLong("otherImportProp") != 0) {
                        view.setEnable(Boolean.FALSE, i, otherImportLocks);
                    } else {
                        view.setEnable(Boolean.valueOf(FieldTypeEnum.getExtField(fieldType)), i, "fieldextattrname");
                    }
                }
            } else {
                // 非当前ISV或扩展的字段
                view.setEnable(Boolean.FALSE, i, PropConstants.FIELD_SET.toArray(new String[0]));
            }
        }
    }

    /***
     * 处理单据分录 可编辑状态
     */
    @Deprecated
    public static void setEntryFieldDisable(IFormView view) {
        // Only ever locks cells and never re-enables any, so rows not imported from another source
        // keep whatever state they already had.
        final IDataModel model = view.getModel();
        // 查看态不处理
        if (view.getFormShowParameter().getStatus().getValue() == OperationStatus.VIEW.getValue()) {
            return;
        }
        // 逻辑实体分录
        DynamicObjectCollection col = model.getEntryEntity("entryentity");
        if (CollectionUtils.isEmpty(col)) {
            return;
        }
        String[] fields = OTHER_IMPORT_FIELD_LOCK_SET.toArray(new String[0]);
        // The for-each loop has no index, so i is advanced by hand to stay equal to the row
        // position passed to setEnable.
        int i = 0;
        for (DynamicObject entityDy : col) {
            // 其他来源导入的字段锁定
            if (entityDy.getLong("otherImportProp") != 0) {
                view.setEnable(Boolean.FALSE, i, fields);
            }
            i++;
        }
    }

    // 获取最大序号
    public static int getEntryMaxIndex(DynamicObjectCollection col) {
        // Picks the row with the largest eindex; duplicates of that value make no difference to
        // the result.
        Optional<DynamicObject> maxIndexOp = col.stream().max(Comparator.comparingInt(dy -> dy.getInt("eindex")));

        // An empty collection returns THREE_HUNDRED, and any maximum below it is raised to it. So
        // rows whose eindex values all lie below THREE_HUNDRED still yield THREE_HUNDRED.
        int index = HRBMAppConstants.THREE_HUNDRED;
        if (maxIndexOp.isPresent()) {
            index = maxIndexOp.get().getInt("eindex");
            index = index < HRBMAppConstants.THREE_HUNDRED ? HRBMAppConstants.THREE_HUNDRED : index;
        }
        return index;
    }

    public static int getEntryNextIndex(int index) {
        // Adds 10 and caps the result at PROP_MAX_INDEX. Once the cap is reached, every further
        // call returns PROP_MAX_INDEX, so later rows share that index.
        index += 10;
        index = index > HRBMAppConstants.PROP_MAX_INDEX ? HRBMAppConstants.PROP_MAX_INDEX : index;
        return index;
    }

    public static TableValueSetter buildCommonTableValueSetter() {
        // A new setter is built on every call, registering the fifteen entry fields from name and
        // type through order, ISV ownership and import flags.
        final TableValueSetter vs = new TableValueSetter();
        vs.addField("ename");
        vs.addField("fieldtype");
        vs.addField("epropkey");
        vs.addField("must");
        vs.addField("ebizrule");
        vs.addField("fieldextattrname");
        vs.addField("fieldconfig");
        vs.addField("proptype");
        vs.addField("proplabelmul");
        vs.addField("eindex");
        vs.addField("edescription");
        vs.addField("eisv");
        vs.addField("extend");
        vs.addField("otherImportProp");
        vs.addField("personimportprop");
        return vs;
    }

    /**
     * 获取逻辑实体导入字段的alias属性
     *
     * @param fieldType   字段类型
     * @param fieldConfig 字段配置
     * @return 别名，无对应解析器时为null
     */
    public static String getAlias(String fieldType, String fieldConfig) {
        // Delegates to the parser registered for the field type; a type without a parser yields
        // null and fieldConfig is never parsed.
        IMetaDataFieldParser metaDataFieldParser = MetaDataFieldParserFactory.getMetaDataFieldParser(fieldType);
        String alias = null;
        if (metaDataFieldParser != null) {
            alias = metaDataFieldParser.parseAlias(fieldConfig);
        }
        return alias;
    }
}
