/*
 * Serves publish records stored in hrbm_bizmodelrecord through one helper bound to that table. One
 * method maps publish configuration ids to the ids of their records. The other reads records by id
 * and hands the page a zip with one file per record, built from each record's content.
 */
package kd.hdtc.hrbm.business.domain.model.impl;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrbm.business.common.ZipFileHelper;
import kd.hdtc.hrbm.business.domain.model.IBizModelRecordDomainService;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * 业务模型发布记录领域服务实现
 */
public class BizModelRecordDomainServiceImpl implements IBizModelRecordDomainService {

    private final HRBaseServiceHelper bizModelRecordHelper = new HRBaseServiceHelper("hrbm_bizmodelrecord");

    /**
     * 查询发布配置的发布记录id
     *
     * @param publishIds 发布配置id
     * @return 这些发布配置的发布记录id
     */
    @Override
    public List<Object> getBizModelRecordIdsByIds(List<Object> publishIds) {
        // Records are matched through their bizmodelpublish reference, so a publish id with
        // several records yields several ids and one with no records adds nothing.
        final DynamicObject[] records = bizModelRecordHelper.query("id",
                new QFilter("bizmodelpublish", "in", publishIds).toArray());
        return Arrays.stream(records).map(DynamicObject::getPkValue).collect(Collectors.toList());
    }

    /**
     * 将发布记录打包为zip文件（每条记录一个内容文件）并由页面下载
     *
     * @param recordIds 发布记录id
     * @param view      下载文件的页面
     * @return 有记录可下载时为true，否则为false
     */
    @Override
    public boolean downloadRecordByIds(List<Object> recordIds, IFormView view) {
        // When no id matches, the method returns false before any zip is built, and the view
        // downloads nothing.
        final DynamicObject[] records = bizModelRecordHelper.query("id,number,content",
                new QFilter("id", "in", recordIds).toArray());
        if (records.length == 0) {
            return false;
        }
        // The LinkedHashMap keeps entries in the order in which the query returned the records.
        final Map<String, String> entries = new LinkedHashMap<>(16);
        for (DynamicObject record : records) {
            // Each file name is the id, an underscore, the number and .json, e.g. record 11
            // numbered R1 becomes 11_R1.json; a null content is written as an empty string.
            entries.put(record.getPkValue() + "_" + record.getString("number") + ".json",
                    StringUtils.defaultString(record.getString("content")));
        }
        view.download(ZipFileHelper.writeTempZip("hrbm_bizmodelrecord", entries));
        return true;
    }
}
