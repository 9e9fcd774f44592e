package kd.hdtc.hrbm.business.domain.extcase;

/**
 * 扩展场景管理领域服务
 */
public interface IExtCaseManageDomainService {

    /**
     * 生效扩展场景：将其状态置为已生效并保存
     *
     * @param id 扩展场景管理id
     * @return 找到并生效时为true，找不到时为false
     */
    boolean effect(Long id);
}
