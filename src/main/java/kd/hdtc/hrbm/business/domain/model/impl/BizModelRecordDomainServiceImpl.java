package kd.hdtc.hrbm.business.domain.model.impl;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrbm.business.domain.model.IBizModelRecordDomainService;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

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
        final DynamicObject[] records = bizModelRecordHelper.query("id,number,content",
                new QFilter("id", "in", recordIds).toArray());
        if (records.length == 0) {
            return false;
        }
        try {
            final Path zipPath = Files.createTempFile("hrbm_bizmodelrecord", ".zip");
            try (OutputStream out = Files.newOutputStream(zipPath); ZipOutputStream zip = new ZipOutputStream(out)) {
                for (DynamicObject record : records) {
                    zip.putNextEntry(new ZipEntry(record.getPkValue() + "_" + record.getString("number") + ".json"));
                    final String content = record.getString("content");
                    zip.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
            view.download(zipPath.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return true;
    }
}
