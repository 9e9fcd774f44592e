/*
 * Exports a data package by querying all rows of each entity listed in its entitynumbers field.
 * Each entity's rows are serialised to JSON as one zip entry named "<entity>.json", and the zip
 * goes to the temp directory. The zip path is then either sent to the view as a download or stored
 * on the package's exportfile field, where the import later reads it. Both paths share the lookup,
 * which shows an error notification and returns null when the package is missing.
 */
package kd.hdtc.hrbm.business.domain.dataupgrade.export.impl;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.IFormView;
import kd.hdtc.hrbm.business.common.ZipFileHelper;
import kd.hdtc.hrbm.business.domain.dataupgrade.export.IDataUpgradeExportDomainService;
import kd.hdtc.hrbm.common.constant.dataupgrade.DataUpgradeConstants;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 数据包导出领域服务实现：每个实体一个 JSON 文件，打成一个 zip 包
 */
public class DataUpgradeExportDomainServiceImpl implements IDataUpgradeExportDomainService {

    private final HRBaseServiceHelper dataUpgradeHelper = new HRBaseServiceHelper(DataUpgradeConstants.DATA_UPGRADE);

    /**
     * 导出数据包并下载导出文件
     */
    @Override
    public void exportData(Long dataUpgradeId, IFormView view) {
        final DynamicObject dataUpgrade = queryDataUpgrade(dataUpgradeId, view);
        if (dataUpgrade != null) {
            // Nothing is downloaded when the package was not found; the notification has already
            // been shown.
            view.download(writeZipFile(dataUpgrade));
        }
    }

    /**
     * 发布前导出数据包，把导出文件路径记到数据包上
     */
    @Override
    public void exportDataForPublish(Long dataUpgradeId, IFormView view) {
        final DynamicObject dataUpgrade = queryDataUpgrade(dataUpgradeId, view);
        if (dataUpgrade != null) {
            // The temp zip path is stored on the package and saved; the import service opens the
            // file at this path.
            dataUpgrade.set("exportfile", writeZipFile(dataUpgrade));
            dataUpgradeHelper.saveOne(dataUpgrade);
        }
    }

    private DynamicObject queryDataUpgrade(Long dataUpgradeId, IFormView view) {
        // A null id is treated like a missing package, and no query is made.
        final DynamicObject dataUpgrade = dataUpgradeId == null ? null : dataUpgradeHelper.queryOne("number,entitynumbers,exportfile", dataUpgradeId);
        if (dataUpgrade == null) {
            view.showErrorNotification(ResManager.loadKDString("数据包不存在，请刷新后重试。", "DataUpgradeExportDomainServiceImpl_0", "hdtc-hrbm-formplugin"));
        }
        return dataUpgrade;
    }

    private String writeZipFile(DynamicObject dataUpgrade) {
        final Map<String, String> entries = new LinkedHashMap<>(16);
        // StringUtils.split treats comma and space each as separators and merges adjacent ones, so
        // "a, b" gives ["a", "b"]; a null field becomes "" and gives an empty zip.
        for (String entityNumber : StringUtils.split(StringUtils.defaultString(dataUpgrade.getString("entitynumbers")), ", ")) {
            // "*" with a null filter loads every field of every row of the entity.
            final DynamicObject[] rows = new HRBaseServiceHelper(entityNumber).query("*", null);
            entries.put(entityNumber + ".json", SerializationUtils.toJsonString(rows));
        }
        // The file name starts with "dataupgrade_" plus the package number and an underscore.
        return ZipFileHelper.writeTempZip("dataupgrade_" + dataUpgrade.getString("number") + "_", entries);
    }
}
