package kd.hdtc.hrbm.formplugin.web.tree.strategy;

/**
 * 业务模型树按钮策略
 */
public interface IButtonStrategy {
}
