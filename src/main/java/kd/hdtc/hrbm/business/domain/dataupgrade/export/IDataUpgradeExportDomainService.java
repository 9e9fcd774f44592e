package kd.hdtc.hrbm.business.domain.dataupgrade.export;

import kd.bos.form.IFormView;

/**
 * 数据包导出领域服务
 */
public interface IDataUpgradeExportDomainService {

    /**
     * 导出数据包并下载导出文件
     *
     * @param dataUpgradeId 数据包主键
     * @param view          当前界面
     */
    void exportData(Long dataUpgradeId, IFormView view);

    /**
     * 发布前导出数据包，把导出文件路径记到数据包上
     *
     * @param dataUpgradeId 数据包主键
     * @param view          当前界面
     */
    void exportDataForPublish(Long dataUpgradeId, IFormView view);
}
