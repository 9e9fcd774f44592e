package kd.hdtc.hrbm.business.domain.dataupgrade.dataimport;

import java.util.List;

/**
 * 数据包导入领域服务
 */
public interface IDataUpgradeImportDomainService {

    /**
     * 解压已发布数据包的文件并把数据写回各实体
     *
     * @param cloudNumbers 要更新的云编码，为 null 时更新全部云
     */
    void unzipFileAndProcessData(List<String> cloudNumbers);
}
