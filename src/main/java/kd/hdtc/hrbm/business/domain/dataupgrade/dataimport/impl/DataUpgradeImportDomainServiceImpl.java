/*
 * Loads data packages back from their exported zip files. For each package that matches and has an
 * export file, it gets or creates the package's execution record and saves it as updating. It then
 * saves each zip entry's JSON rows into the entity named by that entry. Finally it saves the
 * record as done, or as failed with a message before rethrowing. The entry names match the export,
 * which writes one "<entity>.json" per entity.
 */
package kd.hdtc.hrbm.business.domain.dataupgrade.dataimport.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.lang3.StringUtils;

import com.google.common.io.CharStreams;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrbm.business.domain.dataupgrade.dataimport.IDataUpgradeImportDomainService;
import kd.hdtc.hrbm.common.constant.dataupgrade.DataUpgradeConstants;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 数据包导入领域服务实现：读回已发布数据包的 zip 文件，按主键覆盖各实体数据，并记录执行状态
 */
public class DataUpgradeImportDomainServiceImpl implements IDataUpgradeImportDomainService, DataUpgradeConstants {

    private final HRBaseServiceHelper dataUpgradeHelper = new HRBaseServiceHelper(DATA_UPGRADE);

    private final HRBaseServiceHelper recordHelper = new HRBaseServiceHelper(DATA_EXEC_RECORD);

    /**
     * 解压已发布数据包的文件并把数据写回各实体，失败时记录错误并抛出
     */
    @Override
    public void unzipFileAndProcessData(List<String> cloudNumbers) {
        // A null cloud list means no filter, so every package is read; otherwise only packages
        // whose cloud number is in the list.
        final QFilter[] filters = cloudNumbers == null ? null : new QFilter[]{new QFilter("bizmodelcloud.number", "in", cloudNumbers)};
        for (DynamicObject dataUpgrade : dataUpgradeHelper.query("id,bizmodelcloud,exportfile", filters)) {
            final String exportFile = dataUpgrade.getString("exportfile");
            // Packages without an export path are skipped and get no execution record.
            if (StringUtils.isNotBlank(exportFile)) {
                processDataUpgrade(dataUpgrade, exportFile);
            }
        }
    }

    private void processDataUpgrade(DynamicObject dataUpgrade, String exportFile) {
        final DynamicObject record = getOrNewRecord(dataUpgrade);
        // The updating status is saved before the zip is opened, so the record exists and carries
        // an id even if reading fails at once.
        saveRecord(record, STATUS_UPDATING, null);
        try (ZipFile zipFile = new ZipFile(exportFile)) {
            for (ZipEntry entry : Collections.list(zipFile.entries())) {
                final String json = CharStreams.toString(new InputStreamReader(zipFile.getInputStream(entry), StandardCharsets.UTF_8));
                final DynamicObject[] rows = SerializationUtils.fromJsonString(json, DynamicObject[].class);
                // The target entity is the entry name without ".json"; for example, "hrbm_x.json"
                // is saved into entity "hrbm_x".
                new HRBaseServiceHelper(StringUtils.removeEnd(entry.getName(), ".json")).save(rows);
            }
        } catch (IOException | RuntimeException e) {
            final String message = ResManager.loadKDString("数据包文件读取失败：%s", "DataUpgradeImportDomainServiceImpl_0", "hdtc-hrbm-formplugin", e.getMessage());
            saveRecord(record, STATUS_FAILED, message);
            // Rethrown after recording, so the loop in unzipFileAndProcessData stops and later
            // packages are not processed.
            throw new IllegalStateException(message, e);
        }
        // Reached only when every entry has been saved.
        saveRecord(record, STATUS_DONE, null);
    }

    private DynamicObject getOrNewRecord(DynamicObject dataUpgrade) {
        // Reuses the record already linked to this package, so running again updates one record
        // per package instead of adding another.
        final DynamicObject record = recordHelper.queryOne("id,executestatus,errormsg", new QFilter[]{new QFilter("dataupgrade", "=", dataUpgrade.getPkValue())});
        if (record != null) {
            return record;
        }
        final DynamicObject newRecord = recordHelper.generateEmptyDynamicObject();
        newRecord.set("dataupgrade", dataUpgrade);
        newRecord.set("bizmodelcloud", dataUpgrade.getDynamicObject("bizmodelcloud"));
        return newRecord;
    }

    private void saveRecord(DynamicObject record, String executeStatus, String errorMsg) {
        record.set("executestatus", executeStatus);
        record.set("errormsg", errorMsg);
        // The id returned by saveOne is written back onto the object, so the next status save for
        // this record carries it.
        record.set("id", recordHelper.saveOne(record));
    }
}
