package kd.hdtc.hrbm.business.domain.model.bean;

/**
 * 实体在表单中的嵌入信息
 */
public class EmbedMetaDataBean {

    private final boolean isEmbedForm;

    /**
     * 构造嵌入信息
     *
     * @param isEmbedForm 是否嵌入表单
     */
    public EmbedMetaDataBean(boolean isEmbedForm) {
        this.isEmbedForm = isEmbedForm;
    }

    /**
     * 实体是否嵌入表单
     *
     * @return 嵌入时为 true
     */
    public boolean getIsEmbedForm() {
        return isEmbedForm;
    }
}
