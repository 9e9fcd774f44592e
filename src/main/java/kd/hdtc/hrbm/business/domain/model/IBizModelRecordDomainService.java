package kd.hdtc.hrbm.business.domain.model;

import java.util.List;

import kd.bos.form.IFormView;

/**
 * 业务模型发布记录领域服务
 */
public interface IBizModelRecordDomainService {

    /**
     * 查询发布配置的发布记录id
     *
     * @param publishIds 发布配置id
     * @return 这些发布配置的发布记录id
     */
    List<Object> getBizModelRecordIdsByIds(List<Object> publishIds);

    /**
     * 将发布记录打包为zip文件并由页面下载
     *
     * @param recordIds 发布记录id
     * @param view      下载文件的页面
     * @return 有记录可下载时为true，否则为false
     */
    boolean downloadRecordByIds(List<Object> recordIds, IFormView view);
}
